/*
 * Presents a bottom sheet listing edit actions plus close and continue-editing buttons, and
 * reports each choice to analytics and to an optional listener. The companion show() stores the
 * actions as their names in the arguments Bundle. onViewCreated reads those names back, turns them
 * into EditAction values, maps them to adapter items, then attaches and starts the recycler
 * controller, which onDestroy releases. Every tap, whether on an action or a button, runs in the
 * same order: analytics, then the listener, then a dismissal that allows state loss.
 */
package com.elvalia.dialogslib.continueediting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvalia.dialogs.continueediting.ContinueEditingCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.DialogContinueEditingBinding
import editactions.ActionsMapper
import editactions.ActionsRecyclerController
import editactions.ContinueEditingListener
import editactions.EditActionAdapter
import editactions.EditAnalytics
import dialogslib.R.layout as Layouts
import dialogslib.R.style as Styles
import viewbinding.ViewBindingDelegates

internal class ContinueEditingDialogFragment : BottomSheetDialogFragment() {
    val binding: DialogContinueEditingBinding by ViewBindingDelegates.viewBinding(
        Layouts.dialog_continue_editing
    )

    /**
     * Stays null until setContinueEditingCallback runs; with no listener, taps still send
     * analytics and dismiss but notify nobody.
     */
    private var listener: ContinueEditingListener? = null
    private val actionAdapter = EditActionAdapter()
    private val actionsController = ActionsRecyclerController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            Styles.LyrebirdBottomDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        actionAdapter.setOnActionSelected { editAction ->

            // send action analytics
            EditAnalytics.sendActionSelected(editAction.action)

            // notify listener
            listener?.onActionSelected(editAction.action)

            //dismiss
            this.dismissAllowingStateLoss()
        }

        // set click listener

        binding.imageButtonClose.setOnClickListener {
            EditAnalytics.sendCloseClicked()
            listener?.onCloseClicked()
            dismissAllowingStateLoss()
        }

        binding.buttonContinueEditing.setOnClickListener {
            EditAnalytics.sendContinueEditingClicked()
            listener?.onContinueEditingClicked()
            dismissAllowingStateLoss()
        }

        // set action list

        binding.recyclerViewActions.adapter = actionAdapter

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        actionsController.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments hold only action names, so the list is rebuilt here; missing arguments or a
        // missing key yield an empty list and an empty recycler.
        val editActions: List<EditAction> = readEditActions(arguments)
        actionAdapter.setActionItems(ActionsMapper.mapToItems(editActions))

        // Attached after the items are set, so the controller starts on a populated list; this
        // start is paired with release() in onDestroy.
        actionsController.attachToRecyclerView(binding.recyclerViewActions)
        actionsController.start()
    }

    private fun readEditActions(arguments: Bundle?): List<EditAction> {
        val items = mutableListOf<EditAction>()
        arguments?.let {
            val stringList = it.getStringArrayList("KEY_BUNDLE_ACTION_ARRAY")
            // valueOf throws IllegalArgumentException for a name with no matching constant, so the
            // names must be the EditAction.name values that show() writes.
            stringList?.forEach { stringActionName ->
                items.add(EditAction.valueOf(stringActionName))
            }
        }

        return items
    }

    fun setContinueEditingCallback(callback: ContinueEditingCallback) {
        listener = callback
    }

    companion object {
        /**
         * Only builds the fragment and its arguments, and the caller still has to display it. For
         * two actions, the Bundle holds their two names in the same order, and readEditActions
         * restores that order.
         */
        fun show(actions: ArrayList<EditAction>) = ContinueEditingDialogFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList("KEY_BUNDLE_ACTION_ARRAY", ArrayList(actions.map { it.name }))
            }
        }
    }
}
