/*
 * Shows a bottom sheet with a list of menu rows and a cancel row. create() stores the items, and
 * onActivityCreated binds them to a RecyclerView, draws dividers between rows and wires the cancel
 * button. Tapping a row runs its action, which decides whether the sheet closes. The items exist
 * only in memory, so a recreated instance dismisses itself.
 */
package com.ixtefen.customer.uikit.dialog.action

import android.app.Dialog
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.forEachIndexed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.dialog.BaseDialogFragment
import com.ixtefen.customer.uikit.dialog.IDialogBtnAction
import com.ixtefen.customer.uikit.dialog.bgTransparent
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

class ActionSheetMenuDialog : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means the fragment is being recreated, and menuList was never set on
        // this instance, so it closes at once.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to a context.
        val context = context ?: throw NullPointerException()
        return BottomSheetDialog(context, theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The lookups below use safe calls, so if rvMenuItem or tvCancel is missing, that wiring
        // is skipped.
        return inflater.inflate(R.layout.layout_menu_bottom_sheet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // After restore the lateinit menuList was never set, so that is checked before it is read.
        if (!::menuList.isInitialized || menuList.isEmpty()) {
            Log.i(
                javaClass.simpleName,
                "Auto dismiss because of menuList is null or empty," +
                        "maybe happening when dialog is restore,if not,check menuList has be set or not"
            )
            dismiss()
            // Returning here keeps the adapter and divider code from reading an unset list.
            return
        }
        view?.findViewById<RecyclerView>(R.id.rvMenuItem)?.apply {
            adapter = MenuAdapter()
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Lazy, so resources is read only on the first draw, when the RecyclerView is
                // attached.
                private val paint: Paint by lazy {
                    Paint().apply {
                        isAntiAlias = true
                        strokeWidth = 1f
                        color = resources.getColor(R.color.hljGray3)
                    }
                }

                override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDrawOver(c, parent, state)
                    // Only the child views laid out right now are visited, not every item.
                    parent.forEachIndexed { _, view ->
                        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                        // The last adapter position gets no line; with 3 items, rows 0 and 1 get a
                        // divider and row 2 does not.
                        if (layoutParams.viewLayoutPosition != menuList.size - 1) {
                            // Draw the divider view.
                            c.drawLine(
                                0f, view.bottom.toFloat(),
                                view.right.toFloat(), view.bottom.toFloat(), paint
                            )
                        }
                    }
                }
            })
        }
        view?.findViewById<View>(R.id.tvCancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                HljViewTracker.fireViewClickEvent(view)
                // The listener runs with this dialog as its receiver, before the dialog is
                // dismissed.
                cancelClickListener?.invoke(this@ActionSheetMenuDialog)
                dismiss()
            }
        })
    }

    /**
     * bind this dialog with this click
     */
    var cancelClickListener: (ActionSheetMenuDialog.() -> Unit)? = null

    /**
     * By now the base class has made the window transparent; this also clears the sheet
     * container's own background.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.bgTransparent()
    }

    /**
     * Set only by create() and not saved in instance state.
     */
    private lateinit var menuList: List<MenuBottomSheetItemViewModel>

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The optional itemDecorate runs on the row view after its text and click listener are set.
     */
    class MenuBottomSheetItemViewModel(
        val text: CharSequence,
        val dialogBtnAction: DialogBtnAction,
        val itemDecorate: (View.() -> Unit)? = null
    )

    interface DialogBtnAction : IDialogBtnAction<ActionSheetMenuDialog>

    /**
     * Inner, so it reads the enclosing dialog's menuList directly.
     */
    inner class MenuAdapter : RecyclerView.Adapter<MenuBottomSheetVH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuBottomSheetVH {
            return MenuBottomSheetVH(parent, this@ActionSheetMenuDialog)
        }

        override fun onBindViewHolder(holder: MenuBottomSheetVH, position: Int) {
            holder.onBindVH(menuList[position])
        }

        override fun getItemCount(): Int {
            return menuList.size
        }

    }

    /**
     * The dialog is kept so it can be passed to the action and dismissed after it.
     */
    class MenuBottomSheetVH(parent: ViewGroup, private val menuDialog: ActionSheetMenuDialog) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_menu_bottom_sheet_item, parent, false
            )
        ) {
        fun onBindVH(menuViewModel: MenuBottomSheetItemViewModel) {
            (itemView as? TextView)?.also {
                it.text = menuViewModel.text
            }
            itemView.setOnClickListener { view ->
                HljViewTracker.fireViewClickEvent(view)
                // True closes the sheet; false leaves it open, for example to update rows.
                if (menuViewModel.dialogBtnAction.onAction(view, menuDialog)) {
                    menuDialog.dismiss()
                }
            }
            // Runs last, so a decorator can override the text or click listener set above.
            menuViewModel.itemDecorate?.invoke(itemView)
        }
    }

    companion object {
        fun create(
            vararg menuList: MenuBottomSheetItemViewModel
        ): ActionSheetMenuDialog {
            // An empty call produces a dialog that dismisses itself in onActivityCreated.
            return ActionSheetMenuDialog().also {
                it.menuList = menuList.toList()
            }
        }
    }
}
