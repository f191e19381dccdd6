/*
 * Builds a picker panel that is placed inside a bottom popup, with a left and a right button,
 * three replaceable slots (top center, top reminder, bottom bar) and a row of wheel views made
 * from adapters. Slot methods take a factory that builds a view for a given container and swap the
 * previous content out. Wheel setup turns each adapter into a weighted WheelView, following linked
 * adapters level by level. show() must run before dismiss() or any button click, because
 * attachDialog is only assigned once the popup creates its content.
 */
package com.ixtefen.customer.uikit.picker

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.picker.wheel.NormalItemItemCreate
import com.ixtefen.customer.uikit.picker.wheel.WheelView
import com.ixtefen.customer.uikit.picker.wheel.adapter.BaseLinkedWheelListAdapter
import com.ixtefen.customer.uikit.picker.wheel.adapter.BaseWheelListAdapter
import com.dratenia.ext_master.color
import com.dratenia.ext_master.getDp
import com.dratenia.hlj_dialog.model.XPopBuilder
import com.dratenia.hlj_dialog.showDialogBottom
import com.dratenia.hlj_dialog.xpopup.core.BottomPopupView
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

class MultiPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * initView assigns the lateinit views here. Those properties have no initializers, so nothing
     * resets them afterwards. The onPopupInit initializer does run after this block, but initView
     * never touches it.
     */
    init {
        initView()
    }

    private lateinit var tvLeft: TextView
    private lateinit var tvRight: TextView
    private lateinit var flCenterLayout: FrameLayout
    private lateinit var flRemind: FrameLayout
    private lateinit var flBottom: FrameLayout
    private lateinit var llWheelView: LinearLayout

    /**
     * 设置xpopBuilder
     */
    var onPopupInit: ((XPopBuilder) -> Unit)? = null

    /**
     * Assigned only in the popup's onCreate inside show(). Reading it earlier, for example through
     * dismiss(), throws UninitializedPropertyAccessException.
     */
    lateinit var attachDialog: BottomPopupView

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.module_uikit_layout_multi_picker, this, true)
        // Adds 20dp of space below the panel's content.
        setPadding(0, 0, 0, getDp(20))

        tvLeft = findViewById(R.id.tvLeft)
        tvRight = findViewById(R.id.tvRight)
        flCenterLayout = findViewById(R.id.flCenterLayout)
        flRemind = findViewById(R.id.flRemind)
        flBottom = findViewById(R.id.flBottom)
        llWheelView = findViewById(R.id.llWheelView)

        // These default listeners only dismiss. configLeftBtn and configRightBtn replace them with
        // listeners that can keep the popup open.
        tvLeft.setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            dismiss()
        }

        tvRight.setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            dismiss()
        }
    }

    /**
     * 关闭popup
     */
    fun dismiss() {
        attachDialog.dismiss()
    }

    /**
     * 自定义顶部居中view
     */
    fun customTopCenter(viewCreate: (container: FrameLayout) -> View) {
        // Clearing first means repeated calls replace the slot's content instead of stacking
        // views.
        this.flCenterLayout.removeAllViews()
        val view = viewCreate(this.flCenterLayout)
        // A factory may attach the view to the container itself. Adding it again would throw
        // IllegalStateException, because a view can have only one parent.
        if (view.parent == this.flCenterLayout) {
            return
        }
        this.flCenterLayout.addView(view, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT))
    }

    /**
     * 自定义顶部提醒layout
     */
    fun customTopRemind(viewCreate: (container: FrameLayout) -> View) {
        this.flRemind.removeAllViews()
        val view = viewCreate(this.flRemind)
        // Same guard as customTopCenter: the view is not added twice if the factory already
        // attached it.
        if (view.parent == this.flRemind) {
            return
        }
        this.flRemind.addView(view, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * 自定义最底部bar
     */
    fun customBottomBar(viewCreate: (container: FrameLayout) -> View) {
        this.flBottom.removeAllViews()
        val view = viewCreate(this.flBottom)
        // Same guard as the other slots, here for the bottom bar.
        if (view.parent == this.flBottom) {
            return
        }
        this.flBottom.addView(view, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

    }

    /**
     * 设置顶部标题
     */
    fun setTitle(title: String) {
        customTopCenter {
            TextView(context).apply {
                this.textSize = 17f
                this.setTextColor(color(R.color.colorBlack2))
                this.typeface = Typeface.DEFAULT_BOLD
                this.maxLines = 1
                this.ellipsize = TextUtils.TruncateAt.END
                this.gravity = Gravity.CENTER
                this.text = title
            }
        }
    }

    /**
     * 设置提示
     */
    fun setRemind(remind: String?) {
        // A null or empty remind removes the reminder slot entirely, so an empty 48dp bar never
        // shows.
        if (remind.isNullOrEmpty()) {
            flRemind.removeAllViews()
            return
        }
        customTopRemind {
            TextView(context).apply {
                this.textSize = 14f
                this.setTextColor(color(R.color.hljGray1))
                this.setPadding(getDp(32), getDp(10), getDp(32), getDp(10))
                this.gravity = Gravity.CENTER
                this.text = remind
                this.minHeight = getDp(48)
            }
        }
    }

    /**
     * 配置左按钮
     */
    fun configLeftBtn(text: String? = null, textColor: Int? = null, onClick: ((view: MultiPickerView) -> Boolean)? = null) {
        configBtn(this.tvLeft, text, textColor, onClick)
    }

    /**
     * 配置右按钮
     */
    fun configRightBtn(text: String? = null, textColor: Int? = null, onClick: ((view: MultiPickerView) -> Boolean)? = null) {
        configBtn(this.tvRight, text, textColor, onClick)
    }

    /**
     * 自定义左按钮style
     */
    fun customLeftBtnStyle(custom: (btnView: TextView) -> Unit) {
        custom(this.tvLeft)
    }

    /**
     * 自定义右按钮style
     */
    fun customRightBtnStyle(custom: (btnView: TextView) -> Unit) {
        custom(this.tvRight)
    }

    /**
     * 配置按钮
     */
    private fun configBtn(
        thisConfigBtn: TextView,
        text: String? = null,
        textColor: Int? = null,
        onClick: ((view: MultiPickerView) -> Boolean)? = null
    ) {
        // A null argument leaves the button's current text or color as it is, so callers can
        // change just one of them.
        if (text != null) {
            thisConfigBtn.text = text
        }
        if (textColor != null) {
            thisConfigBtn.setTextColor(textColor)
        }
        // This replaces any earlier listener. With a null onClick the safe call yields null, which
        // is not true, so the button simply dismisses.
        thisConfigBtn.setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            // the popup stays open only when onClick returns true
            if (onClick?.invoke(this) != true) {
                dismiss()
            }
        }
    }

    /**
     * 清空所有的WheelView
     */
    fun clearAdapter() {
        // Only removes the wheel views from the row; the adapters themselves are left as they are.
        llWheelView.removeAllViews()
    }

    fun setAdapter(adapter: BaseWheelListAdapter<*>) {
        clearAdapter()
        if (adapter is BaseLinkedWheelListAdapter<*>) {
            // For linked adapters, the style follows the chain depth. A depth of 5 or more picks
            // the many-style decoration (for example, 5 gives many-style), while 3 gives
            // few-style. One decoration instance is shared by every wheel in the chain.
            val decoration: WheelViewItemDecoration = if (adapter.deep >= 5) {
                WheelViewManyStyleItemDecoration()
            } else {
                WheelViewFewStyleItemDecoration()
            }

            addWheelView(adapter, decoration)
            return
        }
        // A plain adapter gets one wheel with the default few-style decoration.
        addWheelView(adapter)
    }

    fun setAdapters(adapterList: List<BaseWheelListAdapter<*>>) {
        clearAdapter()
        // Here the style follows the list size: 5 adapters choose many-style, 4 choose few-style.
        // Any next levels of linked adapters in the list are not counted.
        val decoration: WheelViewItemDecoration = if (adapterList.size >= 5) {
            WheelViewManyStyleItemDecoration()
        } else {
            WheelViewFewStyleItemDecoration()
        }

        // Wheels are added left to right in list order. A linked adapter also appends its
        // next-level wheels right after its own wheel.
        adapterList.forEach {
            addWheelView(it, decoration)
        }
    }

    fun addWheelView(adapter: BaseWheelListAdapter<*>, decoration: WheelViewItemDecoration = WheelViewFewStyleItemDecoration()) {
        val wheelView = WheelView(context)
        // A width of 0 with weight 1 shares the row equally among all wheels; with three wheels,
        // each gets a third.
        wheelView.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            this.weight = 1f
        }

        // Text sizes for normal and selected items come from the chosen decoration.
        wheelView.setItemCreator(NormalItemItemCreate(decoration.normalTextSize,decoration.selectTextSize))
        wheelView.adapter = adapter
        llWheelView.addView(wheelView)
        // linked adapters get one more wheel for each next level
        if (adapter is BaseLinkedWheelListAdapter<*>) {
            // Recursion ends at the first level whose nextLevelAdapter is null. Each deeper level
            // becomes the next wheel to the right.
            adapter.nextLevelAdapter?.let {
                addWheelView(it, decoration)
            }
        }
    }

    internal fun show() {
        // Each call builds a new BottomPopupView. onPopupInit is handed to showDialogBottom
        // together with the popup.
        context.showDialogBottom(object : BottomPopupView(context) {
            override fun getImplLayoutId() = R.layout.module_uikit_layout_multi_picker_container
            override fun onCreate() {
                super.onCreate()
                val flContainer: FrameLayout = findViewById(R.id.flContainer)
                // This view must have no parent at this point; otherwise addView throws.
                flContainer.addView(this@MultiPickerView)
                // From here on, dismiss() and the button listeners can close this popup.
                this@MultiPickerView.attachDialog = this
            }
        }, onPopupInit)
    }

}
