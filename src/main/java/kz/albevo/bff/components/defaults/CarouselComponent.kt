/*
 * Shows a horizontally paged carousel of child components with a page counter. loadView inflates
 * the carousel layout, finds the ViewPager and the indicator TextView, and creates the adapter.
 * addChildComponent appends each child to the adapter's list and refreshes the counter.
 * configureViewWithModel merges the model, attaches the adapter, registers this object as the page
 * listener, styles the indicator and root view, and installs an item click handler that runs the
 * target's actions. Page selection updates the counter through onPageSelected.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import java.lang.ref.WeakReference

import kz.torvilio.bff.R
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.utilities.mergeComponentModel

private const val POSITION = "position"

/**
 * Default implementation for a Carousel
 */
class CarouselComponent : BffComponentWithChildren, BffComponentActionPerformer,
    ViewPager.OnPageChangeListener {
    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    private lateinit var adapter: CarouselComponentAdapter
    private lateinit var viewPager: ViewPager
    private lateinit var pageIndicator: TextView

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater
            .from(context)
            .inflate(R.layout.component_carousel, parentView, false)
        viewPager = view.findViewById(R.id.component_carousel_view_pager)
        pageIndicator = view.findViewById(R.id.component_carousel_page_indicator)

        // The adapter is created here, so addChildComponent works after loadView even before the
        // adapter is attached to the pager.
        adapter = CarouselComponentAdapter()
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val finalModel = recycledComponentModel.let { recycledModel ->
            recycledModel?.let { mergeComponentModel(it, model) }
        } ?: model
        recycledComponentModel = finalModel

        with(viewPager) {
            // The qualified this is needed because, inside with(viewPager), a bare adapter would
            // refer to the ViewPager's own property.
            adapter = this@CarouselComponent.adapter
            addOnPageChangeListener(this@CarouselComponent)
        }

        finalModel.attributes?.let {
            // The indicator and the root view get the same attribute map.
            with(pageIndicator) { configureAttributes(it) }
            with(view) { configureAttributes(it) }
        }

        // The listener captures this call's finalModel, and the next configure replaces it. Each
        // action identifier in the target gets one performAction call with the page position under
        // "position". Nothing runs if the performer has been collected.
        adapter.carouselItemClickListener = CarouselComponentAdapter.CarouselItemClickListener { position ->
            val eventData = mapOf<String, Any>("position" to position)
            finalModel.also { string ->
                string.target?.actionIdentifiers?.forEach { targetId ->
                    actionPerformerRef.get()?.performAction(targetId, finalModel, eventData)
                }
            }
        }
    }

    override fun addChildComponent(component: BffComponent) {
        adapter.childComponents.add(component)
        adapter.notifyDataSetChanged()
        // The counter is refreshed after every added child, so the total stays current. For
        // example, adding a third child while on page 0 shows page 1 of 3.
        showPageIndicator(viewPager.currentItem)
    }

    /**
     * Only page selection affects the counter, so the other two callbacks are left empty.
     */
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        showPageIndicator(position)
    }

    private fun showPageIndicator(position: Int) {
        // ViewPager positions start at zero, so position 2 with 5 pages formats "3" and "5" into
        // the resource string.
        val currentPage = position + 1
        val count = adapter.count

        // The indicator is made visible on the first call here, which happens when a child is
        // added or a page is selected.
        pageIndicator.visibility = View.VISIBLE
        pageIndicator.text = view.resources.getString(
            R.string.component_carousel_page_indicator_text_fmt,
            currentPage.toString(),
            count.toString()
        )
    }
}
