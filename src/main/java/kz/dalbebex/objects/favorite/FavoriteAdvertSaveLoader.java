/*
 * Adds an advert to favorites on a background thread: the advert is saved in the local database,
 * then sent to the server when the user is logged in. The advert comes as a parcelable through the
 * bundle made by createBundle. A server success stores the returned last-updated time in
 * preferences; a failure or a logged-out user flags the advert as needing to be sent. The response
 * is cached after delivery and redelivered on later starts until reset, so the save runs only once
 * per loader.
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
import kz.dalbebex.objects.Advert;
import kz.dalbebex.utils.PreferenceUtils;
import kz.dalbebex.utils.Util;

import org.koin.java.KoinJavaComponent;

public class FavoriteAdvertSaveLoader extends AsyncTaskLoader<FavoriteResponse> {
    private static final String TAG = "FavoriteAdvertSaveLoader";
    private static final String ADVERT = "advert";

    /**
     * Resolved lazily from Koin the first time loadInBackground needs it.
     */
    private final Lazy<FavoriteAdvertsRepository> mFavoriteAdvertsRepositoryLazy = KoinJavaComponent.inject(FavoriteAdvertsRepository.class);

    /**
     * Null until a result is delivered, and again after onReset.
     */
    private FavoriteResponse mFavoriteResponse;
    private Advert mAdvert;

    public FavoriteAdvertSaveLoader(Context context, Bundle arguments) {
        super(context);
        mAdvert = arguments.getParcelable(ADVERT);
    }

    public static Bundle createBundle(Advert advert) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ADVERT, advert);
        return bundle;
    }

    @Override
    protected void onStartLoading() {
        // Forces a background load only when no result is cached yet.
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
        // Stored after delivery so a restart redelivers the same response.
        mFavoriteResponse = data;
    }

    @Override
    public FavoriteResponse loadInBackground() {
        // The local save happens before, and regardless of, the server call.
        DBFavorites.getInstance().saveAdvert(mAdvert);

        if (PreferenceUtils.isLoggedIn(getContext())) {

            // The stored added-date is formatted for the request, and a missing note is sent as an
            // empty string.
            String addedDate = Util.getDate(mAdvert.mFavoriteAddedDate);
            String note = mAdvert.getNote() == null ? "" : mAdvert.getNote();
            // Sends the last favorite update time kept in preferences along with the advert id,
            // date, note and default advert type.
            Response<FavoriteResponse, Exception> favoriteResponseResult = mFavoriteAdvertsRepositoryLazy.getValue().saveFavoriteAdvertToApi(
                    PreferenceUtils.getLastFavoriteUpdatedAt(), mAdvert.id, addedDate, note,
                    FavoriteAdvertsRepositoryKt.DEFAULT_ADVERT_TYPE);

            FavoriteResponse response;
            // Any result other than Success is cast to Response.Error, and its exception becomes
            // the FavoriteResponse.
            if (favoriteResponseResult instanceof Response.Success) {
                response = ((Response.Success<FavoriteResponse>)favoriteResponseResult).getResult();
            } else {
                Logger.e(TAG, "Error saving advert " + mAdvert.id);
                Exception error = ((Response.Error<Exception>)favoriteResponseResult).getError();
                response = new FavoriteResponse(error);
            }

            // On failure the advert stays saved locally, flagged as needing to be sent so a later
            // sync can retry.
            if (response == null || !response.isSuccess()) {
                DBFavorites.getInstance().updateAdvertNeedToSend(mAdvert.id, true);
            } else {
                // On success the server's last-updated time is stored, and later favorite requests
                // send it.
                PreferenceUtils.saveLastUpdateFavoriteTime(response.getLastUpdatedAt());
            }
            return response;

        } else {
            // Logged out: the advert is kept locally, flagged for sending, and an authentication
            // error is returned.
            DBFavorites.getInstance().updateAdvertNeedToSend(mAdvert.id, true);
            return new FavoriteResponse(new ResponseException.AuthenticationException("User is not authenticated"));
        }
    }
}
