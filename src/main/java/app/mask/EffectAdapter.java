/*
 * Drives a RecyclerView of effect items held in a caller-owned list, keeps one selected position
 * and forwards selections to a single OnItemSelectedListener. The adapter creates every item view
 * and is the click listener for all of them, so each tap goes through onClick. onClick drops
 * repeat taps and then calls notifySelected, which calls the listener. recyclerView is captured on
 * attach, and onClick needs it to map a tapped view to its adapter position. removeItem edits the
 * shared list and reports the removal itself.
 */
package app.mask;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mask.EffectAndFilterItemView;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> implements View.OnClickListener {
    public RecyclerView recyclerView;
    public final int itemSize;
    public final ArrayList<EffectAndFilterItemView> items;
    public OnItemSelectedListener listener;
    /**
     * Position of the last tap that was reported; onClick compares against it to drop repeats.
     */
    public int selectedPosition = 2;

    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public EffectAndFilterItemView effectView;

        public EffectViewHolder(View view) {
            super(view);
            this.effectView = (EffectAndFilterItemView) view;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public EffectAdapter(ArrayList<EffectAndFilterItemView> items, int itemSize) {
        this.itemSize = itemSize;
        this.items = items;
        selectDefault();
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addItem(EffectAndFilterItemView effectAndFilterItemView) {
        if (effectAndFilterItemView.isDownloaded) {
            int i = 0;
            while (i < this.items.size()) {
                if (!this.items.get(i).isDownloaded || effectAndFilterItemView.path.compareTo(this.items.get(i).path) != 0) {
                    i++;
                } else {
                    break;
                }
            }
        }
        // The listener inserts the item into the list and notifies the insertion itself.
    }

    /**
     * Reports position 1 to the listener, if one is set, and leaves selectedPosition unchanged.
     */
    public final void selectDefault() {
        notifySelected(1);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view gets the adapter's fixed itemSize, and its position is resolved later in
        // onClick rather than stored on the view.
        EffectAndFilterItemView effectAndFilterItemView = new EffectAndFilterItemView(viewGroup.getContext(), this.itemSize);
        EffectViewHolder holder = new EffectViewHolder(effectAndFilterItemView);
        effectAndFilterItemView.setOnClickListener(this);
        return holder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(EffectViewHolder effectViewHolder, int i) {
        // Downloaded items load their icon from disk at <path>/<label>_icon.png, e.g. path "/r/m1"
        // and label "m1" give "/r/m1/m1_icon.png"; other items use their bundled resource id.
        if (this.items.get(i % this.items.size()).isDownloaded) {
            String iconPath = this.items.get(i % this.items.size()).path + "/" + this.items.get(i % this.items.size()).getLabel() + "_icon.png";
            effectViewHolder.effectView.setItemIconBitmap(BitmapFactory.decodeFile(iconPath));
        } else {
            effectViewHolder.effectView.setItemIcon(this.items.get(i % this.items.size()).iconResId);
        }
        // The badge shows only for showBadge items from index 5 up to size-3; with 10 items that
        // is 5 to 7.
        if (!this.items.get(i).showBadge || i < 5 || i >= this.items.size() - 2) {
            effectViewHolder.effectView.badgeView.setVisibility(View.GONE);
        } else {
            effectViewHolder.effectView.badgeView.setVisibility(View.VISIBLE);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Removes only the first downloaded item whose path contains the given path, so "/r/m1" also
     * matches "/r/m10" if that comes first; nothing happens when the argument is not marked
     * downloaded.
     */
    public void removeItem(EffectAndFilterItemView effectAndFilterItemView) {
        if (effectAndFilterItemView.isDownloaded) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).isDownloaded && this.items.get(i).path.contains(effectAndFilterItemView.path)) {
                    this.items.remove(i);
                    notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    /**
     * Negative positions are dropped, and the listener is read once into a local before the null
     * check.
     */
    public final void notifySelected(final int position) {
        if (position < 0) {
            return;
        }
        final OnItemSelectedListener onItemSelectedListener = this.listener;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(position);
        }
    }

    public void setListener(OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A view that is no longer bound yields RecyclerView.NO_POSITION (-1), which
        // notifySelected ignores.
        int childAdapterPosition = this.recyclerView.getChildAdapterPosition(view);
        // A tap on the selected position is dropped, except at position 0, which is reported every
        // time; e.g. with selectedPosition 3, tapping 3 again does nothing, but tapping 0 twice
        // reports both taps.
        if (this.selectedPosition == childAdapterPosition && childAdapterPosition != 0) {
            return;
        }
        this.selectedPosition = childAdapterPosition;
        notifySelected(childAdapterPosition);
    }
}
