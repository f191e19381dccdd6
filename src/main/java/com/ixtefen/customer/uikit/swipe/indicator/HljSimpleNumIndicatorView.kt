/*
 * Shows a "current/total" page counter over a pager. It inflates a layout holding one text view
 * and offers three bind methods, one each for a ViewPager, a ViewPager2 and an HljSwipeView. Each
 * bind first writes "1/total", then hooks page selection so the text becomes position + 1 over the
 * count. The ViewPager and ViewPager2 listeners are kept in fields, so a later bind removes the
 * earlier listener from the pager it is given before adding a new one.
 */
package com.ixtefen.customer.uikit.swipe.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.swipe.HljSwipeView
import com.ixtefen.customer.uikit.swipe.SwipePagerAdapter

class HljSimpleNumIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 计数器
     */
    private val tvIndicator: TextView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.module_uikit_layout_indicator_number, this, true)
        // The lookup must follow the inflate, since tv_indicator is inside the layout just
        // attached to this view.
        tvIndicator = findViewById(R.id.tv_indicator)
    }

    /**
     * 重用时，需要防重注册
     */
    private var vpPageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * 重用时，需要防重注册
     */
    private var vp2PageChangeCallback: OnPageChangeCallback? = null

    fun bindViewPager(viewPager: ViewPager) {
        // With no adapter yet, the text is left unchanged; the count is read again on every
        // selection, so an adapter set later shows up at the next page change.
        viewPager.adapter?.let {
            tvIndicator.text = "1/${it.count}"
        }

        /**
         * 重用时，需要防重注册
         */
        vpPageChangeListener?.let {
            viewPager.removeOnPageChangeListener(it)
        }
        vpPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so selecting position 2 of 5 pages shows "3/5".
                tvIndicator.text = "${position + 1}/${viewPager.adapter?.count}"
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        viewPager.addOnPageChangeListener(vpPageChangeListener!!)
    }

    fun bindViewPager2(viewPager2: ViewPager2) {
        viewPager2.adapter?.let {
            // For a SwipePagerAdapter the total is realItemCount rather than itemCount; with
            // realItemCount 3 the text starts as "1/3".
            val pageSize = when (it) {
                is SwipePagerAdapter -> it.realItemCount
                else -> it.itemCount
            }
            tvIndicator.text = "1/${pageSize}"
        }

        /**
         * 重用时，需要防重注册
         */
        vp2PageChangeCallback?.let {
            viewPager2.unregisterOnPageChangeCallback(it)
        }
        vp2PageChangeCallback = object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The same count rule as the initial text, read from the pager's current adapter
                // at each selection.
                val pageSize = when (val adapter = viewPager2.adapter) {
                    is SwipePagerAdapter -> adapter.realItemCount
                    else -> adapter?.itemCount
                }
                tvIndicator.text = "${position + 1}/${pageSize}"
            }
        }
        viewPager2.registerOnPageChangeCallback(vp2PageChangeCallback!!)
    }

    fun bindSwipeView(swipeView: HljSwipeView) {
        tvIndicator.text = "1/${swipeView.getItemCount()}"

        // The lambda gets the zero-based position and reads the total from swipeView each time.
        swipeView.setOnPageSelectChange {
            tvIndicator.text = "${it + 1}/${swipeView.getItemCount()}"
        }
    }
}
