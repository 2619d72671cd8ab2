/*
 * Shows a grid of adverts related to one advert inside a server-driven component. The host must
 * call loadView first, because it creates the lateinit views and sets up the grid, the adapter and
 * the retry button. configureViewWithModel then applies the model attributes, reads advert_id and
 * starts loading. Loading fetches on the IO dispatcher and switches to the main thread to show the
 * list, hide the component or offer retry. Tapping an item logs an analytics event and then opens
 * that advert's details screen.
 */
package kz.dalbebex.bff.relatedadverts.presentation

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.steps.photo.SpaceItemDecoration
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.bff.relatedadverts.data.RelatedAdvertsRepository
import kz.dalbebex.bff.relatedadverts.domain.RelatedAdvert
import kz.dalbebex.extensions.gone
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.toSafeLong

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Fallback id sent to the repository and to analytics when no model has supplied advert_id.
 */
private const val UNKNOWN_ID_KEY = "unknown"

/**
 * Analytics key whose value comes from item.isFlatLayout.
 */
private const val IS_NEW_BUILDING_KEY = "is_new_building"

class RelatedAdvertsComponent : BffComponent, BffComponentActionPerformer, KoinComponent, RelatedAdvertClickListener {

    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    private lateinit var progressBar: ProgressBar
    private lateinit var retryView: ImageView
    private lateinit var recyclerView: RecyclerView

    private val advertDetailsRouter: AdvertDetailsRouter by inject()
    private val relatedAdvertsRepository: RelatedAdvertsRepository by inject()
    private val analyticsFacade: AnalyticsFacade by inject()

    private val relatedAdvertsAdapter = RelatedAdvertsAdapter(this)
    /**
     * Holds the id from the most recent model; the retry button, the loader and the click
     * analytics all read it.
     */
    private var advertId: String = UNKNOWN_ID_KEY

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(
                R.layout.component_related_adverts,
                parentView,
                false
        )
        recyclerView = view.findViewById(R.id.component_related_adverts_recycler_view)
        // Column count is taken from an integer resource defined for the photo step of advert
        // creation, so changing that resource changes this grid too.
        val spanCount = recyclerView.resources.getInteger(R.integer.fragment_advert_create_photo_span_count)
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.adapter = relatedAdvertsAdapter
        val spacing = recyclerView.resources.getDimensionPixelSize(R.dimen.padding_4x)
        recyclerView.addItemDecoration(SpaceItemDecoration(spacing))
        progressBar = view.findViewById(R.id.component_related_adverts_progress_bar)
        retryView = view.findViewById<ImageView>(R.id.component_related_adverts_retry).apply {
            // The lambda reads the field when clicked, so retry always uses the latest configured
            // id.
            setOnClickListener { loadRelatedAdverts(advertId) }
        }
    }

    override fun onItemClicked(item: RelatedAdvert) {
        sendRelatedAdvertClickEvent(item)
        val target = view.context
        val intent = advertDetailsRouter.createIntent(target, item.id.toSafeLong()).apply {
            // With SINGLE_TOP, a details activity already at the top of the stack is reused
            // instead of a second one being stacked.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        target.startActivity(intent)
    }

    private fun sendRelatedAdvertClickEvent(item: RelatedAdvert) {
        analyticsFacade.sendEvent(
            "click_on_similar_ad",
            mapOf(
                "advert_id" to advertId,
                "similar_advert_id" to item.id,
                IS_NEW_BUILDING_KEY to item.isFlatLayout
            )
        )
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        view.configureAttributes(model.attributes)
        (model.attributes["advert_id"])?.let {
            advertId = it.toString()
        }
        loadRelatedAdverts(advertId)
    }

    private fun loadRelatedAdverts(advertId: String) {
        retryView.setGone()
        progressBar.setVisible()
        // The repository call runs off the main thread, and every view change after it happens
        // inside withContext(Dispatchers.Main).
        GlobalScope.launch(Dispatchers.IO) {
            val result = relatedAdvertsRepository.getRelatedAdverts(advertId)
            withContext(Dispatchers.Main) {
                when (result) {
                    is Response.Success -> {
                        val relatedAdverts = result.result
                        if (relatedAdverts.isEmpty()) {
                            // An empty result hides the whole component, so the progress bar
                            // disappears along with it.
                            view.gone()
                        } else {
                            progressBar.setGone()
                            relatedAdvertsAdapter.setList(relatedAdverts)
                        }
                    }
                    is Response.Error -> {
                        progressBar.setGone()
                        retryView.setVisible()
                    }
                }
            }
        }
    }
}
