/*
 * A StickerView whose inner image is given a ready-made bitmap instead of a resource.
 */
package telmelix.stylistnamemaker.TextDemo;

import android.content.Context;
import android.graphics.Bitmap;

/** A text sticker: shows the bitmap that TextDemoActivity drew the text into. */
public class StickerTextiimageView extends DemoStickerView {

    public StickerTextiimageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    /**
     * Hands the bitmap to the inherited inner image, so it sits inside the handle margins and
     * scales along with the sticker when it is resized.
     */
    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
