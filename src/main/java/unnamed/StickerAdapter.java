/*
 * Shows each drawable id of the list in a 64 dp square cell, reusing recycled ImageViews.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** Grid adapter over drawable ids: each cell shows its drawable in a fixed square. */
public class StickerAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list, not a copy, so positions match the caller's indices.
     */
    private ArrayList<Integer> drawableIds;

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // The square is 64 dp, so at density 2 it is 128 px on each side.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The image is set on every bind so that a recycled cell never keeps the previous
        // drawable.
        imageView.setImageResource(drawableIds.get(position));
        return imageView;
    }
}
