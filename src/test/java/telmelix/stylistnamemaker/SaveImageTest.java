/*
 * Makes a real save in the editor and builds SaveImage from the intent the editor started. It then
 * checks the share screen: the bitmap and path it shows, a targeted send for each app button, a
 * toast when that app is missing, the chooser behind more, the home route into My_Creation, and
 * back.
 */
package telmelix.stylistnamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {

    /**
     * The three arrays line up by index, so entry i of each describes the same button.
     */
    private static final int[] APPS = {R.id.whatsapp, R.id.facebook, R.id.instagram, R.id.hike};
    private static final String[] PACKAGES = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.bsb.hike"};
    private static final String[] NAMES = {"WhatsApp", "Facebook", "Instagram", "Hike"};

    private SaveImage share;

    /** Saves in the editor and follows it to the share screen. */
    @Before
    public void start() {
        // FileProvider keeps its roots across tests; each test has a new external storage folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        NewActivity editor = Launch.startEditor();
        EditorTest.save(editor);
        // NewActivity.bm and _url keep the values from this save, and the tests below read them.
        share = Robolectric.buildActivity(SaveImage.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    /**
     * Every share carries the image as a content URI under the app's FileProvider authority, not
     * as a file path, plus text that contains the app's package id.
     */
    private void assertShare(Intent sent) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://telmelix.stylistnamemaker.provider", stream.getScheme() + "://" + stream.getAuthority());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=telmelix.stylistnamemaker"));
    }

    @Test
    public void showsSavedImageItsPathAndPulsingHome() {
        assertSame(NewActivity.bm, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imageView2)).getDrawable()).getBitmap());
        assertEquals(NewActivity._url, ((TextView) share.findViewById(R.id.tv1)).getText().toString());
        assertTrue(new File(NewActivity._url).isFile());
        assertNotNull(share.findViewById(R.id.home).getAnimation());
    }

    @Test
    public void eachAppButtonSharesToThatAppOnly() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            ComponentName app = new ComponentName(PACKAGES[i], PACKAGES[i] + ".Share");
            shadowOf(share.getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("image/*");
            shadowOf(share.getPackageManager()).addIntentFilterForActivity(app, filter);

            share.findViewById(APPS[i]).performClick();

            // getNextStartedActivity consumes the intent, so each turn of the loop sees only its
            // own button's intent.
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(PACKAGES[i], sent.getPackage());
            assertShare(sent);
        }
    }

    @Test
    public void missingAppIsToldNotInstalled() {
        // With checkActivities(true), starting an intent that no activity resolves throws, as on a
        // device; no app is registered here, so each button is expected to report the missing app
        // in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < APPS.length; i++) {
            share.findViewById(APPS[i]).performClick();
            assertEquals(NAMES[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void moreOpensOnlyTheChooser() {
        share.findViewById(R.id.more).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertShare(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        // Null shows that the chooser was the only thing started.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void homeOpensCreationsInNewTaskListingEachSavedImage() throws Exception {
        File saved = new File(NewActivity._url);
        // A second copy under another timestamp name puts two images in the folder.
        Files.copy(saved.toPath(), new File(saved.getParent(), "20200101_000000.jpeg").toPath());

        share.findViewById(R.id.home).performClick();

        // fb1 is a static on SaveImage that is true after home is pressed.
        assertTrue(SaveImage.fb1);
        Intent home = shadowOf(share).getNextStartedActivity();
        // Exactly these two flags: My_Creation opens in a new task with everything before it
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        My_Creation creations = Robolectric.buildActivity(My_Creation.class, home).setup().get();
        GridView grid = creations.findViewById(R.id.creations);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // A drawable in each cell shows the file path was loaded into the image view.
            assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
        }
    }

    @Test
    public void creationsWithNothingSavedIsEmpty() {
        // The file goes first because the folder can only be deleted once it is empty; with the
        // folder gone, listFiles returns null.
        new File(NewActivity._url).delete();
        new File(NewActivity._url).getParentFile().delete();

        // Built with no intent, since My_Creation reads nothing from one.
        My_Creation creations = Robolectric.buildActivity(My_Creation.class).setup().get();

        assertEquals(0, ((GridView) creations.findViewById(R.id.creations)).getAdapter().getCount());
    }

    @Test
    public void backClosesShareScreen() {
        share.findViewById(R.id.back).performClick();
        assertTrue(share.isFinishing());
    }
}
