/*
 * Exercises StickerView through touch events dispatched to fl1, so hit testing, the handle
 * listeners and the editor's click handling all run. Setup adds two image stickers and one text
 * sticker, which become children 1 to 3 after the frame at 0, and moves them apart so each press
 * lands on only one.
 */
package telmelix.stylistnamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import telmelix.stylistnamemaker.stickerview.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private NewActivity editor;
    private FrameLayout fl1;
    private StickerView image, other, text;

    @Before
    public void start() {
        editor = Launch.startEditor();
        fl1 = editor.findViewById(R.id.fl1);
        editor.findViewById(R.id.sticker1).performClick();
        ((HorizontalListView) editor.findViewById(R.id.sticker_list)).performItemClick(null, 0, 0);
        ((HorizontalListView) editor.findViewById(R.id.sticker_list)).performItemClick(null, 1, 1);
        EditorTest.addText(editor, "Ann");
        ShadowLooper.idleMainLooper();
        // Child order follows the order the stickers were added.
        image = (StickerView) fl1.getChildAt(1);
        other = (StickerView) fl1.getChildAt(2);
        text = (StickerView) fl1.getChildAt(3);
        // All start at the canvas's centre: set them apart, the images left and the text right.
        image.setX(0);
        image.setY(0);
        other.setX(0);
        // Bottom-left corner: y is the canvas height minus the sticker's height.
        other.setY(fl1.getHeight() - other.getHeight());
        // Right edge; the text sticker keeps its centred y.
        text.setX(fl1.getWidth() - text.getWidth());
    }

    /** Presses at (x, y) of fl1, moves by (dx, dy) and lifts, as a finger does. */
    private void drag(float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // DOWN is at (x, y); MOVE and UP are both at (x+dx, y+dy), so the whole shift comes in
            // one move.
            float step = i == 0 ? 0 : 1;
            // obtain sets the raw coordinates to x and y, and dispatching to children shifts only
            // x and y, so StickerView's raw deltas equal dx and dy.
            fl1.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x + step * dx, y + step * dy, 0));
        }
        // Runs posted work, such as the layout after a resize.
        ShadowLooper.idleMainLooper();
    }

    private void tap(View sticker) {
        // dx = dy = 0 keeps the gesture under touch slop, so the sticker takes it as a click.
        drag(sticker.getX() + sticker.getWidth() / 2f, sticker.getY() + sticker.getHeight() / 2f, 0, 0);
    }

    /**
     * Index 1 is the delete handle and 2 the resize handle, in the order StickerView adds them.
     */
    private View handle(StickerView sticker, int index) {
        return sticker.getChildAt(index);
    }

    private boolean controlsShown(StickerView sticker) {
        return handle(sticker, 1).getVisibility() == View.VISIBLE && handle(sticker, 2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tapShowsOnlyThatStickersControlsAndCanvasHidesThem() {
        tap(text);
        assertTrue(controlsShown(text));
        assertFalse(controlsShown(image));

        tap(image);
        assertTrue(controlsShown(image));
        assertFalse(controlsShown(other));
        assertFalse(controlsShown(text));

        // Clicking the canvas itself hides the controls that are shown.
        fl1.performClick();
        assertFalse(controlsShown(image));
    }

    @Test
    public void dragMovesStickerWithoutShowingControls() {
        // Hides all controls first, so the final check shows that dragging does not reveal them.
        fl1.performClick();
        float x = image.getX(), y = image.getY();

        drag(x + image.getWidth() / 2f, y + image.getHeight() / 2f, 40, 30);

        // The 0.5 px tolerance allows for float rounding of the translation.
        assertEquals(x + 40, image.getX(), 0.5);
        assertEquals(y + 30, image.getY(), 0.5);
        assertFalse(controlsShown(image));
    }

    @Test
    public void resizeHandleResizesSticker() {
        tap(text);
        View resize = handle(text, 2);
        int width = text.getWidth(), height = text.getHeight();

        // Presses the resize handle's centre, converted from the sticker's frame to fl1's by
        // adding the sticker's position.
        drag(text.getX() + resize.getX() + resize.getWidth() / 2f, text.getY() + resize.getY() + resize.getHeight() / 2f, 30, 20);

        // Grows by exactly the drag distance because the new size is the start size plus the raw
        // delta.
        assertEquals(width + 30, text.getWidth());
        assertEquals(height + 20, text.getHeight());
    }

    @Test
    public void deleteHandleRemovesStickerAndRemoveBorderStillRuns() {
        tap(image);
        // performClick fires the delete listener directly, with no touch.
        handle(image, 1).performClick();
        // -1 means the sticker is no longer a child of fl1.
        assertEquals(-1, fl1.indexOfChild(image));

        // After a removal, taps on the remaining stickers and clicks on the canvas still work.
        tap(text);
        fl1.performClick();
        assertFalse(controlsShown(text));
    }
}
