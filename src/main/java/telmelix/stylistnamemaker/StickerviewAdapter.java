/*
 * Adds nothing to GridviewAdapter: it gives the sticker picker its own type and binds each id the
 * same way.
 */
package telmelix.stylistnamemaker;

import android.content.Context;

import java.util.ArrayList;

/** The sticker picker's adapter: an ImageView for each sticker drawable, in list order. */
public class StickerviewAdapter extends GridviewAdapter {

    public StickerviewAdapter(Context context, ArrayList<Integer> list) {
        super(context, list);
    }
}
