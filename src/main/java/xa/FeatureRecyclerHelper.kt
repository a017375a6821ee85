package xa

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Lays the feature cards out in a row; let go when the paywall is destroyed.
class FeatureRecyclerHelper {
    private var recyclerView: RecyclerView? = null

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun setup() {
        recyclerView?.let { it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false) }
    }

    fun clear() {
        recyclerView = null
    }
}
