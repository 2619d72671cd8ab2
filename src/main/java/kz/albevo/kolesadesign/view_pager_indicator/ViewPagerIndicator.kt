package kz.albevo.kolesadesign.view_pager_indicator

import androidx.viewpager.widget.ViewPager

/**
 * Extends OnPageChangeListener so the indicator can receive page changes from the ViewPager it
 * watches.
 */
interface ViewPagerIndicator: ViewPager.OnPageChangeListener {
    /**
     * Method, that allow to setup indicator.
     * @param viewPager - The ViewPager, which we want indicated.
     */
    fun setViewPager(viewPager: ViewPager)
    /**
     * Proxy method, which allow indicate current ViewPager page, not class let ViewPager listen this.
     * @param listener - The ViewPager listener.
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?)
    /**
     * Method, that allow to make ViewPagerIndicator to make VISIBLE.
     */
    fun show()
    /**
     * Method, that allow to make ViewPagerIndicator to make GONE.
     */
    fun gone()
}
