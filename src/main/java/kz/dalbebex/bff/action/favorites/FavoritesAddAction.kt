/*
 * Adds an advert to favorites in two chained loader steps. The id from the component's custom data
 * drives an AdvertLoader that fetches the live advert; the result is marked favorite and handed to
 * a FavoriteAdvertSaveLoader. When the save finishes, a snackbar is shown, the listener hears that
 * the action finished, the loader is destroyed and the shared observable receives true. Both steps
 * use the activity's LoaderManager under separate ids, and each step destroys its own id once
 * done.
 */
package kz.dalbebex.bff.action.favorites

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.google.android.material.snackbar.Snackbar
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.R
import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.api.response.Response
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.StorageId
import kz.dalbebex.objects.favorite.FavoriteAdvertSaveLoader
import kz.dalbebex.objects.loaders.AdvertLoader
import kz.dalbebex.utils.observer.Observable

private const val ACTION_FAVORITE_ADD = "favorites:add"
private const val ID_KEY = "id"
/**
 * These ids share the activity's LoaderManager with the remove action's id 2, so they must stay
 * distinct or initLoader would hand back the other action's loader.
 */
private const val L_ADVERT = 0
private const val L_ADD_FAVORITE = 1

class FavoritesAddAction(
    private val favoritesActionObservable: Observable<Boolean>,
    private val scoreViewRepository: ScoreViewRepository
) : BffAction {
    /**
     * Returns false because completion is reported later through the listener. The score
     * repository is set to true even when no id is found or no activity exists, in which case no
     * load starts.
     */
    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        getAdvertId(context.componentModel?.target?.customData)?.run {
            context.uiViewActivity?.supportLoaderManager
                ?.initLoader(
                    L_ADVERT,
                    AdvertLoader.createBundle(this, StorageId.LIVE),
                    getAdvertLoaderCallbacks(context, listener)
                )
        }
        scoreViewRepository.saveFavoriteSaved(true)
        // async action
        return false
    }

    private fun getAdvertLoaderCallbacks(context: BffActionContext, listener: BffActionListener?) =
        object : LoaderManager.LoaderCallbacks<Response<Advert>> {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Response<Advert>> = AdvertLoader(
                context.uiViewActivity as Context, args)

            // A null result ends the chain silently: no save and no listener call.
            override fun onLoadFinished(loader: Loader<Response<Advert>>, data: Response<Advert>) {
                data.result?.let { advert ->
                    advert.setIsFavorite(true)
                    context.uiViewActivity?.supportLoaderManager
                        ?.initLoader(
                            L_ADD_FAVORITE,
                            FavoriteAdvertSaveLoader.createBundle(advert),
                            getFavoritesAddLoaderCallbacks(context, listener)
                        )
                }
                // Destroying the loader, with or without a result, lets a later tap on the same
                // activity start a fresh load; initLoader would otherwise reuse the finished
                // loader with its old result.
                context.uiViewActivity?.supportLoaderManager?.destroyLoader(L_ADVERT)
            }

            override fun onLoaderReset(loader: Loader<Response<Advert>>) = Unit
        }

    internal fun getFavoritesAddLoaderCallbacks(
        context: BffActionContext,
        listener: BffActionListener?
    ) = object : LoaderManager.LoaderCallbacks<FavoriteResponse> {
        // Expects the bundle built by FavoriteAdvertSaveLoader.createBundle; a null args throws
        // here.
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<FavoriteResponse> =
            FavoriteAdvertSaveLoader(context.uiViewActivity as Context, args!!)

        // The response content is not inspected, so any finished load counts as success for the
        // snackbar, the listener and the observable.
        override fun onLoadFinished(loader: Loader<FavoriteResponse>, data: FavoriteResponse) {
            onAddToFavoritesSuccessful(context)
            listener?.onActionFinished(BffIdentifier(ACTION_FAVORITE_ADD))
            context.uiViewActivity?.supportLoaderManager?.destroyLoader(L_ADD_FAVORITE)
            favoritesActionObservable.post(true)
        }

        override fun onLoaderReset(loader: Loader<FavoriteResponse>) = Unit
    }

    internal fun onAddToFavoritesSuccessful(context: BffActionContext) {
        // Anchors the snackbar on the activity's content root; with no activity, nothing is shown.
        context.uiViewActivity?.findViewById<View>(android.R.id.content)?.let {
            Snackbar.make(it, R.string.fragment_advert_detail_save_favorite_success, Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Parses the value's string form. For example, 42 or "42" gives 42L, while 42.0 becomes "42.0"
     * and makes toLong throw NumberFormatException. A missing key or a null map yields null.
     */
    private fun getAdvertId(customData: Map<String, Any?>?): Long? {
        var advertId: Long? = null
        customData?.get(ID_KEY)?.run {
            advertId = this.toString().toLong()
        }

        return advertId
    }
}
