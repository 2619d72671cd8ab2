/*
 * Positional paging source that fetches own adverts from OwnAdvertsRepository, filtered by the
 * current query text, and maps each one to view data with a placeholder image chosen by section.
 * loadInitial and loadRange follow the same path: notify the optional LoadCallback of the start,
 * call the repository synchronously, then either pass mapped items to the paging callback and
 * report success, or log the error and report it. The query text and the LoadCallback are fields
 * read at each load, so setting them changes only loads that start afterwards.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view.adapter

import androidx.paging.PositionalDataSource
import kz.albevo.message.conversation.attach.advert.domain.OwnAdvertsRepository
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertData
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertListData
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData
import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

/**
 * @property ownAdvertsRepository репозиторий для загрузки данных по своим объявлениям
 * @property photoPlaceHolderFactory фабрика заглушек для картинки своего объявления
 * */
internal class OwnAdvertListDataSource(
    private val ownAdvertsRepository: OwnAdvertsRepository,
    private val photoPlaceHolderFactory: MessagePhotoPlaceHolderFactory,
) : PositionalDataSource<OwnAdvertViewData>() {

    /**
     * Optional observer; while null, loads run without notifications.
     */
    private var loadCallback: LoadCallback? = null

    /**
     * Search text sent with every repository request; empty until setQueryText is called.
     */
    private var queryText = EMPTY_STRING

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<OwnAdvertViewData>,
    ) {
        loadCallback?.onStartLoading()

        // Offset and limit come straight from the paging params, so the repository is asked for
        // exactly the requested window.
        val ownAdvertsResponse = ownAdvertsRepository.getOwnAdverts(
            offset = params.requestedStartPosition,
            limit = params.requestedLoadSize,
            text = queryText,
        )

        when (ownAdvertsResponse) {
            is Response.Success -> {

                // totalCount tells the paged list the full size; e.g. start 0, 20 items and
                // totalCount 57 let later loadRange calls fetch positions from 20 up to 57.
                val advertData = ownAdvertsResponse.result.items.map(::mapOwnAdvertData)
                val totalCount = ownAdvertsResponse.result.totalCount.toInt()

                callback.onResult(advertData, params.requestedStartPosition, totalCount)
                loadCallback?.onLoadSuccess()
            }
            is Response.Error -> {
                Logger.e(TAG, "can't load adverts", ownAdvertsResponse.error)
                loadCallback?.onLoadError(ownAdvertsResponse.error)
            }
        }
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<OwnAdvertViewData>,
    ) {
        loadCallback?.onStartLoading()

        // Uses the same query text as the initial load, so each page is fetched under the filter
        // that is current when it loads.
        val ownAdvertsResponse = ownAdvertsRepository.getOwnAdverts(
            offset = params.startPosition,
            limit = params.loadSize,
            text = queryText,
        )

        when (ownAdvertsResponse) {
            is Response.Success -> {
                val advertData = ownAdvertsResponse.result.items.map { mapOwnAdvertData(it) }
                // Range loads give only the items; size and position were fixed by the initial
                // load.
                callback.onResult(advertData)
                loadCallback?.onLoadSuccess()
            }
            is Response.Error -> {
                Logger.e(TAG, "can't load adverts", ownAdvertsResponse.error)
                loadCallback?.onLoadError(ownAdvertsResponse.error)
            }
        }
    }

    /**
     * Registers an observer for the start and success of loads as well as for errors.
     */
    fun setLoadCallback(loadCallback: LoadCallback) {
        // Replaces any earlier observer; only one is held at a time.
        this.loadCallback = loadCallback
    }

    /**
     * Clears the whole observer, so start and success notifications stop as well as errors.
     */
    fun removeErrorCallback() {
        this.loadCallback = null
    }

    /**
     * Only loads that begin after this call use the new text; pages already loaded are not fetched
     * again here.
     */
    fun setQueryText(text: String) {
        this.queryText = text
    }

    /**
     * sectionId is converted to Long to choose the placeholder resource, and the repository item
     * is kept unchanged inside the view data.
     */
    private fun mapOwnAdvertData(advertData: OwnAdvertData): OwnAdvertViewData {
        return OwnAdvertViewData(
            onwAdvertData = advertData,
            placeholderDrawableId = photoPlaceHolderFactory.getPhotoPlaceHolderResIdBySection(section = advertData.sectionId.toLong()),
        )
    }

    /**
     * Load progress observer: each load calls onStartLoading first, then onLoadSuccess or
     * onLoadError depending on the response.
     */
    interface LoadCallback {
        fun onStartLoading()
        fun onLoadSuccess()
        fun onLoadError(error: Exception)
    }
}
