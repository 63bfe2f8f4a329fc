/*
 * Sets startfb, starts the editor and finishes in the same onCreate, so this activity never shows
 * a screen of its own.
 */
package telmelix.stylistnamemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: lets one FB interstitial show in the editor, opens the editor and leaves the back
 * stack, so back from the editor leaves the app.
 */
public class MainActivity extends Activity {

    /**
     * Shared static flag, set to true on every launch.
     */
    public static boolean startfb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startfb = true;
        startActivity(new Intent(MainActivity.this, NewActivity.class));
        finish();
    }
}
