/*
 * Pages a list of slider items as ImageViews for a ViewPager, returning each ImageView itself as
 * the page object. Destroyed pages go into a pool and are reused when later pages are created. The
 * caller's loadImage callback fills each view.
 */
package com.dravilix.library

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

class ClipSliderCommonAdapter(
        private val clipSliderItems: List<ClipSliderItem>,
        private val loadImage: (String?, ImageView) -> Unit
) : PagerAdapter() {

    private val imageViewPool: MutableList<ImageView> = mutableListOf()

    override fun getCount(): Int = clipSliderItems.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val imageView = `object` as ImageView
        container.removeView(imageView)
        // The pooled view keeps its old listener and image until instantiateItem overwrites both
        // on reuse.
        imageViewPool.add(imageView)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageItem = clipSliderItems[position]
        val imageView: ImageView = when {
            // An empty pool creates a fresh view, otherwise the oldest pooled view is taken.
            imageViewPool.isEmpty() -> ImageView(container.context)
            else -> imageViewPool.removeAt(0)
        }
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The listener is set again on every call, so a reused view does not fire the previous
        // item's click.
        imageView.setOnClickListener {
            imageItem.click?.invoke(it)
        }

        // Runs each time the page is created, including on reuse, so it can fire more than once
        // per item.
        imageItem.track?.invoke(imageView)
        loadImage.invoke(imageItem.imagePath, imageView)
        container.addView(imageView)
        return imageView
    }
}
