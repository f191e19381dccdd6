/*
 * Builds a dialog fragment that shows an optional title, an optional description, an optional
 * custom view and a bar of text buttons. Every companion factory ends in createDialog, which puts
 * the title, description and button texts in the arguments bundle but keeps button actions and the
 * custom view builder only in fields of the instance. onActivityCreated reads the bundle back,
 * asks the builder for the custom view, and has initBtnBar make one TextView per button text,
 * finding its action in btnMap by that text. Each button's colour and id depend on its index and
 * on how many buttons there are. Since actions, builder and decoration exist only in memory, a
 * dialog recreated from saved state dismisses itself.
 */
package com.ixtefen.customer.uikit.dialog.confirm

import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.dialog.BaseDialogFragment
import com.ixtefen.customer.uikit.dialog.ICustomViewBuilder
import com.ixtefen.customer.uikit.dialog.IDialogBtnAction
import com.ixtefen.customer.uikit.dialog.IViewDecoration
import com.dratenia.ext_master.getDp
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

/**
 * 对话框
 */

class ConfirmDialog : BaseDialogFragment() {

    companion object {

        /**
         * Only strings and the char sequence go into the bundle; button actions never do.
         */
        private const val KEY_TITLE = "title"
        private const val KEY_DESCRIBE = "describe"
        private const val KEY_BTN_LIST = "btn_text_list"

        fun createTipDialog(
                title: String,
                describe: CharSequence? = null
        ): ConfirmDialog {
            // The default positive button has no action, so tapping it only dismisses.
            return createTipDialog(title, describe, PositiveBtn())
        }

        fun createTipDialog(
                title: String,
                describe: CharSequence? = null,
                confirmBtn: ConfirmBtn
        ): ConfirmDialog {

            return createDialog(title, describe, null, confirmBtn)
        }

        fun createConfirmDialog(
                title: String,
                describe: CharSequence? = null,
                positiveClick: DialogBtnAction? = null
        ): ConfirmDialog {
            // The negative button comes first, so with two buttons index 1 is the positive one,
            // which gets the brand colour and the confirm_positive id.
            return createConfirmDialog(
                    title,
                    describe,
                    NegativeBtn(),
                    PositiveBtn(positiveClick)
            )
        }

        fun createConfirmDialog(
                title: String,
                describe: CharSequence? = null,
                negativeBtn: ConfirmBtn,
                positiveBtn: ConfirmBtn
        ): ConfirmDialog {
            return createDialog(title, describe, null, negativeBtn, positiveBtn)
        }

        fun createChooseDialog(
                title: String,
                describe: CharSequence,
                primaryBtn: ConfirmBtn,
                secondlyBtn: ConfirmBtn,
                negativeBtn: ConfirmBtn
        ): ConfirmDialog {
            // Three buttons are stacked vertically: primary gets confirm_positive, secondly gets
            // confirm_secondly, and both use the brand colour, while the last, negative, gets
            // confirm_negative and hljBlack3.
            return createDialog(
                    title,
                    describe,
                    null,
                    primaryBtn,
                    secondlyBtn,
                    negativeBtn
            )
        }

        fun createEditTextDialog(
                title: String,
                describe: CharSequence,
                hint: String,
                positiveClick: (String, View, ConfirmDialog) -> Unit
        ): ConfirmDialog {
            return createCustomContentDialog(
                    title,
                    describe,
                    EditTextCustomViewBuilder(hint),
                    NegativeBtn(),
                    PositiveBtn(object : DialogBtnAction() {
                        override fun onAction(view: View, dialog: ConfirmDialog): Boolean {
                            // The cast holds because EditTextCustomViewBuilder returns an
                            // EditText, and null text becomes "". Returning true dismisses the
                            // dialog after the callback.
                            positiveClick((dialog.customView as EditText).text?.toString() ?: "", view, dialog)
                            return true
                        }
                    })
            )
        }

        fun createCustomContentDialog(
                title: String,
                describe: CharSequence,
                customViewBuilder: CustomViewBuilder,
                negativeBtn: ConfirmBtn,
                positiveBtn: ConfirmBtn
        ): ConfirmDialog {
            return createDialog(
                    title,
                    describe,
                    customViewBuilder,
                    negativeBtn,
                    positiveBtn
            )
        }

        fun createDialog(
                title: String? = null,
                describe: CharSequence? = null,
                customViewBuilder: CustomViewBuilder? = null,
                vararg btn: ConfirmBtn
        ): ConfirmDialog {

            val dialog = ConfirmDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putCharSequence(KEY_DESCRIBE, describe)
            // btnMap is keyed by button text, so two buttons with the same text share one entry
            // and the later action wins. A button with a null action gets no entry, and its tap
            // just dismisses.
            val btnList = btn.map {
                val key = it.text
                it.dialogBtnAction?.let { action ->
                    dialog.btnMap[key] = action
                }
                return@map key
            }
            bundle.putStringArrayList(KEY_BTN_LIST, ArrayList(btnList))
            dialog.arguments = bundle
            // The builder is set as a field, not put in the bundle, so a recreated instance has
            // none.
            dialog.customViewBuilder = customViewBuilder
            return dialog
        }
    }

    /**
     * Filled by createDialog before the dialog is shown and read by initBtnBar. It is not saved
     * with state.
     */
    val btnMap = mutableMapOf<String, DialogBtnAction>()

    var customViewBuilder: CustomViewBuilder? = null
    var viewDecoration: IViewDecoration? = null

