/*
 * Feeds a RecyclerView with one image tile per entry of an int array. Each entry is drawn as a
 * drawable resource, or as the shared bitmap when the entry is -1. The selection is a single index
 * in selectedPosition. Each tile's background is a normal or a selected border, with rectangular
 * variants when the adapter is built for shapes. A tap runs onClick, which finds the tile's
 * position and passes it through selectItem to setSelectedPosition; that stores the index, asks
 * for every row to be rebound and notifies the listener. updateSelection does the same from code,
 * and both rely on the RecyclerView stored by onAttachedToRecyclerView.
 */
package com.elvalia.maquiagem.layout;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

@SuppressLint("InflateParams")
public class AutoImageAdapter extends RecyclerView.Adapter<AutoImageAdapter.AutoImageViewHolder> implements View.OnClickListener {

    public static class AutoImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public AutoImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.maq_auto_recycler_image_view);
        }

        /**
         * -1 is the sentinel for "show the bitmap" and any other value is taken as a drawable id,
         * so {-1, a, b} shows the bitmap first, then resources a and b.
         */
        public void bind(int v, Bitmap bitmap) {
            if (v != -1) {
                imageView.setImageResource(v);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public int[] values;
    public Bitmap bitmap;
    /**
     * -1 means nothing is selected; no position matches it in onBindViewHolder until a selection
     * is made.
     */
    public int selectedPosition = -1;
    public int borderResId = R.drawable.maq_recycler_item_border;
    public int selectedBorderResId = R.drawable.maq_recycler_item_border_selected;

    public AutoImageAdapter(int[] values, boolean isShapes, Bitmap b) {
        this.values = values;
        this.bitmap = b;

        if (isShapes) {
            borderResId = R.drawable.maq_recycler_item_border_rect;
            selectedBorderResId = R.drawable.maq_recycler_item_border_selected_rect;
        }
    }

    @Override
    public void onBindViewHolder(AutoImageViewHolder vh, int position) {

        vh.bind(values[position], bitmap);

        // The background is set on every bind, selected or not, because a recycled holder still
        // carries the border of the row it showed before.
        if (selectedPosition == position) {
            vh.imageView.setBackgroundResource(selectedBorderResId);
        } else {
            vh.imageView.setBackgroundResource(borderResId);
        }
    }

    @Override
    public AutoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.maq_auto_image_view_item, null);
        AutoImageViewHolder vh = new AutoImageViewHolder(v);
        // One adapter instance listens to all rows; onClick tells them apart by asking the
        // RecyclerView for the clicked view's position.
        v.setOnClickListener(this);
        return vh;
    }

    /**
     * notifyDataSetChanged makes every bound row redraw its border from the new selectedPosition.
     * Passing callListener as true requires a listener to have been set through setListener.
     */
    public void setSelectedPosition(int position, boolean callListener) {
        if (selectedPosition >= 0) {
            notifyDataSetChanged();
        }

        selectedPosition = position;
        notifyDataSetChanged();

        if (callListener) {
            listener.onItemSelected(selectedPosition);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return values.length;
    }

    public SelectionListener listener;
    public RecyclerView recyclerView;

    public View selectedView;

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Resets the border of the previous selection if its row is still laid out, then records p,
     * reports it to the listener and paints the tapped view's border at once rather than waiting
     * for the rebind. The tapped view is kept in selectedView for updateSelection.
     */
    public final void selectItem(View view, int p) {
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForPosition(selectedPosition);

        Log.e("MaqAdapter", "oldViewHolder==null " + (vh != null));

        if (vh != null) {
            // The cast expects the item layout's root to be a RelativeLayout.
            RelativeLayout parentView = (RelativeLayout) vh.itemView;

            if (parentView != null) {

                View imageView = parentView.findViewById(R.id.maq_auto_recycler_image_view);
                imageView.setBackgroundResource(borderResId);
            }
        }

        setSelectedPosition(p, true);

        View imageView = view.findViewById(R.id.maq_auto_recycler_image_view);
        imageView.setBackgroundResource(selectedBorderResId);

        selectedView = view;
    }

    /**
     * Selects without a click. The row's view is looked up by its adapter position, so a scrolled
     * list marks the right item.
     */
    public void updateSelection(final int index, boolean callListener) {

        //click none
        if (index == 0) {
            // For index 0 only the none-selected border is put on row 0's image view; other rows
            // get their borders from the rebind that setSelectedPosition triggers.
            final View view = recyclerView.getLayoutManager().findViewByPosition(index);
            if (view != null) {
                View imageView = view.findViewById(R.id.maq_auto_recycler_image_view);
                if (imageView != null) {
                    imageView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
                }
            }

        } else {
            if (selectedView != null) {
                selectedView.findViewById(R.id.maq_auto_recycler_image_view).setBackgroundResource(borderResId);
            }

            // findViewByPosition returns null for a row that is not laid out, and that row then
            // gets its border only from the rebind.
            View view = recyclerView.getLayoutManager().findViewByPosition(index);
            if (view != null) {
                View imageView = view.findViewById(R.id.maq_auto_recycler_image_view);

                if (imageView != null) {
                    imageView.setBackgroundResource(selectedBorderResId);
                }

            }
        }

        setSelectedPosition(index, callListener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Must run before any click or updateSelection, since both read this field.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        // getChildPosition gives the adapter position of the tapped row's view.
        int p = recyclerView.getChildPosition(view);

        if (selectedPosition >= 0) notifyDataSetChanged();
        selectItem(view, p);

        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onItemSelected(int position);
    }

}
