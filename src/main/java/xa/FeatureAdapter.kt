/*
 * Shows icon-and-title items in a RecyclerView. setItems replaces the whole list and redraws every
 * row. Each row inflates item_feature and sets its image and text from the item's resource ids.
 */
package xa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ra.R

class FeatureAdapter : RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder>() {
    /**
     * A private copy: changes made later to the list passed to setItems do not reach the adapter.
     */
    private val items = ArrayList<FeatureItem>()

    fun setItems(newItems: List<FeatureItem>) {
        // The old items are cleared before the new ones are added, so passing an empty list
        // empties the view.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder =
        FeatureViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feature, parent, false))

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.icon.setImageResource(items[position].iconRes)
        holder.title.setText(items[position].titleRes)
    }

    override fun getItemCount(): Int = items.size

    class FeatureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.featureIcon)
        val title: TextView = view.findViewById(R.id.featureTitle)
    }
}
