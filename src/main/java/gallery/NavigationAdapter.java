/*
 * Adapter for the category drawer list, holding NavigationDrawerItem rows. Each row view is
 * inflated once and then reused, with its icon, title and star set again on every bind.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalia.sticker.NavigationDrawerItem;

import java.util.List;

import res.Ids;
import res.Layouts;

/**
 * The rows of the category drawer: icon, title and a star on new categories.
 */
public class NavigationAdapter extends BaseAdapter {
    public List<NavigationDrawerItem> items;
    public LayoutInflater inflater;

    public NavigationAdapter(Context context, List<NavigationDrawerItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Does not notify the list, so the caller must call notifyDataSetChanged for the new rows to
     * show.
     */
    public void setItems(List<NavigationDrawerItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id; the item's own id field is not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(Layouts.sticker_nav_item, parent, false);
        NavigationDrawerItem item = items.get(position);
        ((ImageView) view.findViewById(Ids.nav_item_icon)).setImageResource(item.icon);
        ((TextView) view.findViewById(Ids.nav_item_title)).setText(item.title);
        // Uses GONE rather than INVISIBLE, so the star takes no space when hidden.
        view.findViewById(Ids.nav_item_new).setVisibility(item.isNew ? View.VISIBLE : View.GONE);
        return view;
    }
}
