/*
 * Only passes construction to Gallery through the (Context, AttributeSet) constructor that layout
 * inflation calls; scrolling and item clicks are the framework's.
 */
package telmelix.stylistnamemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The editor's horizontally scrolling pickers: a framework Gallery, which takes item clicks. */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
