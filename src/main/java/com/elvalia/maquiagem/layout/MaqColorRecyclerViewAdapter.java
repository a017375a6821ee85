/*
 * Shows an int array of colours as a row of selectable circles; position 0 shows a "none" image
 * instead of a circle. A click reaches onClick, which resolves the row position, marks old and new
 * rows for rebinding, and calls setSelectedItem. setSelectedItem paints borders directly on the
 * views and goes through setSelectedIndex, which fires the listener. setSelectedView does the same
 * for code-driven selection. Both click and code paths use the RecyclerView saved in
 * onAttachedToRecyclerView, so attachment must come first.
 */
package com.elvalia.maquiagem.layout;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvalia.maquiagem.R;

public class MaqColorRecyclerViewAdapter extends
        RecyclerView.Adapter<MaqColorRecyclerViewAdapter.ViewHolder>
        implements View.OnClickListener {

    private static final String TAG = "MaqAdapter";
    private int[] colorList;
    private SelectedIndexChangedListener selectedIndexChangedListener;
    /**
     * -1 means nothing is selected; the guards below skip clearing an old row in that case.
     */
    private int selectedIndex = -1;
    private RecyclerView recylceView;
    private View selectedListItemView;

    public MaqColorRecyclerViewAdapter(int[] colorlist) {
        this.colorList = colorlist;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndexChangedListener(SelectedIndexChangedListener l) {
        selectedIndexChangedListener = l;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Rebinds the old and new rows so onBindViewHolder redraws their borders. callListener true
     * needs a listener set beforehand, as the call is not null-checked.
     */
    public void setSelectedIndex(int index, boolean callListener) {

        // clear old selection
        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);
        }

        selectedIndex = index;
        notifyItemChanged(selectedIndex);

        if (callListener) {
            selectedIndexChangedListener.selectedIndexChanged(selectedIndex);
        }
    }

    /**
     * Replaces the array without notifying RecyclerView, so visible rows keep their old colours
     * until something triggers a rebind.
     */
    public void setData(int[] colorList) {
        this.colorList = colorList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row shares the adapter itself as click listener; onClick tells rows apart by
        // position.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maq_color_view_item, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        itemLayoutView.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,
                                  final int position) {

        // This test looks at the selection, not the row: with index 0 selected every bound row
        // gets the border on its none image, though only row 0 makes that image visible.
        if (selectedIndex == 0) {
            viewHolder.noneView.setBackgroundResource(R.drawable
                    .maq_recycler_item_none_selected_border);
        } else {
            viewHolder.noneView.setBackgroundResource(0);
        }
        if (position == 0) {
            viewHolder.colorCircle.setVisibility(View.INVISIBLE);
            viewHolder.noneView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.colorCircle.setVisibility(View.VISIBLE);
            viewHolder.noneView.setVisibility(View.INVISIBLE);
        }

        // Row 0 is also given a colour, but its circle is hidden above.
        viewHolder.setItem(colorList[position]);

        if (selectedIndex == position) {
            viewHolder.colorCircle.setBackgroundResource(R.drawable
                    .maq_recycler_item_none_selected_border);
        } else {
            viewHolder.colorCircle.setBackgroundResource(0);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recylceView) {
        this.recylceView = recylceView;
    }

    @Override
    public void onClick(View view) {
        // The view's adapter position on screen; it is used to update the selection.
        int position = recylceView.getChildPosition(view);

        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);
        }
        setSelectedItem(view, position);
        notifyItemChanged(position);

    }

    private void setSelectedItem(View view, int position) {

        // Looked up with the previous selectedIndex, before setSelectedIndex changes it, so the
        // old row's borders can be cleared at once when it is on screen.
        RecyclerView.ViewHolder oldViewHolder =
                recylceView.findViewHolderForPosition
                        (selectedIndex);
        Log.e(TAG, "oldViewHolder==null " + (oldViewHolder != null));
        if (oldViewHolder != null) {
            RelativeLayout oldView = (RelativeLayout) oldViewHolder.itemView;
            if (oldView != null) {
                if (selectedIndex == 0) {
                    oldView.findViewById(R.id.maq_recycler_none_image_view)
                            .setBackgroundResource(0);
                }
                oldView.findViewById(R.id.maq_recycle_color_picker)
                        .setBackgroundResource(0);
            }
        }
        // Fires the listener each time, so a click always notifies even if the same row is clicked
        // again.
        setSelectedIndex(position, true);
        if (position == 0) {
            view.findViewById(R.id.maq_recycler_none_image_view)
                    .setBackgroundResource(R.drawable
                            .maq_recycler_item_none_selected_border);
        }

        view.findViewById(R.id.maq_recycle_color_picker)
                .setBackgroundResource(R.drawable
                        .maq_recycler_item_none_selected_border);
        // Remembered so setSelectedView can clear this row's border later; only clicks update it.
        selectedListItemView = view;
    }

    public void setSelectedView(int index, boolean callListener) {

        // For index 0 the old none border is cleared and the colour-circle border is set on the
        // target row, the same as any other index. The actual selection change is left to
        // setSelectedIndex at the end.
        if (index == 0) {
            if (selectedListItemView != null) {
                selectedListItemView.findViewById(R.id
                        .maq_recycler_none_image_view)
                        .setBackgroundResource(0);
            }
            // The row's view is looked up by its adapter position, so a scrolled list marks the
            // right row; null when that row is off screen.
            View viewTemp = recylceView.getLayoutManager().findViewByPosition(index);
            if (viewTemp != null) {
                viewTemp.findViewById(R.id.maq_recycle_color_picker)
                        .setBackgroundResource(R.drawable
                                .maq_recycler_item_none_selected_border);
            }

        } else {
            // Clears the circle border on the last clicked row, which may differ from the current
            // selectedIndex if the selection was last set in code.
            if (selectedListItemView != null) {
                selectedListItemView.findViewById(R.id.maq_recycle_color_picker)
                        .setBackgroundResource(0);
            }
            View viewTemp = recylceView.getLayoutManager().findViewByPosition(index);
            if (viewTemp != null) {
                viewTemp.findViewById(R.id.maq_recycle_color_picker)
                        .setBackgroundResource(R.drawable
                                .maq_recycler_item_none_selected_border);
            }
        }

        setSelectedIndex(index, callListener);
    }

    @Override
    public int getItemCount() {
        return colorList.length;
    }

    public interface SelectedIndexChangedListener {
        void selectedIndexChanged(int index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private static final String TAG = "ViewHolder";
        ColorCircle colorCircle;
        ImageView imageView;
        ImageView noneView;

        /**
         * Changes the shared paint colour and invalidates so the circle redraws with it.
         */
        public void setItem(int color) {
            colorCircle.paint.setColor(color);
            colorCircle.invalidate();
        }

        void setItemResId(int resId) {
            // -1 marks "no icon", and the current image is left unchanged.
            if (resId != -1) {
                imageView.setImageResource(resId);
            }
        }

        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            colorCircle = (ColorCircle) itemLayoutView.findViewById(R.id
                    .maq_recycle_color_picker);
            noneView = (ImageView) itemLayoutView.findViewById(R.id
                    .maq_recycler_none_image_view);
            imageView = (ImageView) itemLayoutView.findViewById(R.id
                    .maq_recycler_image_view);

            // Ensures setItem always has a paint to colour, even if the circle view never created
            // one.
            if (colorCircle.paint == null) {
                colorCircle.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }


        }

    }
}
