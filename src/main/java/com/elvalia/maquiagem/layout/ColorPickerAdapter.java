/*
 * Backs a RecyclerView of colour swatches, one per int in the colors array. Position 0 is a "none"
 * tile that shows an image in place of the swatch circle. Each row's ColorCircle takes its fill
 * colour from the array. The selected row gets the none_selected border drawable as its
 * background, and every other row gets no background. A tap goes through onClick to selectColor,
 * which clears the old row's background, lets setSelectedPosition store the index, rebind the old
 * and new rows and tell the listener, and then marks the tapped view directly. updateSelection
 * does the same without a click; both need the RecyclerView stored by onAttachedToRecyclerView.
 */
package com.elvalia.maquiagem.layout;

import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> implements View.OnClickListener {

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorCircle colorCircle;
        public ImageView noneImageView;
        public ImageView imageView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorCircle = itemView.findViewById(R.id.maq_recycle_color_picker);
            noneImageView = itemView.findViewById(R.id.maq_recycler_none_image_view);
            imageView = itemView.findViewById(R.id.maq_recycler_image_view);

            // The circle's paint is created here when inflation left it null, so setColor always
            // has a Paint to write into; anti-aliasing smooths the circle's edge.
            if (colorCircle.fillPaint == null) {
                colorCircle.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
        }

        public void setColor(int color) {
            // The colour is changed in place, so invalidate is what makes the circle redraw with
            // it.
            colorCircle.fillPaint.setColor(color);
            colorCircle.invalidate();
        }
    }

    public int[] colors;

    public ColorPickerAdapter(int[] values) {
        this.colors = values;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder vh, int position) {

        // This border depends only on whether position 0 is selected, so every row's noneImageView
        // receives it then, though only row 0 makes that view visible.
        if (selectedPosition == 0) {
            vh.noneImageView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
        } else {
            vh.noneImageView.setBackgroundResource(0);
        }

        // INVISIBLE keeps both views' space in the layout, so row 0 lines up with the swatch rows.
        if (position == 0) {
            vh.colorCircle.setVisibility(View.INVISIBLE);
            vh.noneImageView.setVisibility(View.VISIBLE);
        } else {
            vh.colorCircle.setVisibility(View.VISIBLE);
            vh.noneImageView.setVisibility(View.INVISIBLE);
        }

        // colors[0] is still written to row 0's hidden circle, so the array needs an entry at
        // index 0 even though that colour is never seen.
        vh.setColor(colors[position]);

        // Resource 0 clears the background, so a recycled holder loses a border left from an
        // earlier selection.
        if (selectedPosition == position) {
            vh.colorCircle.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
        } else {
            vh.colorCircle.setBackgroundResource(0);
        }

    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.maq_color_view_item, null);
        ColorViewHolder vh = new ColorViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    /**
     * -1 means no selection; setSelectedPosition skips refreshing the old row while this is
     * negative.
     */
    public int selectedPosition = -1;

    /**
     * Only the old and new rows are rebound; moving from 2 to 5 calls notifyItemChanged(2) and
     * then notifyItemChanged(5). Passing callListener as true requires a listener set through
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
        return colors.length;
    }

    public SelectionListener listener;
    public RecyclerView recyclerView;

    public View selectedView;

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final void selectColor(View view, int p) {
        // The holder of the old selection is null when that row is off screen; its background is
        // then corrected only when it is bound again.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForPosition(selectedPosition);

        Log.e("MaqAdapter", "oldViewHolder==null " + (vh != null));

        if (vh != null) {
            RelativeLayout parentView = (RelativeLayout) vh.itemView;

            if (parentView != null) {
                // When the old selection was the none tile, its none image border is cleared as
                // well as the circle's background.
                if (selectedPosition == 0) {
                    //last pos
                    View imageView = parentView.findViewById(R.id.maq_recycler_none_image_view);
                    imageView.setBackgroundResource(0);
                }

                View imageView = parentView.findViewById(R.id.maq_recycle_color_picker);
                imageView.setBackgroundResource(0);
            }
        }


        setSelectedPosition(p, true);

        // For p == 0 both the none image and the circle get the border, which matches what
        // onBindViewHolder draws for a selected row 0.
        if (p == 0) {
            View imageView = view.findViewById(R.id.maq_recycler_none_image_view);
            imageView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
        }

        View imageView = view.findViewById(R.id.maq_recycle_color_picker);
        imageView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);

        selectedView = view;
    }

    /**
     * Selects by index without a click. The row's view is looked up by its adapter position, so a
     * scrolled list marks the right swatch.
     */
    public void updateSelection(final int index, boolean callListener) {

        //click none
        if (index == 0) {
            // selectedView holds the last tapped row and is set only in selectColor; other rows
            // get the right background from their next bind.
            if (selectedView != null) {
                selectedView.findViewById(R.id.maq_recycler_none_image_view).setBackgroundResource(0);
            }

            // findViewByPosition gives null for rows that are not laid out, and those rows rely on
            // the rebind from setSelectedPosition.
            View view = recyclerView.getLayoutManager().findViewByPosition(index);
            if (view != null) {
                View imageView = view.findViewById(R.id.maq_recycle_color_picker);
                imageView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
            }

        } else {
            if (selectedView != null) {
                selectedView.findViewById(R.id.maq_recycle_color_picker).setBackgroundResource(0);
            }

            View view = recyclerView.getLayoutManager().findViewByPosition(index);
            if (view != null) {
                View imageView = view.findViewById(R.id.maq_recycle_color_picker);
                imageView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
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
        // The old row is notified here and again inside setSelectedPosition, and the tapped row is
        // notified again after selectColor, so both rows rebind with the new selectedPosition.
        int p = recyclerView.getChildPosition(view);
        if (selectedPosition >= 0)
            notifyItemChanged(selectedPosition);
        selectColor(view, p);

        notifyItemChanged(p);
    }

    public interface SelectionListener {
        void onItemSelected(int position);
    }

}
