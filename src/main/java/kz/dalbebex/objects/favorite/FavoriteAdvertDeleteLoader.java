/*
 * Removes an advert from favorites on a background thread, first locally and then on the server
 * when the user is logged in. The advert id arrives through the bundle made by createBundle.
 * loadInBackground clears the local favorite flag and calls the repository; on success it deletes
 * the local row, otherwise it marks the row to be sent later. The resulting FavoriteResponse is
 * cached, so a restarted loader redelivers it instead of repeating the request until the loader is
 * reset.
 */
package kz.dalbebex.objects.favorite;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import kotlin.Lazy;

import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.model.Response;
import kz.dalbebex.api.exception.ResponseException;
import kz.dalbebex.api.response.FavoriteResponse;
import kz.dalbebex.db.DBFavorites;
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository;
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepositoryKt;
import kz.dalbebex.utils.PreferenceUtils;

import org.koin.java.KoinJavaComponent;

public class FavoriteAdvertDeleteLoader extends AsyncTaskLoader<FavoriteResponse> {

    private static final String TAG = "FavoriteAdvertDeleteLoader";
    private static final String ADVERT_ID = "id";

    /**
     * Resolved from Koin on the first getValue call, which happens in loadInBackground and only
     * for logged-in users.
     */
    private final Lazy<FavoriteAdvertsRepository> mFavoriteAdvertsRepositoryLazy = KoinJavaComponent.inject(FavoriteAdvertsRepository.class);

    /**
     * Last delivered result; null means nothing has loaded since creation or the last reset.
     */
    private FavoriteResponse mFavoriteResponse;
    private String mAdvertId;

    public FavoriteAdvertDeleteLoader(Context context, Bundle arguments) {
        super(context);
        mAdvertId = arguments.getString(ADVERT_ID);
    }

    public static Bundle createBundle(String advertId) {
        Bundle bundle = new Bundle();
        bundle.putString(ADVERT_ID, advertId);
        return bundle;
    }

    @Override
    protected void onStartLoading() {
        // The first start runs loadInBackground; later starts redeliver the cached response
        // without a new request.
        if (mFavoriteResponse == null) {
            forceLoad();
        } else {
            deliverResult(mFavoriteResponse);
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        mFavoriteResponse = null;
    }

    @Override
    public void deliverResult(FavoriteResponse data) {
        super.deliverResult(data);
        // Cached after delivery so onStartLoading can reuse it.
        mFavoriteResponse = data;
    }

    @Override
    public FavoriteResponse loadInBackground() {
        // The local favorite flag is cleared before any network call, so the advert shows as
        // removed even if the server request fails.
        DBFavorites.getInstance().updateAdvertStatus(mAdvertId, false);

        if (PreferenceUtils.isLoggedIn(getContext())) {
            Response<FavoriteResponse, Exception> result = mFavoriteAdvertsRepositoryLazy.getValue().removeFavoriteAdvertFromApi(
                    PreferenceUtils.getLastFavoriteUpdatedAt(), mAdvertId, FavoriteAdvertsRepositoryKt.DEFAULT_ADVERT_TYPE);

            FavoriteResponse response;
            // Any result other than Success is cast to Response.Error, and its exception is
            // wrapped in a FavoriteResponse.
            if (result instanceof Response.Success) {
                response = ((Response.Success<FavoriteResponse>) result).getResult();
            } else {
                Exception error = ((Response.Error<Exception>) result).getError();
                Logger.e(TAG, "Error deleting advert " + mAdvertId);
                response = new FavoriteResponse(error);
            }

            // Only a confirmed server success deletes the local row; a null or failed response
            // keeps it, flagged as needing to be sent for a later sync.
            if (response != null && response.isSuccess()) {
                DBFavorites.getInstance().removeAdvertById(mAdvertId);
            } else {
                DBFavorites.getInstance().updateAdvertNeedToSend(mAdvertId, true);
            }

            return response;

        } else {
            // When logged out, the removal is queued locally and an authentication error is
            // returned as the result.
            DBFavorites.getInstance().updateAdvertNeedToSend(mAdvertId, true);
            return new FavoriteResponse(new ResponseException.AuthenticationException("User is not authenticated"));
        }
    }
}
