/*
 * Shows the complex list as one RecyclerView with three kinds of row. getItemViewType maps each
 * item's class to a layout id. onCreateViewHolder inflates that id and builds the matching holder,
 * and each bind hands the item to its holder. ListAdapter with DiffCallback works out the changes
 * when a new list is submitted. A change that carries payloads for a card runs only
 * bindWithPayload; every other bind runs the holder's full bind.
 */
package kz.dalbebex.complex.results.presentation.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.dalbebex.R
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.complex.domain.model.ComplexListBaseItem
import kz.dalbebex.complex.domain.model.ComplexListHeader
import kz.dalbebex.complex.domain.model.ComplexListLandingButton
import kz.dalbebex.complex.results.presentation.ComplexAdvertItemListener

// View types are the layout ids of the rows
private const val ADVERT_VIEW_TYPE = R.layout.layout_complex_advert
private const val HEADER_VIEW_TYPE = R.layout.layout_complex_list_header
private const val LANDING_BUTTON_VIEW_TYPE = R.layout.layout_complex_list_landing_button

/**
 * The complex list: a header, the landing button and the complex cards. A Bundle payload rebinds
 * only a card's favorite icon.
 */
class ComplexListAdapter(
    private val complexDetailsRouter: ComplexDetailsRouter,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val imageLoadStatusListener: ImageLoadStatusListener,
    private val complexAdvertItemListener: ComplexAdvertItemListener,
    private val onComplexListLandingClicked: (url: String) -> Unit
) : ListAdapter<ComplexListBaseItem, BaseComplexViewHolder>(DiffCallback) {

    /**
     * An item of any other kind throws IllegalArgumentException, so a new ComplexListBaseItem kind
     * needs a branch here and one in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = getItem(position)) {
            is ComplexAdvert -> ADVERT_VIEW_TYPE
            is ComplexListHeader -> HEADER_VIEW_TYPE
            is ComplexListLandingButton -> LANDING_BUTTON_VIEW_TYPE
            else -> throw IllegalArgumentException("Unknown complex list item $item")
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseComplexViewHolder {
        // The view type is itself the layout id, so it can be inflated directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            // Only card holders get the router, the image loader, the status listener and the item
            // listener; the header holder takes just the view, and the landing holder takes the
            // view and the click callback.
            ADVERT_VIEW_TYPE -> ComplexAdvertViewHolder(
                view,
                imageLoadManager,
                imageLoadStatusListener,
                complexDetailsRouter,
                complexAdvertItemListener
            )
            HEADER_VIEW_TYPE -> ComplexListHeaderViewHolder(view)
            LANDING_BUTTON_VIEW_TYPE -> ComplexListLandingButtonViewHolder(view, onComplexListLandingClicked)
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseComplexViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Header and landing rows ignore payloads and get the full bind. So does any row when payloads
     * is empty, as on a first bind or a change sent without a payload.
     */
    override fun onBindViewHolder(holder: BaseComplexViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && holder is ComplexAdvertViewHolder) {
            holder.bindWithPayload(payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }
}
