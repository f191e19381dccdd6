/*
 * Shows an empty or error state as an icon, a hint text and an optional action button inflated
 * from a layout. The hljEmptyScene XML attribute picks one of four preset scenes, and explicit
 * icon, hint and action attributes override that scene's values. setEmptyScene later swaps in a
 * whole preset. updateEmptyView is the one place that pushes icon, hint and button state into the
 * child views, and padding is chosen from the layout height once the view is attached.
 */
package com.ixtefen.customer.uikit.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.provideUIDebugContext
import com.ixtefen.customer.uikit.toDp

/**
 * 空布局，垂直方向的 LinearLayout
 * 高度为 match_parent 时顶部留白较大，否则使用固定的上下留白
 */
class HljEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Integer values of the hljEmptyScene XML attribute; obtainEmptyScene maps each one to an
     * EmptyScene preset.
     */
    companion object {
        /**
         * 空场景
         */
        private const val SCENE_EMPTY = 0

        /**
         * 失败场景
         */
        private const val SCENE_ERROR = 1

        /**
         * 空场景2
         */
        private const val SCENE_EMPTY_2 = 2

        /**
         * 空购物车场景
         */
        private const val SCENE_EMPTY_CART = 3
    }

    private val ivEmptyView: ImageView
    private val tvEmptyHint: TextView
    private val btnEmptyAction: Button
    /**
     * The preset currently shown. It is null when the XML value matches no constant, and then only
     * explicit attributes supply the content.
     */
    private var scene: EmptyScene? = null

    init {

        inflate(context, R.layout.layout_empty_view___uikit, this)

        if (isInEditMode) provideUIDebugContext(context)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.HljEmptyView,
            defStyleAttr,
            0
        )
        // A missing attribute defaults to the empty scene; an unrecognised number yields a null
        // scene.
        scene = obtainEmptyScene(typedArray.getInt(R.styleable.HljEmptyView_hljEmptyScene, SCENE_EMPTY))
        val icon = typedArray.getDrawable(R.styleable.HljEmptyView_icon)
            ?: scene?.let { ContextCompat.getDrawable(context, it.icon) }
        val hint: CharSequence? = typedArray.getString(R.styleable.HljEmptyView_android_hint) ?: scene?.hint
        val action: CharSequence? = typedArray.getString(R.styleable.HljEmptyView_hljEmptyAction) ?: scene?.action
        typedArray.recycle()

        orientation = VERTICAL

        ivEmptyView = findViewById(R.id.iv_empty_view)
        tvEmptyHint = findViewById(R.id.tv_empty_hint)
        btnEmptyAction = findViewById(R.id.btn_empty_action)

        updateEmptyView(icon, hint, action)
    }

    fun setEmptyScene(scene: EmptyScene) {
        // Equal scenes, compared by data-class equality of icon, hint and action, return early, so
        // XML overrides survive when the same preset is set again; a different scene replaces all
        // three values.
        if (this.scene == scene) return
        this.scene = scene
        updateEmptyView(ContextCompat.getDrawable(context, scene.icon), scene.hint, scene.action)
    }

    /**
     * Changes only the button and leaves the stored scene untouched, so a later setEmptyScene with
     * another scene replaces this text.
     */
    fun setEmptyAction(action: CharSequence?) {
        if (action.isNullOrEmpty()) {
            btnEmptyAction.visibility = View.GONE
        } else {
            btnEmptyAction.visibility = View.VISIBLE
            btnEmptyAction.text = action
        }
    }

    fun setOnActionClickListener(listener: OnClickListener?) = btnEmptyAction.setOnClickListener(listener)

    /**
     * A null or empty action hides the button entirely instead of showing a blank one.
     */
    private fun updateEmptyView(icon: Drawable?, hint: CharSequence?, action: CharSequence?) {
        ivEmptyView.setImageDrawable(icon)
        tvEmptyHint.text = hint
        if (action.isNullOrEmpty()) {
            btnEmptyAction.visibility = View.GONE
        } else {
            btnEmptyAction.visibility = View.VISIBLE
            btnEmptyAction.text = action
        }
    }

    /**
     * A null action hides the button; none of the built-in presets has an action.
     */
    data class EmptyScene(
        @DrawableRes
        val icon: Int,
        val hint: CharSequence,
        val action: CharSequence?
    ) {
        companion object {
            val SCENE_EMPTY = EmptyScene(icon = R.drawable.ic_common_empty___uikit, hint = "啥也没有，随风摇摆～", action = null)
            val SCENE_ERROR = EmptyScene(R.drawable.ic_net_error___uikit, hint = "一股神秘波动干扰，与母星失联惹～", action = null)
            val SCENE_EMPTY_2 = EmptyScene(R.drawable.ic_common_empty_2___uikit, hint = "什么也没留下，放空惹～", action = null)
            val SCENE_CART = EmptyScene(R.drawable.ic_cart_empty___uikit, hint = "空的不止是购物车，还有小犀的心吖～", action = null)
        }
    }


    private fun obtainEmptyScene(value: Int): EmptyScene? {
        return when (value) {
            SCENE_EMPTY -> EmptyScene.SCENE_EMPTY
            SCENE_ERROR -> EmptyScene.SCENE_ERROR
            SCENE_EMPTY_2 -> EmptyScene.SCENE_EMPTY_2
            SCENE_EMPTY_CART -> EmptyScene.SCENE_CART
            else -> null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // With no layout params nothing changes. A match_parent height gets a 128.toDp top inset;
        // any other height gets 44.toDp top and 80.toDp bottom. Horizontal padding is kept, and
        // this runs on every attach, overwriting padding set earlier.
        layoutParams?.apply {
            if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                setPadding(paddingLeft, 128.toDp, paddingRight, paddingBottom)
            } else {
                setPadding(paddingLeft, 44.toDp, paddingRight, 80.toDp)
            }
        }

    }

}
