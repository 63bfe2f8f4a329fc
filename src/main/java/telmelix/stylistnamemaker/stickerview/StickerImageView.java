/*
 * A StickerView whose inner image shows a drawable resource; all touch handling is inherited.
 */
package telmelix.stylistnamemaker.stickerview;

import android.content.Context;

/** A sticker that shows a drawable. */
public class StickerImageView extends StickerView {

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }
}
