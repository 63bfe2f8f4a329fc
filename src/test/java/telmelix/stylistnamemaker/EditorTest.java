/*
 * Drives the editor as a user would under Robolectric: clicking views by id, then checking the fl1
 * canvas, the save folder, toasts and started activities. Each test starts from
 * Launch.startEditor, which goes through the launcher. The static helpers are shared with
 * SaveImageTest and StickerTest. addText plays both sides of the result handoff: it builds
 * TextDemoActivity from the intent the editor started, then feeds that screen's result code back
 * to the editor.
 */
package telmelix.stylistnamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import telmelix.stylistnamemaker.TextDemo.StickerTextiimageView;
import telmelix.stylistnamemaker.TextDemo.TextDemoActivity;
import telmelix.stylistnamemaker.stickerview.StickerImageView;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private NewActivity editor;
    private FrameLayout fl1;

    @Before
    public void start() {
        MainActivity.startfb = false;
        editor = Launch.startEditor();
        fl1 = editor.findViewById(R.id.fl1);
    }

    /**
     * The same folder that My_Creation lists.
     */
    static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory(), Utility.Edit_Folder_name);
    }

    /** Grants storage and taps save, as the user does. */
    static void save(NewActivity editor) {
        // Granting comes first because without the permission the save button only requests it, as
        // saveWithoutPermissionOnlyAsksForIt checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.save).performClick();
    }

    /** Opens the text screen from the editor, confirms text there (null: presses back) and returns. */
    static TextDemoActivity addText(NewActivity editor, String text) {
        editor.findViewById(R.id.text).performClick();
        // The editor starts the text screen for a result; this one intent both builds the screen
        // and routes its result back.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        TextDemoActivity screen = Robolectric.buildActivity(TextDemoActivity.class, intent).setup().get();
        if (text == null) {
            // Back leaves the result code at RESULT_CANCELED, so receiveResult below reports a
            // cancel.
            screen.onBackPressed();
        } else {
            ((EditText) screen.findViewById(R.id.et_text)).setText(text);
            screen.findViewById(R.id.done).performClick();
        }
        // Data is null because the bitmap travels through TextDemoActivity.finalBitmapText, not
        // the intent.
        shadowOf(editor).receiveResult(intent, shadowOf(screen).getResultCode(), null);
        return screen;
    }

    /**
     * Counts only direct children of fl1 of the given class.
     */
    static int countOf(FrameLayout fl1, Class<?> type) {
        int count = 0;
        for (int i = 0; i < fl1.getChildCount(); i++) {
            if (type.isInstance(fl1.getChildAt(i))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void launcherSetsStartfbOpensEditorAndLeavesBackStack() {
        // Cleared first, so the assertion shows that launch itself sets it.
        MainActivity.startfb = false;
        MainActivity main = Launch.launch();

        assertTrue(MainActivity.startfb);
        assertEquals(NewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void editorOpensWithFrameOnCanvasAndPickersHidden() {
        // The frame view is a child of fl1 itself.
        assertEquals(fl1, editor.findViewById(R.id.imageview).getParent());
        // assertNotEquals with VISIBLE accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.bg_list).getVisibility());
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.sticker_list).getVisibility());
    }

    @Test
    public void frameItemSetsThatFrameAndHidesList() {
        editor.findViewById(R.id.frame).performClick();
        HorizontalListView list = editor.findViewById(R.id.bg_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(51, list.getAdapter().getCount());
        // Position 4 is the fifth item, so frame5 is expected: resource names count from 1,
        // positions from 0.
        ImageView item = (ImageView) list.getAdapter().getView(4, null, list);
        assertEquals(R.drawable.frame5, shadowOf(item.getDrawable()).getCreatedFromResId());

        // performItemClick calls the list's item click listener directly, with no touch.
        list.performItemClick(item, 4, 4);

        ImageView frame = editor.findViewById(R.id.imageview);
        assertEquals(R.drawable.frame5, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertNotEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void everyStickerPickAddsOneStickerWithPositiveId() {
        editor.findViewById(R.id.sticker1).performClick();
        HorizontalListView list = editor.findViewById(R.id.sticker_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(28, list.getAdapter().getCount());

        // The listener needs no item view, so null is passed; picking the same sticker twice adds
        // two stickers.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);

        assertEquals(2, countOf(fl1, StickerImageView.class));
        // Child 0 is the frame view, so index 1 is the first sticker; views start with NO_ID (-1),
        // so a positive id shows one was set.
        assertTrue(fl1.getChildAt(1).getId() > 0);
        assertNotEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void confirmedTextBecomesTextStickerAndLongerTextIsWider() {
        TextDemoActivity screen = addText(editor, "Ann");
        // Read before the second text overwrites the shared bitmap.
        int shortWidth = TextDemoActivity.finalBitmapText.getWidth();

        assertTrue(screen.isFinishing());
        assertEquals(1, countOf(fl1, StickerTextiimageView.class));
        addText(editor, "Annabelle");
        // At the same text size, longer text measures wider.
        assertTrue(TextDemoActivity.finalBitmapText.getWidth() > shortWidth);
    }

    @Test
    public void emptyTextIsRefusedAndScreenStays() {
        // A single space is not empty, yet it fails the trim check.
        TextDemoActivity screen = addText(editor, " ");

        // Not finishing means no result is set, so receiveResult passes the default code and no
        // sticker is added.
        assertFalse(screen.isFinishing());
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, countOf(fl1, StickerTextiimageView.class));
    }

    @Test
    public void leavingTextScreenWithBackAddsNothing() {
        TextDemoActivity screen = addText(editor, null);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(0, countOf(fl1, StickerTextiimageView.class));
    }

    @Test
    public void saveWritesCanvasAsJpegAndOpensShareScreen() {
        editor.findViewById(R.id.sticker1).performClick();
        ((HorizontalListView) editor.findViewById(R.id.sticker_list)).performItemClick(null, 0, 0);
        // Lets pending layout run so fl1 and the sticker have real sizes before they are drawn.
        ShadowLooper.idleMainLooper();

        save(editor);

        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        // Eight digits, an underscore, six digits and .jpeg, e.g. 20200101_000000.jpeg.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(fl1.getWidth(), jpeg.getWidth());
        assertEquals(fl1.getHeight(), jpeg.getHeight());
        // The sticker is drawn at the canvas's centre (not the white canvas), its controls hidden.
        assertTrue(Color.blue(jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)) < 128);
        // Child 1 of the sticker is its delete handle; INVISIBLE shows the controls were hidden
        // for the capture and stay hidden afterwards.
        assertEquals(View.INVISIBLE, ((FrameLayout) fl1.getChildAt(1)).getChildAt(1).getVisibility());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // A media scan broadcast goes out for the new file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(SaveImage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedWriteSaysSoAndStaysInEditor() throws Exception {
        // A file where the folder should be, so the JPEG can't be written.
        savedFolder().getParentFile().mkdirs();
        // With a plain file at the folder's path, neither making the folder nor writing into it
        // can succeed.
        savedFolder().createNewFile();

        save(editor);

        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveWithoutPermissionOnlyAsksForIt() {
        editor.findViewById(R.id.save).performClick();

        // listFiles is null because the folder was never created.
        assertNull(savedFolder().listFiles());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backClosesEditor() {
        editor.findViewById(R.id.Iv_back_imglist).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void standInAdsNeverShowNorClearStartfb() {
        MainActivity.startfb = true;
        // Advances the main looper three seconds, so anything posted with a delay up to then runs
        // before the save.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        save(editor);

        assertTrue(MainActivity.startfb);
        assertEquals(SaveImage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineOnlyWhileConnectedOrConnecting() {
        ConnectivityManager cm = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // CONNECTING counts as online, as CONNECTED does.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(editor.isOnline());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(editor.isOnline());
        // No active network at all counts as offline and raises no error.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(editor.isOnline());
    }
}
