/*
 * Removes an advert from favorites on the device first, then syncs the removal with the server
 * when credentials are stored. The database flag is cleared and the presenter is notified before
 * any network call, so the screen can update without waiting for the server. If the API call
 * succeeds, the row is deleted and the server's update timestamp is saved. If the call fails, or
 * no credentials exist, the advert is marked as needing to be sent later.
 */
package kz.dalbebex.favorites.domain

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.db.DBFavorites
import kz.dalbebex.utils.PreferenceUtils

private val TAG = Logger.makeLogTag("RemoveAdvertFromFavoritesUseCase")

class RemoveAdvertFromFavoritesUseCase(
    private val favoriteAdvertsRepository: FavoriteAdvertsRepository,
    private val credentialStorage: CredentialStorage,
    private val dbFavorites: DBFavorites
) {

    fun execute(advertId: String, presenter: Presenter) {
        dbFavorites.updateAdvertStatus(advertId, false)
        presenter.onAdvertRemovedFromLocalFavorites(advertId)
        // With no stored credentials no request is made; the advert stays in the database, flagged
        // for a later send.
        if (credentialStorage.read() != null) {
            when (val result =
                favoriteAdvertsRepository.removeFavoriteAdvertFromApi(
                    PreferenceUtils.getLastFavoriteUpdatedAt(),
                    advertId,
                    1
                )) {
                is Response.Success -> {
                    dbFavorites.removeAdvertById(advertId)
                    PreferenceUtils.saveLastUpdateFavoriteTime(result.result.lastUpdatedAt)
                }
                is Response.Error -> {
                    Logger.e(TAG, "Error deleting advert $advertId")
                    dbFavorites.updateAdvertNeedToSend(advertId, true)
                }
            }
        } else {
            dbFavorites.updateAdvertNeedToSend(advertId, true)
        }
    }

    interface Presenter {
        /**
         * The empty default body lets implementers skip this callback.
         */
        fun onAdvertRemovedFromLocalFavorites(advertId: String) {}
    }
}
