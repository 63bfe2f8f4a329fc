/*
 * Children are added in a fixed order: the image at index 0, the delete handle at 1 and the resize
 * handle at 2. The sticker drag and the resize handle fill the same four touch fields through
 * start(). Dragging changes the position through setX/setY, and resizing changes the layout
 * params, with a floor of minSize. Deltas are taken in raw screen coordinates.
 */
package telmelix.stylistnamemaker.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import telmelix.stylistnamemaker.R;

/**
 * A sticker on the editor's canvas: its image with control items, a border, a delete handle and a
 * resize handle. Dragging the sticker moves it, dragging the resize handle sizes it and the delete
 * handle removes it from its parent. A tap that does not move it reaches its OnClickListener.
 */
public abstract class StickerView extends FrameLayout {

    /** Told first of every touch on a sticker. */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /**
     * Protected so subclasses set what it shows; it fills the sticker less half a handle on each
     * side.
     */
    protected ImageView image;
    private ImageView delete, resize;
    /**
     * One drawable that is set as the image's background while the controls show and removed while
     * they are hidden.
     */
    private GradientDrawable border = new GradientDrawable();
    private OnTouchSticker onTouchSticker;
    /**
     * Twice the handle size, so at the smallest size the two corner handles just meet without
     * overlapping.
     */
    private int minSize;
    // Where the pointer and the sticker's place (or size, while resizing) stood on ACTION_DOWN.
    private float downX, downY, startX, startY;
    /**
     * Once the pointer passes touch slop, this stays true for the rest of the gesture, so a drag
     * that ends near its start is still not a tap.
     */
    private boolean moved;

    public StickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        // Handle side in pixels is 28 dp times density, e.g. 28 × 2.0 = 56 px, which gives a
        // minSize of 112 px.
        int handle = Math.round(28 * getResources().getDisplayMetrics().density);
        minSize = 2 * handle;
        // CENTER gravity lays a new sticker out in the middle of a FrameLayout parent; setX/setY
        // later move it from there as translation.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        border.setStroke(2, Color.DKGRAY);
        image = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Half-handle margins leave each corner handle half over the image and half outside it.
        imageParams.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(image, imageParams);

        // Added after the image, so the handles draw on top of it.
        delete = addHandle(R.drawable.sticker_delete, Gravity.TOP | Gravity.START, handle);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        resize = addHandle(R.drawable.sticker_resize, Gravity.BOTTOM | Gravity.END, handle);
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Here start() stores the sticker's width and height in startX/startY instead of
                // its position, so one set of fields serves both gestures.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    start(event, getWidth(), getHeight());
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // The new size is the start size plus the finger's raw movement, with a floor
                    // of minSize; e.g. width 200 and a 30 px move give 230, while a 300 px move
                    // left gives max(112, -100) = 112.
                    params.width = Math.max(minSize, Math.round(startX + event.getRawX() - downX));
                    params.height = Math.max(minSize, Math.round(startY + event.getRawY() - downY));
                    // The gravity stays CENTER, so the layout keeps the sticker centred as it
                    // grows, while the size still follows the finger's raw movement.
                    setLayoutParams(params);
                }
                // Consuming every event keeps the gesture on the handle, so the sticker's own
                // onTouchEvent does not drag it at the same time.
                return true;
            }
        });
        setControlItemsHidden(false);
    }

    private ImageView addHandle(int drawable, int gravity, int size) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(drawable);
        addView(handle, new LayoutParams(size, size, gravity));
        return handle;
    }

    /**
     * Raw coordinates are screen-based, so moving the sticker during a drag does not shift the
     * reference point that later deltas are measured from.
     */
    private void start(MotionEvent event, float x, float y) {
        downX = event.getRawX();
        downY = event.getRawY();
        startX = x;
        startY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchSticker.onTouchedSticker();
                // getX/getY include the layout position plus translation, which is the same
                // measure setX/setY write back below.
                start(event, getX(), getY());
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // For example, with an 8 px slop a 3×4 px wobble is 5 px and stays a tap, while a
                // 6×8 px move is 10 px and starts the drag.
                moved |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved) {
                    // Start position plus total delta, not a per-event sum, so rounding does not
                    // build up over many moves.
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Hides (true) or shows (false) the border and both handles. */
    public void setControlItemsHidden(boolean hidden) {
        // The border sits on the image, so it stays inside the handle margins; INVISIBLE handles
        // keep their layout space, so hiding them never changes the sticker's size.
        image.setBackground(hidden ? null : border);
        delete.setVisibility(hidden ? INVISIBLE : VISIBLE);
        resize.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }
}
