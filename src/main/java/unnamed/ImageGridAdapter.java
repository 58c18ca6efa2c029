/*
 * Supplies one image cell per file path and reuses recycled ImageViews. Each bind decodes the file
 * again, subsampled to about 200 px, on the thread that calls getView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter over image file paths. It keeps the caller's list, so entries added to it later
 * show after notifyDataSetChanged or when the grid is set up.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> paths;

    public ImageGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a path when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only a recycled ImageView is reused; anything else is replaced with a new cell.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // Each cell is 120 dp tall and fills its column's width, cropped to fit.
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // BitmapHelper picks a power-of-two subsample that fits 200x200. An 800x600 file decodes
        // at sample 4 to 200x150. An undecodable file gives null, which leaves the cell blank.
        imageView.setImageBitmap(BitmapHelper.decodeBitmap(context, new int[]{200, 200}, paths.get(position)));
        return imageView;
    }
}
