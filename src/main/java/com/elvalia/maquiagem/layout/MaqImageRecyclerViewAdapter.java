/*
 * Binds an array of image resource ids to RecyclerView rows and keeps one row selected, drawing a
 * selected border on it. Position 0 is a special entry that shows the "none" image view instead of
 * the image. Clicks reach onClick through the listener added in onCreateViewHolder. onClick uses
 * the RecyclerView captured in onAttachedToRecyclerView to find the position, restyles the old and
 * new rows directly, and notifies both so onBindViewHolder redraws them. That RecyclerView must
 * therefore be attached before any click or setSelectedView call.
 */
package com.elvalia.maquiagem.layout;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvalia.maquiagem.R;

@SuppressLint("InflateParams")
public class MaqImageRecyclerViewAdapter extends RecyclerView.Adapter<MaqImageRecyclerViewAdapter.ViewHolder> implements View.OnClickListener
{
	private static final String TAG = "MaqAdapter";
	private int[] resIdList;
	/**
	 * -1 means no row is selected, and setSelectedIndex then skips refreshing a previous row.
	 */
	private int selectedIndex = -1;
	/**
	 * Only clicks set this view; setSelectedView uses it to clear the border of the last clicked
	 * row.
	 */
	private View selectedListItemView;
	private RecyclerView recylceView;
	private SelectedIndexChangedListener selectedIndexChangedListener;

	@Override
	public long getItemId(int position)
	{
		// The id is the position itself, so row 3 has id 3.
		return position;
	}

	public interface SelectedIndexChangedListener
	{
		public void selectedIndexChanged(int selectedIndex);
	}

	public void setSelectedIndexChangedListener(SelectedIndexChangedListener listener)
	{
		this.selectedIndexChangedListener = listener;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex, boolean callListener)
	{
		// The previous row is rebound so its border goes back to unselected; the guard skips this
		// while the index is -1.
		if (this.selectedIndex >= 0)
		{
			this.notifyItemChanged(this.selectedIndex);
		}
		this.selectedIndex = selectedIndex;
		this.notifyItemChanged(this.selectedIndex);
		if (callListener == true)
		{
			// The listener is called with no null check, so one must be set before passing
			// callListener as true.
			this.selectedIndexChangedListener.selectedIndexChanged(this.selectedIndex);
		}

	}

	static class ViewHolder extends RecyclerView.ViewHolder
	{

		private static final String TAG = "ViewHolder";
		ImageView noneView;
		ImageView imageView;

		void setItemResId(int resId)
		{
			// A -1 entry leaves the image view untouched, so a recycled holder keeps the image it
			// showed before.
			if (resId != -1)
			{
				imageView.setImageResource(resId);
			}
		}

		ViewHolder(View itemLayoutView)
		{
			super(itemLayoutView);
			noneView = (ImageView) itemLayoutView.findViewById(R.id.maq_recycler_none_image_view);
			imageView = (ImageView) itemLayoutView.findViewById(R.id.maq_recycler_image_view);
		}
	}

	public MaqImageRecyclerViewAdapter(int[] resIdList, boolean none)
	{
		this.resIdList = resIdList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maq_image_view_item, null);
		ViewHolder viewHolder = new ViewHolder(itemLayoutView);
		// One adapter instance handles clicks for every row and works out the position from the
		// clicked view.
		itemLayoutView.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int pos)
	{

		// Every row's none view gets this border whenever row 0 is selected, but the none view is
		// only visible at position 0.
		if (selectedIndex == 0)
		{
			viewHolder.noneView.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
		}
		else
		{
			viewHolder.noneView.setBackgroundResource(0);
		}

		if (pos == 0)
		{
			// INVISIBLE rather than GONE keeps the hidden view's space, so row 0 is laid out like
			// the others.
			viewHolder.imageView.setVisibility(View.INVISIBLE);
			viewHolder.noneView.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.noneView.setVisibility(View.INVISIBLE);
		}

		// The entry at index 0 is still loaded into the image view, which is hidden at that
		// position.
		viewHolder.setItemResId(resIdList[pos]);

		// Both branches set a background, so a recycled holder never keeps a stale selected
		// border.
		if (selectedIndex == pos)
		{
			viewHolder.imageView.setBackgroundResource(R.drawable.maq_recycler_item_border_selected);
		}
		else
		{
			viewHolder.imageView.setBackgroundResource(R.drawable.maq_recycler_item_border);
		}

	}

	@Override
	public int getItemCount()
	{
		return resIdList.length;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recylceView)
	{
		this.recylceView = recylceView;
	}

	@Override
	public void onClick(View view)
	{
		int pos = recylceView.getChildPosition(view);

		if (selectedIndex >= 0)
		{
			this.notifyItemChanged(this.selectedIndex);
		}

		// Example: with row 2 selected, a click on row 5 restyles row 2, stores 5 and calls the
		// listener, then rebinds row 5.
		setSelectedItem(view, pos);

		this.notifyItemChanged(pos);
	}

	private void setSelectedItem(View view, int pos)
	{
		// The result is null when the old row is off screen or nothing is selected; that row is
		// then cleared only when it is rebound.
		RecyclerView.ViewHolder oldViewHolder = recylceView.findViewHolderForPosition(selectedIndex);

		Log.e(TAG, "oldViewHolder==null " + (oldViewHolder != null));

		if (oldViewHolder != null)
		{
			RelativeLayout oldView = (RelativeLayout) oldViewHolder.itemView;

			if (oldView != null)
			{
				if (selectedIndex == 0)
				{
					oldView.findViewById(R.id.maq_recycler_none_image_view).setBackgroundResource(0);
				}

				oldView.findViewById(R.id.maq_recycler_image_view).setBackgroundResource(R.drawable.maq_recycler_item_border);
			}
		}

		// Clicks always notify the listener.
		setSelectedIndex(pos, true);

		if (pos == 0)
		{
			view.findViewById(R.id.maq_recycler_none_image_view).setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
		}

		// The image border is set even at position 0, where the image view is hidden.
		view.findViewById(R.id.maq_recycler_image_view).setBackgroundResource(R.drawable.maq_recycler_item_border_selected);

		selectedListItemView = view;

	}

	/**
	 * The row's view is looked up by its adapter position, so a scrolled list marks the right row;
	 * a row off screen gets its border when it is bound.
	 */
	public void setSelectedView(int pos, boolean callListener)
	{
		if (pos == 0)
		{
			if (selectedListItemView != null)
			{
				selectedListItemView.findViewById(R.id.maq_recycler_none_image_view).setBackgroundResource(0);
			}
			// The view is null when the row is off screen; the rebind requested by
			// setSelectedIndex then draws the border.
			View viewTemp = recylceView.getLayoutManager().findViewByPosition(pos);
			if (viewTemp != null)
			{
				View viewTempChild = viewTemp.findViewById(R.id.maq_recycle_color_picker);
				if (viewTempChild != null)
				{
					viewTempChild.setBackgroundResource(R.drawable.maq_recycler_item_none_selected_border);
				}
			}
		}
		else
		{
			if (selectedListItemView != null)
			{
				selectedListItemView.findViewById(R.id.maq_recycler_image_view).setBackgroundResource(R.drawable.maq_recycler_item_border);
			}
			View viewTemp = recylceView.getLayoutManager().findViewByPosition(pos);
			if (viewTemp != null)
			{
				View viewTempChild = viewTemp.findViewById(R.id.maq_recycler_image_view);
				if (viewTempChild != null)
				{
					viewTempChild.setBackgroundResource(R.drawable.maq_recycler_item_border_selected);
				}
			}
		}

		setSelectedIndex(pos, callListener);

	}
}
