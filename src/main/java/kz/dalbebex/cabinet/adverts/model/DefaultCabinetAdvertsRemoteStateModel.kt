/*
 * Keeps the set of advert ids shown in the UI and rebuilds the advert list after page loads,
 * deletions and status changes. An advert can take up a run of list items that share its id.
 * getIndex finds the first and last item of that run, and getResults splices replacement items in
 * its place. Status changes fetch the advert again through BffApi, and a failed request gives the
 * caller null instead of a list.
 */
package kz.dalbebex.cabinet.adverts.model

import java.util.Collections
import kz.albevo.bff.utilities.toSafeInt
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

internal class DefaultCabinetAdvertsRemoteStateModel(
    private val bffApi: BffApi,
    private val exceptionFactory: AbstractExceptionFactory,
) : CabinetAdvertsRemoteStateModel {

    /**
     * Collections.synchronizedSet makes each single add, remove, size or clear call atomic. Ids
     * are parsed with toSafeInt, so count() reports distinct ids, not list items.
     */
    private val displayedAdvertIds: MutableSet<Int> = Collections.synchronizedSet(mutableSetOf())

    override fun count(): Int {
        return displayedAdvertIds.size
    }

    override fun clear() {
        displayedAdvertIds.clear()
    }

    override suspend fun update(
        currentList: List<BffResultsItem>,
        newList: List<BffResultsItem>
    ): List<BffResultsItem> {
        // Update `displayedAdvertIds` to track all the adverts currently available in the UI.
        newList.forEach { advertItem ->
            advertItem.model[ID_KEY]?.let { id ->
                displayedAdvertIds.add(id.toSafeInt())
            }
        }
        // Items already in currentList by equals are skipped, so a page loaded twice adds no
        // duplicates.
        return merge(currentList, newList)
    }

    override suspend fun delete(
        advertId: Int,
        currentList: List<BffResultsItem>?
    ): List<BffResultsItem>? {
        return currentList?.let {
            // If the advert is not in the list, the list comes back unchanged, but its id is still
            // removed from the set.
            val index = getIndex(advertId, it)
            displayedAdvertIds.remove(advertId)
            // Passing no results cuts the advert's whole run of items out of the list.
            index.getResults(
                currentList = it,
                results = emptyList()
            )
        }
    }

    override suspend fun update(
        advertId: Int,
        currentList: List<BffResultsItem>?,
        status: String,
        stateChanged: String,
        showControlButtons: Boolean
    ): List<BffResultsItem>? {
        return currentList?.let {
            // A delete state change skips the network call and only removes the advert's items.
            val results: List<BffResultsItem> = if (stateChanged == STATE_CHANGED_DELETE) {
                emptyList()
            } else {
                // The request carries whether the advert's services block is expanded in the
                // current list.
                when (
                    val response = bffApi
                        .getMyAdvertById(
                            status,
                            advertId,
                            currentList.areServicesExpanded(
                                advertId.toString()
                            ),
                            showControlButtons
                        )
                        .executeSafely(exceptionFactory)
                ) {
                    is Response.Success -> response.result.results
                    is Response.Error -> {
                        Logger.e(
                            TAG,
                            response.error.localizedMessage
                        )
                        // This return leaves update itself: the caller gets null, and both the set
                        // and the list stay untouched.
                        return null
                    }
                }
            }

            // Any state change other than "nothing" drops the id from the set. With "nothing", the
            // id stays counted while its items are replaced in place.
            getIndex(advertId, currentList)
                .also { if (stateChanged != STATE_CHANGED_NOTHING) displayedAdvertIds.remove(advertId) }
                .getResults(
                    currentList = currentList,
                    results = results
                )
        }
    }

    /**
     * Replaces the items between the head and tail index with the provided results.
     *
     * If the head index does not exist, the current list is returned unchanged.
     * If only the tail index does not exist, everything from the head index on is replaced.
     * The results could be `empty`.
     *
     * @receiver is the index of the items to replace.
     */
    private fun HeadTailIndex.getResults(
        currentList: List<BffResultsItem>,
        results: List<BffResultsItem>
    ): List<BffResultsItem> {
        // Example: items [A, X, X, B] with the run at 1..2 and results [Y] give [A, Y, B].
        return if (first != INDEX_NOT_EXISTS) {
            if (last != INDEX_NOT_EXISTS) {
                currentList.subList(0, first) + results + currentList.subList(last + 1, currentList.size)
            } else {
                currentList.subList(0, first) + results
            }
        } else {
            currentList
        }
    }

    private fun getIndex(
        advertId: Int,
        bffResultItems: List<BffResultsItem>
    ): HeadTailIndex {
        // First item whose id matches, or -1 from indexOfFirst when none does.
        val headIndex = bffResultItems.indexOfFirst { it.model[ID_KEY].toSafeInt(NON_ADVERT_ID) == advertId }
        // Walks backwards from the end. Once previous() has returned the match, nextIndex() is
        // that item's index; with size 4 and a match at 2, the result is 2.
        val tailIndex = bffResultItems.listIterator(bffResultItems.size).run {
            while (hasPrevious()) {
                // An unparsable id maps to -1, so items without a readable id never match when
                // scanning backwards.
                if (previous().model[ID_KEY].toSafeInt(NON_ADVERT_ID) == advertId) return@run nextIndex()
            }
            INDEX_NOT_EXISTS
        }
        return HeadTailIndex(headIndex, tailIndex)
    }

    /**
     * True only when a show-more-services item with this id has visibility "gone" under
     * model[show-more-services].attributes. A missing level or a value of the wrong type gives
     * false, and the id is compared with the raw model value as a string.
     */
    private fun List<BffResultsItem>?.areServicesExpanded(
        advertId: String
    ): Boolean {
        return this
            ?.asSequence()
            ?.filter { it.kind == SHOW_MORE_SERVICES }
            ?.find { it.model[ID_KEY] == advertId }
            ?.let { it.model[SHOW_MORE_SERVICES] as? Map<*, *> }
            ?.let { it[ATTRIBUTES_KEY] as? Map<*, *> }
            ?.let { it[VISIBILITY_KEY] as? String }
            ?.equals(GONE_KEY)
            ?: false
    }

    /**
     * The result holds the current items first, then the new ones in their own order. Each new
     * item scans currentList once, so the cost grows with both sizes.
     */
    private fun merge(
        currentList: List<BffResultsItem>,
        newList: List<BffResultsItem>
    ): List<BffResultsItem> {
        val mutableList = mutableListOf<BffResultsItem>()

        mutableList.addAll(currentList)
        newList.forEach {
            if (!currentList.contains(it)) {
                mutableList.add(it)
            }
        }

        return mutableList
    }
}
