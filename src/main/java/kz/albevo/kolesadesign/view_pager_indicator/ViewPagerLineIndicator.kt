/*
 * A custom View that draws a line-style page indicator for a ViewPager. It hands the real work to
 * three helpers built in a fixed order: attributes read from XML, a calculating object that holds
 * the item, segment and page indices, and a drawing object that uses both. setViewPager must be
 * called before anything is drawn. It registers this view as the page-change listener, copies the
 * adapter count into the calculating object and derives the segment and page counts from it. After
 * that, each page selection recomputes positions, redraws, and passes the event on to an optional
 * outer listener. The three indices are carried across state saves through a Parcelable.
 */
package kz.albevo.kolesadesign.view_pager_indicator

import android.content.Context
import android.graphics.Canvas
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

class ViewPagerLineIndicator @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr),
    ViewPagerIndicator {

    /**
     * The order of these fields matters: calculating is built from attributes, and drawing needs
     * both of them.
     */
    private val attributes: LineIndicatorAttributes = LineIndicatorAttributes(context, attributeSet)
    private val calculating: LineIndicatorCalculating = LineIndicatorCalculating(attributes)
    private val drawing: LineIndicatorDrawing = LineIndicatorDrawing(attributes, calculating)

    private var viewPager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn without a pager, with zero items, or when the current index is not
        // below the count, for example a restored index of 5 with an adapter of 3 items.
        if (viewPager != null
            && calculating.itemsCount != 0
            && calculating.itemsCount > calculating.currentItemIndex
        ) {
            drawing.draw(canvas, width, height)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superSavedState: Parcelable? = super.onSaveInstanceState()
        val savedState = LinePageIndicatorSavedState(superSavedState)
        savedState.currentItemIndex = calculating.currentItemIndex
        savedState.currentSegmentIndex = calculating.currentSegmentIndex
        savedState.currentPageIndex = calculating.currentPageIndex
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state of any other type gives null here, so no indices are restored.
        val savedState: LinePageIndicatorSavedState? = state as? LinePageIndicatorSavedState
        super.onRestoreInstanceState(savedState?.superState)

        savedState?.let {
            calculating.restoreCurrentItemIndex(it.currentItemIndex)
            calculating.restoreCurrentSegmentIndex(it.currentSegmentIndex)
            calculating.restoreCurrentPageIndex(it.currentPageIndex)
        }
    }

    /**
     * Scroll progress is only forwarded; the indicator itself moves only when onPageSelected
     * fires.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        calculating.calculatePositions(position)
        invalidate()
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun setViewPager(viewPager: ViewPager) {
        // Setting the same pager again returns early, so this view never registers itself twice as
        // its listener.
        if (this.viewPager == viewPager) {
            return
        }
        if (this.viewPager != null) {
            this.viewPager?.removeOnPageChangeListener(this)
        }
        if (viewPager.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        }
        this.viewPager = viewPager
        this.viewPager?.addOnPageChangeListener(this)
        // The adapter count is read only here, so the item count follows the adapter as it was
        // when the pager was attached.
        calculating.itemsCount = viewPager.adapter?.count ?: 0
        // Both derived counts are computed after itemsCount is set, because they are based on it.
        calculating.calculateRemainderSegmentsCount()
        calculating.calculatePagesCount()
        invalidate()
    }

    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        this.listener = listener
    }

    override fun show() {
        this.visibility = View.VISIBLE
    }

    override fun gone() {
        this.visibility = View.GONE
    }

    /**
     * Holds the three indices; writeToParcel and the Parcel constructor must keep the same field
     * order.
     */
    private class LinePageIndicatorSavedState : BaseSavedState {
        var currentItemIndex: Int = 0
        var currentSegmentIndex: Int = 0
        var currentPageIndex: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            currentItemIndex = source.readInt()
            currentSegmentIndex = source.readInt()
            currentPageIndex = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(currentItemIndex)
            dest.writeInt(currentSegmentIndex)
            dest.writeInt(currentPageIndex)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which the Parcelable machinery requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<LinePageIndicatorSavedState?> = object : Parcelable.Creator<LinePageIndicatorSavedState?> {
                override fun createFromParcel(source: Parcel): LinePageIndicatorSavedState? {
                    return LinePageIndicatorSavedState(source)
                }

                override fun newArray(size: Int): Array<LinePageIndicatorSavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
