/*
 * Reproduces a real launch. launch() resolves the package's launcher intent and starts
 * MainActivity with it. startEditor() builds NewActivity from the intent MainActivity started, so
 * the tests follow the same path a user does. start() also renders the editor's decor view to a
 * PNG file.
 */
package telmelix.stylistnamemaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does (mvn test -Dtest=Launch; not part of the test run) and
 * writes the editor's screen to target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Starts the activity that the launcher intent names. */
    static MainActivity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest's launcher entry, so it exercises the declared
        // start activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Launches the app and follows it into the editor. */
    static NewActivity startEditor() {
        // Takes the finished launcher's next started intent, which is the one aimed at
        // NewActivity.
        return Robolectric.buildActivity(NewActivity.class, shadowOf(launch()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void start() throws Exception {
        View screen = startEditor().getWindow().getDecorView();
        // setup() has already laid the window out, so the decor view has its real size.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory.
        File png = new File("target/editor.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The editor's screen: " + png.getAbsolutePath());
    }
}
