/*
 * Shows a bottom-sheet dialog with a title, a cancel button and a content view supplied by the
 * caller. create puts the title in the arguments bundle but keeps the builder only in a field, so
 * the builder is lost whenever the fragment is recreated. onActivityCreated wires up cancel, sets
 * the title and asks the builder for the content view. If the builder is missing, the dialog
 * dismisses itself. onStart then makes the sheet background transparent.
 */
package com.ixtefen.customer.uikit.dialog.action

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.dialog.BaseDialogFragment
import com.ixtefen.customer.uikit.dialog.ICustomViewBuilder
import com.ixtefen.customer.uikit.dialog.bgTransparent
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

class CustomContentBottomSheetDialog : BaseDialogFragment() {

    //Activity销毁后，直接回执行OnCreate,这时候为空
    private var customViewBuilder: CustomViewBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state means the fragment was recreated without its builder field, so
        // the dialog closes at once.
        savedInstanceState?.apply {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached. theme is the fragment's own dialog
        // theme.
        return BottomSheetDialog(context!!, theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_custom_content_bottom_sheet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stops here if onCreateView produced no view.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            dismiss()
        }
        arguments?.also {
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = it.getString(KEY_TITLE)
        }

        customViewBuilder?.also {
            val rvContent = view.findViewById<FrameLayout>(R.id.rvContent)
            val customView = it.createView(rvContent, this)
            // The view is added only if it has no parent, because addView throws for a view that
            // already has one, for example when the builder attached it to rvContent itself.
            if(customView.parent == null){
                rvContent.addView(customView)
            }
        } ?: run {
            Log.i("CustomContentBottomSheetDialog",
                "Auto dismiss because of customViewBuilder is null,maybe happening when dialog is restore,if not,check contentParent has be set or not")
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.bgTransparent()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEY_TITLE = "title"
        fun create(title: String, customViewBuilder: CustomViewBuilder): CustomContentBottomSheetDialog {
            return CustomContentBottomSheetDialog().apply {
                arguments = Bundle()
                arguments?.putString(KEY_TITLE, title)
                // this@apply is needed because the parameter has the same name as the field.
                this@apply.customViewBuilder = customViewBuilder
            }
        }
    }


    /**
     * Ties the generic builder to this dialog type, so createView receives this dialog.
     */
    interface CustomViewBuilder : ICustomViewBuilder<CustomContentBottomSheetDialog>
}
