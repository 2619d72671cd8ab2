/*
 * Pages through favorite adverts by id. getFavoriteAdverts rebuilds the ordered id list and
 * returns the first page. getMoreAdverts continues from currentFavoriteAdvertIdEndIndex, and
 * canLoadMore compares that index with the list end. reloadAdverts fetches only ids that now sit
 * ahead of the previous first id. Every fetch goes through requestAdvertIds, which keeps live or
 * archived adverts, attaches notes, saves them through the favorites manager and adds view counts.
 * getFavoriteAdverts must run first, since the other calls depend on the list and cursor it sets.
 */
package kz.dalbebex.favorites.domain

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.domain.AddViewCountToAdvertsUseCase
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.db.DBFavorites
import kz.dalbebex.main.domain.NotesRepository
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.Favorite
import kz.dalbebex.objects.favorite.FavoriteManager
import kz.dalbebex.utils.toSafeLong

private val TAG = Logger.makeLogTag("FavoriteAdvertsInteractor")

/**
 * Used as the page size, the number of ids requested per page.
 */
private const val DEFAULT_OFFSET = 25

class FavoriteAdvertsInteractor(
    private val favoritesManager: FavoriteManager,
    private val addViewCountToAdvertsUseCase: AddViewCountToAdvertsUseCase,
    private val dbFavorites: DBFavorites,
    private val credentialStorage: CredentialStorage,
    private val advertRepository: AdvertAppRepository,
    private val noteRepository: NotesRepository
) {

    /**
     * Index in allFavIdsList of the last id already handed out. Int.MAX_VALUE keeps canLoadMore
     * false until the first load.
     */
    private var currentFavoriteAdvertIdEndIndex = Int.MAX_VALUE
    /**
     * Kept from the latest load so requestAdvertIds can pass it to saveAdverts.
     */
    private var favoritesToUpdateInDb: Map<String, Favorite> = emptyMap()
    private var allFavIdsList: MutableList<String> = mutableListOf()

    fun getFavoriteAdverts(): List<Advert> {
        val isLoggedIn = credentialStorage.read() != null
        favoritesToUpdateInDb = favoritesManager.getFavoritesToUpdateInDb(isLoggedIn)
        updateFavIdsList(favoritesToUpdateInDb)
        // The cursor is set to 24 even when fewer ids exist. With 10 ids lastIndex is 9, so
        // canLoadMore is false.
        currentFavoriteAdvertIdEndIndex = DEFAULT_OFFSET - 1

        val idsToRequest = allFavIdsList.take(DEFAULT_OFFSET)
        return requestAdvertIds(advertsIds = idsToRequest, isLoggedIn = isLoggedIn)
    }

    fun reloadAdverts(): List<Advert> {
        val isLoggedIn = credentialStorage.read() != null
        favoritesToUpdateInDb = favoritesManager.getFavoritesToUpdateInDb(isLoggedIn)

        // Captures the old first id before the list is rebuilt, and an empty list returns at once
        // without rebuilding.
        val lastLoadedAdvertId = allFavIdsList.firstOrNull() ?: return emptyList()
        updateFavIdsList(favoritesToUpdateInDb)

        val idsToRequest = mutableListOf<String>()
        // Collects the new ids placed ahead of the old first id, and all ids if that id is gone.
        // Old [a, b] and new [c, a, b] request [c], and the cursor moves by one so it keeps
        // pointing at the same advert.
        for (advertId in allFavIdsList) {
            if (advertId == lastLoadedAdvertId) {
                break
            }
            idsToRequest.add(advertId)
        }
        currentFavoriteAdvertIdEndIndex += idsToRequest.size

        return requestAdvertIds(advertsIds = idsToRequest, isLoggedIn = isLoggedIn)
    }

    fun canLoadMore(): Boolean =
        currentFavoriteAdvertIdEndIndex < allFavIdsList.lastIndex

    fun getMoreAdverts(): List<Advert> {
        if (allFavIdsList.isEmpty()) return emptyList()

        val isLoggedIn = credentialStorage.read() != null
        val startPosition = currentFavoriteAdvertIdEndIndex + 1
        if (startPosition > allFavIdsList.lastIndex) {
            return emptyList()
        }

        // With 60 ids and the cursor at 24: start 25, finish 50, ids 25..49, cursor 49. The next
        // call gets start 50 and finish 75, clamped to 60 with the cursor at 60, so later calls
        // return empty.
        var finishPosition = startPosition + DEFAULT_OFFSET
        if (finishPosition > allFavIdsList.lastIndex) {
            finishPosition = allFavIdsList.size
            currentFavoriteAdvertIdEndIndex = finishPosition
        } else {
            currentFavoriteAdvertIdEndIndex = finishPosition - 1
        }

        val advertIds = allFavIdsList.subList(startPosition, finishPosition)
        return requestAdvertIds(advertsIds = advertIds, isLoggedIn = isLoggedIn)
    }

    private fun requestAdvertIds(advertsIds: List<String>, isLoggedIn: Boolean): List<Advert> {
        if (advertsIds.isEmpty()) {
            return emptyList()
        }

        return try {
            when (val response = advertRepository.getAdverts(advertsIds)) {
                is Response.Success -> {
                    // Dropped adverts still count toward the cursor, so a page can hold fewer than
                    // DEFAULT_OFFSET adverts.
                    val adverts = response.result.filter { it.isLive || it.isArchived }
                    if (isLoggedIn) {
                        // Notes are refreshed from the API only when logged in, and getNote
                        // otherwise reads what the repository already holds.
                        noteRepository.loadNotesFromApi()
                    }
                    adverts.forEach { it.note = noteRepository.getNote(it.id.toSafeLong()) }
                    favoritesManager.saveAdverts(favoritesToUpdateInDb, adverts)
                    favoritesManager.modifyWithAdditionalInfo(adverts)
                    addViewCountToAdvertsUseCase.execute(adverts = adverts)
                    adverts
                }
                is Response.Error -> {
                    Logger.e(TAG, "Error loadAdverts adverts ${response.error.message}", response.error)
                    emptyList()
                }
            }
        } catch (exception: Exception) {
            // Any thrown exception yields an empty list without logging.
            emptyList()
        }
    }

    /**
     * Keys of the pending-update map come first in map order, then database ids in descending
     * order. Ids are not de-duplicated, so one in both sources appears twice.
     */
    private fun updateFavIdsList(idsToUpdate: Map<String, Favorite>) {
        allFavIdsList.run {
            clear()
            addAll(idsToUpdate.keys)
            addAll(dbFavorites.getAdvertIdsSortedDesc())
        }
    }
}
