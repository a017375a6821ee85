/*
 * Backs a RecyclerView of image tiles from an int array of drawable ids. Position 0 is a "none"
 * tile that shows noneImageView in place of the image. The selection is a single index in
 * selectedPosition. The selected row's image gets the selected border and the other rows get the
 * normal one, both swapped for rectangular variants when the adapter is built for shapes. onClick
 * resolves the tapped row's position and hands it to selectItem. selectItem clears the old row,
 * lets setSelectedPosition store the index, rebind the old and new rows and tell the listener, and
 * then paints the tapped view directly. updateSelection does the same without a click; both read
 * the RecyclerView stored by onAttachedToRecyclerView.
 */
package com.elvalia.maquiagem.layout;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

@SuppressLint("InflateParams")
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageItemViewHolder> implements View.OnClickListener {

    public static class ImageItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView noneImageView;
        public ImageView imageView;

        public ImageItemViewHolder(View itemView) {
            super(itemView);
            noneImageView = itemView.findViewById(R.id.maq_recycler_none_image_view);
            imageView = itemView.findViewById(R.id.maq_recycler_image_view);
        }

        public void setImage(int imageResId) {
            // For -1 nothing is set, so a recycled view keeps whatever image it showed before.
            if (imageResId != -1) {
                imageView.setImageResource(imageResId);
            }
        }
    }

    public int[] values;
    /**
     * -1 means nothing is selected; setSelectedPosition skips refreshing the old row while this is
     * negative.
     */
    public int selectedPosition = -1;
    public int borderResId = R.drawable.maq_recycler_item_border;
    public int selectedBorderResId = R.drawable.maq_recycler_item_border_selected;

    public ImageAdapter(int[] values, boolean isShapes) {
        this.values = values;

        if (isShapes) {
            borderResId = R.drawable.maq_recycler_item_border_rect;
            selectedBorderResId = R.drawable.maq_recycler_item_border_selected_rect;
        }

    }

    @Override
    public void onBindViewHolder(ImageItemViewHolder vh, int position) {

        // This border depends only on whether position 0 is selected, so every row's noneImageView
        // receives it then, though only row 0 shows that view.
        if (selectedPosition == 0) {
            vh.noneImageView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
        } else {
            vh.noneImageView.setBackgroundResource(0);
        }

        // INVISIBLE keeps both views' space, so row 0 stays the same size as the image rows.
        if (position == 0) {
            vh.imageView.setVisibility(View.INVISIBLE);
            vh.noneImageView.setVisibility(View.VISIBLE);
        } else {
            vh.imageView.setVisibility(View.VISIBLE);
            vh.noneImageView.setVisibility(View.INVISIBLE);
        }

        // values[0] is still applied to row 0's hidden image view, so the array needs an entry at
        // index 0.
        vh.setImage(values[position]);

        // Set on every bind because a recycled holder keeps the border of the row it showed
        // before.
        if (selectedPosition == position) {
            vh.imageView.setBackgroundResource(selectedBorderResId);
        } else {
            vh.imageView.setBackgroundResource(borderResId);
        }
    }

    @Override
    public ImageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.maq_image_view_item, null);
        ImageItemViewHolder vh = new ImageItemViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    /**
     * Only the old and new rows are rebound; moving from 1 to 4 calls notifyItemChanged(1) and
     * then notifyItemChanged(4). Passing callListener as true requires a listener set through
     * setListener.
     */
    public void setSelectedPosition(int position, boolean callListener) {
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }

        selectedPosition = position;
        notifyItemChanged(selectedPosition);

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

    public final void selectItem(View view, int p) {
        // The holder of the old selection is null when that row is off screen; it then gets its
        // border only when bound again.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForPosition(selectedPosition);

        Log.e("MaqAdapter", "oldViewHolder==null " + (vh != null));

        if (vh != null) {
            RelativeLayout parentView = (RelativeLayout) vh.itemView;

            if (parentView != null) {
                // When the old selection was the none tile, its none image border is cleared as
                // well as resetting the image border.
                if (selectedPosition == 0) {
                    //last pos
                    View imageView = parentView.findViewById(R.id.maq_recycler_none_image_view);
                    imageView.setBackgroundResource(0);
                }

                View imageView = parentView.findViewById(R.id.maq_recycler_image_view);
                imageView.setBackgroundResource(borderResId);
            }
        }

        setSelectedPosition(p, true);

        // For p == 0 both the none image and the image view get a border, matching what
        // onBindViewHolder draws for a selected row 0.
        if (p == 0) {
            View imageView = view.findViewById(R.id.maq_recycler_none_image_view);
            imageView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
        }

        View imageView = view.findViewById(R.id.maq_recycler_image_view);
        imageView.setBackgroundResource(selectedBorderResId);

        selectedView = view;
    }

    /**
     * The row's view is looked up by its adapter position, so a scrolled list marks the right
     * item.
     */
    public void updateSelection(final int index, boolean callListener) {

        //click none
        if (index == 0) {

            // selectedView holds the last tapped row and is set only in selectItem; other rows get
            // the right background from their next bind.
            if (selectedView != null) {
                selectedView.findViewById(R.id.maq_recycler_none_image_view).setBackgroundResource(0);
            }

            // findViewByPosition gives null for rows not laid out, and those rows rely on the
            // rebind from setSelectedPosition.
            View view = recyclerView.getLayoutManager().findViewByPosition(index);
            if (view != null) {
                View imageView = view.findViewById(R.id.maq_recycler_none_image_view);
                if (imageView != null) {
                    imageView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
                }
            }

        } else {
            if (selectedView != null) {
                selectedView.findViewById(R.id.maq_recycler_image_view).setBackgroundResource(borderResId);
            }

            View view = recyclerView.getLayoutManager().findViewByPosition(index);
            if (view != null) {
                View imageView = view.findViewById(R.id.maq_recycler_image_view);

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
        // The old row is notified here and again in setSelectedPosition, and the tapped row is
        // notified after selectItem, so both rebind with the new selection.
        int p = recyclerView.getChildPosition(view);
        if (selectedPosition >= 0)
            notifyItemChanged(selectedPosition);
        selectItem(view, p);

        notifyItemChanged(p);
    }

    public interface SelectionListener {
        void onItemSelected(int position);
    }

}
