/*
 * Adds only a common type for text stickers; dragging, resizing and deleting all come from
 * StickerView.
 */
package telmelix.stylistnamemaker.TextDemo;

import android.content.Context;

import telmelix.stylistnamemaker.stickerview.StickerView;

/** Base of the text stickers; its OnTouchSticker is StickerView's. */
public abstract class DemoStickerView extends StickerView {

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }
}
