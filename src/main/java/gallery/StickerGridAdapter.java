/*
 * Grid adapter over an array of StickerItem. getView reuses cell views and picks the image source
 * from each item's path. One Picasso instance, built per adapter, does the loading.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import res.Ids;
import res.Layouts;

/**
 * The sticker grid of one category. A drawable sticker shows its resource; an asset or online
 * sticker is loaded from its path. The check mark shows while the item is selected.
 */
public class StickerGridAdapter extends BaseAdapter {
    public Context context;
    public StickerItem[] items;
    public GridView gridView;
    public LayoutInflater inflater;
    public Picasso picasso;

    public StickerGridAdapter(Context context, StickerItem[] items, GridView gridView) {
        this.context = context;
        this.items = items;
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(context);
        this.picasso = new Picasso.Builder(context).build();
    }

    /**
     * Does not notify the grid, so call notifyDataSetChanged afterwards.
     */
    public void setItems(StickerItem[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty grid, as for a StickerCategory whose items are not yet
        // set.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(Layouts.sticker_grid_item, parent, false);
        StickerItem item = items[position];
        ImageView imageView = view.findViewById(Ids.image_view_item);
        if (item.path == null) {
            imageView.setImageResource(item.resId);
        } else if (item.path.startsWith("http")) {
            picasso.load(item.path).into(imageView);
        } else {
            picasso.load("file:///android_asset/" + item.path).into(imageView);
        }
        // Any positive selectCount shows the check mark; INVISIBLE keeps the cell's layout
        // unchanged.
        view.findViewById(Ids.image_view_item_selected).setVisibility(item.selectCount > 0 ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
