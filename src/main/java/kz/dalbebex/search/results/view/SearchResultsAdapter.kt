/*
 * Maps each search result's kind string to a RecyclerView view type and builds the matching
 * holder. Adverts and static blocks are rendered from server-driven templates, banner and native
 * slots get ad containers, and anything else becomes a bare empty view. For a static kind,
 * getItemViewType registers the kind in two maps, so onCreateViewHolder can later turn that number
 * back into a template key. Templates sit in a mutable map that updateTemplates can extend after
 * construction, and a template missing when a holder is created yields an empty holder. Recycled
 * native ad holders are told to release their ad layout and loader.
 */
package kz.dalbebex.search.results.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter

import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.albevo.sdk.util.ViewRemover
import kz.dalbebex.R
import kz.dalbebex.ads.SearchResultsAdProvider
import kz.dalbebex.objects.bff.SearchResult

@Suppress("TooManyFunctions", "LongParameterList")
class SearchResultsAdapter(
    private val bffComponentRenderer: BffComponentRenderer,
    private val lifecycleOwner: LifecycleOwner,
    private val actionPerformer: BffActionPerformer,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val imageLoadStatusListener: ImageLoadStatusListener,
    private val templates: MutableMap<String, BffComponentModel>,
    private val searchResultsAdProvider: SearchResultsAdProvider? = null,
    private val searchType: String
) : ListAdapter<SearchResult, SearchResultsViewHolder>(DiffCallback) {

    /**
     * One remover is shared by every native ad holder this adapter creates.
     */
    private val viewRemover = ViewRemover()

    /**
     * Forward and reverse lookups between a static kind and its assigned view type; only
     * getStaticViewType fills them and nothing clears them, so a kind keeps its number for the
     * adapter's lifetime.
     */
    private val viewTypes = mutableMapOf<String, Int>()
    private val viewKeys = mutableMapOf<Int, String>()

    /**
     * Advert and static holders render their template once, when the holder is created; the item's
     * data arrives later through bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        ADVERT_VIEW_TYPE -> {
            val advertTemplate = templates[KIND_ADVERT_KEY]
            // Without an advert template at creation time, the row becomes a plain empty View
            // whose bind does nothing.
            if (advertTemplate != null) {
                val component = bffComponentRenderer.renderComponent(
                    componentModel = advertTemplate,
                    parentViewGroup = parent,
                    bffActionPerformer = actionPerformer,
                    lifecycleOwner = lifecycleOwner,
                    1
                )
                AdvertViewHolder(
                    itemView = component.view,
                    bffComponentModel = advertTemplate,
                    actionPerformer = actionPerformer,
                    imageLoadManager = imageLoadManager,
                    imageLoadStatusListener = imageLoadStatusListener,
                    searchType = searchType
                )
            } else {
                SearchResultsViewHolder(itemView = View(parent.context))
            }
        }
        in STATIC_VIEW_TYPE_OFFSET..Int.MAX_VALUE -> {
            // The view type is turned back into its kind through viewKeys, then into the template
            // stored under that kind.
            val staticTemplate = viewKeys[viewType]?.let { templates[it] }
            if (staticTemplate != null) {
                val component = bffComponentRenderer.renderComponent(
                    componentModel = staticTemplate,
                    parentViewGroup = parent,
                    bffActionPerformer = actionPerformer,
                    lifecycleOwner = lifecycleOwner,
                    1
                )
                StaticSearchResultsViewHolder(itemView = component.view)
            } else {
                SearchResultsViewHolder(itemView = View(parent.context))
            }
        }
        // Both banner holders get a full-width, wrap-content FrameLayout padded top and bottom by
        // padding_4x; the ad provider passed on may be null, since it defaults to null.
        DFP_BANNER_AD_VIEW_TYPE -> DfpBannerViewHolder(
            searchResultsAdProvider = searchResultsAdProvider,
            view = FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                val verticalPadding = this.resources.getDimension(R.dimen.padding_4x).toInt()
                setPadding(0, verticalPadding, 0, verticalPadding)
            }
        )
        YANDEX_BANNER_AD_VIEW_TYPE -> BannerYandexViewHolder(
            searchResultsAdProvider = searchResultsAdProvider,
            view = FrameLayout(
                parent.context
            ).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                val verticalPadding = this.resources.getDimension(R.dimen.padding_4x).toInt()
                setPadding(0, verticalPadding, 0, verticalPadding)
            }
        )
        // The native holder gets no padding, because it swaps its own inflated layout into this
        // frame.
        YANDEX_NATIVE_AD_VIEW_TYPE -> YandexNativeAdViewHolder(
            view = FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            },
            viewRemover = viewRemover
        )
        else -> SearchResultsViewHolder(itemView = View(parent.context))
    }

    override fun onBindViewHolder(holder: SearchResultsViewHolder, position: Int) {
        // Every holder receives bind; the base holder ignores it, so empty rows stay blank.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onViewRecycled(holder: SearchResultsViewHolder) {
        super.onViewRecycled(holder)

        // Only native Yandex holders have work to undo when recycled.
        when (holder) {
            is YandexNativeAdViewHolder -> holder.onViewHolderRecycled()
        }
    }

    /**
     * A null kind, or an unknown kind that does not contain "static_", falls to EMPTY_VIEW_TYPE;
     * the check is contains, so "x_static_y" also counts as static.
     */
    override fun getItemViewType(position: Int) = when (val kind = getItem(position)?.kind) {
        null -> EMPTY_VIEW_TYPE
        KIND_ADVERT_KEY -> ADVERT_VIEW_TYPE
        BANNER_DFP_AD_KEY -> DFP_BANNER_AD_VIEW_TYPE
        BANNER_YANDEX_AD_KEY -> YANDEX_BANNER_AD_VIEW_TYPE
        NATIVE_YANDEX_AD_KEY -> YANDEX_NATIVE_AD_VIEW_TYPE
        else -> if (kind.contains(STATIC_PREFIX_KEY)) getStaticViewType(kind) else EMPTY_VIEW_TYPE
    }

    fun updateTemplates(map: Map<String, BffComponentModel>) {
        // putAll overwrites entries with the same key, but holders already created keep the
        // template they were rendered with, and the adapter is not notified.
        this.templates.putAll(map)
    }

    // Each distinct static kind gets its own view type, starting at STATIC_VIEW_TYPE_OFFSET
    private fun getStaticViewType(kind: String): Int {
        if (!viewTypes.containsKey(kind)) {
            // The number of kinds seen so far is the next index: with "static_a" and "static_b"
            // registered, "static_c" gets 1000 + 2 = 1002.
            val currentViewType = viewTypes.keys.count()
            viewTypes[kind] = STATIC_VIEW_TYPE_OFFSET + currentViewType
            viewKeys[STATIC_VIEW_TYPE_OFFSET + currentViewType] = kind
        }

        // The !! holds because the kind was inserted above if it was absent.
        return viewTypes[kind]!!
    }
}

/**
 * The fixed view types stay below STATIC_VIEW_TYPE_OFFSET, so they never clash with static types.
 */
private const val ADVERT_VIEW_TYPE = 0
private const val EMPTY_VIEW_TYPE = 1
private const val DFP_BANNER_AD_VIEW_TYPE = 2
private const val YANDEX_BANNER_AD_VIEW_TYPE = 3
private const val YANDEX_NATIVE_AD_VIEW_TYPE = 4
private const val STATIC_VIEW_TYPE_OFFSET = 1000

private const val STATIC_PREFIX_KEY = "static_"
private const val KIND_ADVERT_KEY = "advert"
private const val BANNER_DFP_AD_KEY = "banner_dfp"
private const val NATIVE_YANDEX_AD_KEY = "native_yandex"
private const val BANNER_YANDEX_AD_KEY = "banner_yandex"