    /**
     * Stays null until onActivityCreated runs a builder, and stays null if there is no builder.
     */
    var customView: View? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated from saved state is a new instance whose btnMap, builder and
        // decoration are empty, so it closes rather than show buttons that lose their actions.
        if (savedInstanceState != null) {
            this.dismiss()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_confirm_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = view ?: return
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        // Decoration is applied to the title and description before their text and visibility are
        // set below.
        viewDecoration?.decorate(tvTitle, tvTitle.id)
        val tvDescribe = view.findViewById<TextView>(R.id.tvDescribe)
        viewDecoration?.decorate(tvDescribe, tvDescribe.id)
        val flCustom = view.findViewById<FrameLayout>(R.id.flCustom)
        val llBtnBar = view.findViewById<LinearLayout>(R.id.llBtnBar)
        arguments?.let { bundle ->
            bundle.getString(KEY_TITLE).let {
                if (!it.isNullOrEmpty()) {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = it
                } else {
                    tvTitle.visibility = View.GONE
                }
            }

            bundle.getCharSequence(KEY_DESCRIBE).let {
                if (!it.isNullOrEmpty()) {
                    tvDescribe.visibility = View.VISIBLE
                    // Text that is already Spannable keeps its spans. Anything else is parsed as
                    // HTML, so "<b>x</b>" shows x in bold. The movement method lets a long
                    // description scroll inside its TextView.
                    tvDescribe.text = if (it is Spannable) it else Html.fromHtml(it.toString())
                    tvDescribe.movementMethod = ScrollingMovementMethod.getInstance()
                } else {
                    tvDescribe.visibility = View.GONE
                }
            }

            customViewBuilder?.let {
                flCustom.visibility = View.VISIBLE
                val cView = it.createView(flCustom, this)
                this.customView = cView
                // A builder may attach the view to flCustom itself. Adding a view that already has
                // a parent throws IllegalStateException, so only an unattached view is added.
                if (cView.parent == null) {
                    flCustom.addView(this.customView)
                }
            }

            bundle.getStringArrayList(KEY_BTN_LIST)?.let {
                initBtnBar(llBtnBar, it)
            }

        }
    }

    private fun initBtnBar(llBtnBar: LinearLayout, it: java.util.ArrayList<String>) {
        // One or two buttons sit side by side; three or more are stacked.
        val orientation = if (it.size <= 2) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        llBtnBar.orientation = orientation
        it.forEachIndexed { index, s ->
            val btn = createBtnView(s, orientation, index, it.size)
            val action = btnMap[s]
            if (action != null) {
                action.onDecorate(btn)
            }
            // The tracker event fires first. With no action the dialog dismisses; otherwise it
            // stays open when onAction returns false.
            btn.setOnClickListener { v ->
                HljViewTracker.fireViewClickEvent(v)
                if (action == null) {
                    dismiss()
                } else {
                    if (action.onAction(v, this)) {
                        dismiss()
                    }
                }
            }
            llBtnBar.addView(btn)
        }
    }

    /**
     * Each button is 50dp tall. In a row, width 0 with weight 1 splits the bar evenly; stacked,
     * each fills the width. The theme's selectableItemBackground gives press feedback, and
     * context!! throws if the fragment is detached.
     */
    private fun createBtnView(text: String, orientation: Int, index: Int, count: Int): TextView {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.textSize = 15f
        btnTextColor(index, count)?.let {
            textView.setTextColor(it)
        }

        val btnId = getBtnId(index, count)
        btnId?.let {
            textView.id = btnId
            viewDecoration?.decorate(textView, btnId)
        }

        val layoutParams: LinearLayout.LayoutParams
        if (orientation == LinearLayout.HORIZONTAL) {
            layoutParams = LinearLayout.LayoutParams(0, getDp(50))
            layoutParams.weight = 1f
        } else {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDp(50))
        }
        textView.layoutParams = layoutParams

        textView.text = text
        val typedValue = TypedValue()
        context!!.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        textView.setBackgroundResource(typedValue.resourceId)

        return textView
    }


    /**
     * Examples: with count 2, index 0 gets hljBlack3 and index 1 gets the brand colour; with count
     * 3, indexes 0 and 1 get the brand colour and index 2 gets hljBlack3. With no context this
     * returns null and the default colour stays.
     */
    private fun btnTextColor(index: Int, count: Int): Int? {
        //        满足以下条件时为 hljBrandNormal：
        //        总数为1
        //        总数为2，且当前为第2个
        //        总数大于2，且不是最后一个
        //        上述条件以外的文字为 hljBlack3
        val isPrimary = if (count == 1) {
            true
        } else if (count == 2) {
            index == 1
        } else {
            index < count - 1
        }
        return context?.resources?.getColor(if (isPrimary) R.color.hljBrandNormal else R.color.hljBlack3)
    }

    /**
     * Index 0 means negative when there are two buttons but positive when there are three, which
     * follows the factory order. From index 3 on, buttons get no id and so no decoration.
     */
    private fun getBtnId(index: Int, count: Int): Int? {
        return if (count == 1) {
            R.id.confirm_positive
        } else if (count == 2) {
            if (index == 0) R.id.confirm_negative else R.id.confirm_positive
        } else {
            if (index == 0) {
                R.id.confirm_positive
            } else if (index == 1) {
                R.id.confirm_secondly
            } else if (index == 2) {
                R.id.confirm_negative
            } else {
                null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * onDecorate gets each button before its click listener is set, so callers can style it; by
     * default it does nothing. A true result from onAction dismisses the dialog.
     */
    abstract class DialogBtnAction : IDialogBtnAction<ConfirmDialog> {

        open fun onDecorate(view: View) {
        }
    }

    /**
     * Ties the generic builder to ConfirmDialog. Its createView gets flCustom as parent together
     * with the dialog.
     */
    interface CustomViewBuilder : ICustomViewBuilder<ConfirmDialog> {

    }
}
