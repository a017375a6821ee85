/*
 * Turns EditAction values into rows of the continue-editing list. ActionsMapper attaches a label
 * and colour to each value. EditActionAdapter shows the rows as tappable text views and passes the
 * tapped item to its listener. ActionsRecyclerController lays the list out horizontally, and
 * EditAnalytics logs the dialog's clicks.
 */
package editactions

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalia.dialogslib.continueediting.EditAction
import dialogslib.R

/** One row of the action list: the action, its label and its colour. */
class EditActionItem(val action: EditAction, val labelRes: Int, val colorRes: Int)

object ActionsMapper {
    /**
     * Keeps the input order and any duplicates. The when has no else branch, so a new EditAction
     * value needs its own branch here before this compiles.
     */
    fun mapToItems(actions: List<EditAction>): List<EditActionItem> = actions.map {
        when (it) {
            EditAction.MAKEUP -> EditActionItem(it, R.string.dialogslib_action_makeup, R.color.dialogslib_action_makeup)
            EditAction.FILTER -> EditActionItem(it, R.string.dialogslib_action_filter, R.color.dialogslib_action_filter)
            EditAction.STICKER -> EditActionItem(it, R.string.dialogslib_action_sticker, R.color.dialogslib_action_sticker)
            EditAction.PATTERN -> EditActionItem(it, R.string.dialogslib_action_pattern, R.color.dialogslib_action_pattern)
        }
    }
}

class EditActionAdapter : RecyclerView.Adapter<EditActionAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private var items: List<EditActionItem> = emptyList()
    private var onActionSelected: ((EditActionItem) -> Unit)? = null

    fun setOnActionSelected(listener: (EditActionItem) -> Unit) {
        onActionSelected = listener
    }

    fun setActionItems(actionItems: List<EditActionItem>) {
        items = actionItems
        // Rebinds every row, since no difference between the old and new lists is worked out.
        notifyDataSetChanged()
    }

    /**
     * The root of item_edit_action must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_edit_action, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.textView.setText(item.labelRes)
        holder.textView.setBackgroundResource(item.colorRes)
        // The listener is read at tap time, so one set after binding still applies; with none set,
        // the tap does nothing.
        holder.textView.setOnClickListener { onActionSelected?.invoke(item) }
    }

    override fun getItemCount() = items.size
}

/** Lays the action list out in one row and brings its first item into view when started. */
class ActionsRecyclerController {
    private var recyclerView: RecyclerView? = null

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // An existing layout manager is kept; only a RecyclerView without one gets the horizontal
        // layout.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        }
    }

    fun start() {
        recyclerView?.scrollToPosition(0)
    }

    /**
     * After this, start() does nothing until attachToRecyclerView is called again.
     */
    fun release() {
        recyclerView = null
    }
}

object EditAnalytics {
    private const val TAG = "EditAnalytics"

    fun sendActionSelected(action: EditAction) {
        Log.i(TAG, "continue_editing_action ${action.name}")
    }

    fun sendCloseClicked() {
        Log.i(TAG, "continue_editing_close")
    }

    fun sendContinueEditingClicked() {
        Log.i(TAG, "continue_editing_continue")
    }
}
