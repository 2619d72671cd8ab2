/*
 * Serves a list of components as pages of a ViewPager. Each page's key object is the component
 * itself, and its view is attached when the page is needed and detached when the pager drops it. A
 * tap on a page reports that page's position to an optional listener.
 */
package kz.albevo.bff.components.defaults

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import kz.albevo.bff.components.BffComponent

internal class CarouselComponentAdapter : PagerAdapter() {

    val childComponents = mutableListOf<BffComponent>()

    var carouselItemClickListener: CarouselItemClickListener? = null

    override fun getCount(): Int {
        return childComponents.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == (`object` as BffComponent).view
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val component: BffComponent = childComponents[position]
        component.view.setOnClickListener {
            carouselItemClickListener?.onCarouselItemClick(position)
        }

        // A view that already has a parent is left where it is, because adding it to a second
        // parent would throw.
        if(component.view.parent == null) {
            container.addView(component.view)
        }

        return component
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView((`object` as BffComponent).view)
    }

    internal fun interface CarouselItemClickListener {
        fun onCarouselItemClick(position: Int)
    }
}
