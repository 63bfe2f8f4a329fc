/*
 * Backs a picker with one ImageView per drawable resource id, where position i shows list.get(i)
 * and the item id equals the position; the list is kept by reference, not copied.
 */
package telmelix.stylistnamemaker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** An ImageView for each drawable id, in list order. */
public class GridviewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> list;

    public GridviewAdapter(Context context, ArrayList<Integer> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only by casting it, which holds because every view this adapter
        // returns is an ImageView; the image is set again on each call so a reused view never
        // keeps an older drawable.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(list.get(position));
        return imageView;
    }
}
