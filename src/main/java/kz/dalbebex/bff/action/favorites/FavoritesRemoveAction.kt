/*
 * Removes an advert from favorites with a single loader. The id from the component's custom data,
 * kept as a string, drives a FavoriteAdvertDeleteLoader under id 2 of the activity's
 * LoaderManager. When it finishes, a snackbar is shown, the listener hears that the action
 * finished, the loader is destroyed so a later removal loads anew, and the shared observable
 * receives true, the same value the add action posts.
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
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.objects.favorite.FavoriteAdvertDeleteLoader
import kz.dalbebex.utils.observer.Observable

private const val ACTION_FAVORITE_REMOVE = "favorites:remove"
private const val ID_KEY = "id"
private const val L_REMOVE_FAVORITE = 2

class FavoritesRemoveAction(
    private val favoritesActionObservable: Observable<Boolean>
) : BffAction {

    /**
     * Returns false because completion arrives later through the listener. With no id or no
     * activity, nothing starts and the listener is never called.
     */
    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        getAdvertId(context.componentModel?.target?.customData)?.let { id ->
            context.uiViewActivity?.supportLoaderManager
                ?.initLoader(
                    L_REMOVE_FAVORITE,
                    FavoriteAdvertDeleteLoader.createBundle(id),
                    getRemoveCallbacks(context, listener)
                )
        }

        // async action
        return false
    }

    private fun getRemoveCallbacks(context: BffActionContext, listener: BffActionListener?) =
        object : LoaderManager.LoaderCallbacks<FavoriteResponse> {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<FavoriteResponse> =
                FavoriteAdvertDeleteLoader(context.uiViewActivity as Context, args!!)

            // As in the add action, the response is not checked before success is reported.
            override fun onLoadFinished(loader: Loader<FavoriteResponse>, data: FavoriteResponse) {
                onRemoveFromFavoritesSuccessful(context)
                listener?.onActionFinished(BffIdentifier(ACTION_FAVORITE_REMOVE))
                context.uiViewActivity?.supportLoaderManager?.destroyLoader(L_REMOVE_FAVORITE)
                favoritesActionObservable.post(true)
            }

            override fun onLoaderReset(loader: Loader<FavoriteResponse>) = Unit
        }

    internal fun onRemoveFromFavoritesSuccessful(context: BffActionContext) {
        context.uiViewActivity?.findViewById<View>(android.R.id.content)?.let {
            Snackbar.make(it, R.string.fragment_advert_detail_delete_favorite_success, Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Unlike the add action, the id is not parsed, so any value's string form passes through: 42
     * becomes "42" and 42.0 becomes "42.0". A missing key or a null map yields null.
     */
    private fun getAdvertId(customData: Map<String, Any?>?): String? {
        var advertId: String? = null
        customData?.get(ID_KEY)?.run {
            advertId = this.toString()
        }
        return advertId
    }
}
