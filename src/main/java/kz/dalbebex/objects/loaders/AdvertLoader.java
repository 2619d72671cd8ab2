/*
 * Loads one advert off the main thread by trying each storage id in turn and enriching the first
 * successful result with owner info, favorite flag and category label and name. The Bundle from
 * createBundle carries the id and storage ids into the constructor, which rejects a negative id or
 * an empty or null storage list. deliverResult caches the last response, so onStartLoading
 * redelivers it instead of loading again until onReset clears it. Errors for each storage id are
 * logged, and the last exception, or a NotFoundException when none was thrown, becomes the error
 * response.
 */
package kz.dalbebex.objects.loaders;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.Lazy;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.advert.domain.AdvertApiRepository;
import kz.dalbebex.api.DalbebexApi;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.db.DBFavorites;
import kz.dalbebex.network.exception.RetrofitError;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.objects.OwnerInfo;
import kz.dalbebex.objects.StorageId;
import kz.dalbebex.user.ownerinfo.OwnerInfoRepository;

import org.koin.java.KoinJavaComponent;

public class AdvertLoader extends AsyncTaskLoader<Response<Advert>> {
    private static final String TAG = AdvertLoader.class.getSimpleName();

    private static final String ADVERT_ID_KEY = "advert_id";
    private static final String STORAGE_ID_KEY = "storage_id";

    private final long mAdvertId;
    private String[] mStorageIds;
    private Response<Advert> mAdvertCache;
    /**
     * Resolved from Koin as soon as the loader is constructed, while the two repositories below
     * are resolved only on their first getValue() inside loadInBackground.
     */
    private DalbebexApi mDalbebexApi = KoinJavaComponent.get(DalbebexApi.class);

    private final Lazy<OwnerInfoRepository> mOwnerInfoRepositoryLazy = KoinJavaComponent.inject(OwnerInfoRepository.class);
    private final Lazy<AdvertApiRepository> mApiAdvertRepositoryLazy = KoinJavaComponent.inject(AdvertApiRepository.class);

    public AdvertLoader(final Context context, final Bundle args) {
        super(context);

        // Bundle.getLong returns 0 for an absent key, so a bundle without an id passes the
        // negative check and loads advert 0.
        mAdvertId = args.getLong(ADVERT_ID_KEY);
        mStorageIds = args.getStringArray(STORAGE_ID_KEY);

        if (mAdvertId < 0L) {
            throw new IllegalArgumentException("advert id is not valid: " + mAdvertId);
        }
        if (mStorageIds == null || mStorageIds.length == 0) {
            throw new IllegalArgumentException("StorageId is empty or null");
        }
    }

    /**
     * @param advertId id of the advert to load
     * @return Bundle that can be used as arguments when initializing an AdvertLoader
     */
    public static Bundle createBundle(final long advertId, final StorageId... storageIds) {
        // Each StorageId is stored as its toString() text, which loadInBackground passes straight
        // to getAdvert; array order is the order the ids are tried.
        final Bundle result = new Bundle();
        final String[] storageIdsResult = new String[storageIds.length];
        for (int i = 0; i < storageIds.length; i++) {
            storageIdsResult[i] = storageIds[i].toString();
        }
        result.putStringArray(STORAGE_ID_KEY, storageIdsResult);
        result.putLong(ADVERT_ID_KEY, advertId);
        return result;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // A null cache means nothing has been delivered since construction or the last onReset.
        if (mAdvertCache == null) {
            forceLoad();
        }
        else {
            deliverResult(mAdvertCache);
        }
    }

    @Override
    public Response<Advert> loadInBackground() {
        Response<Advert> result;
        Advert advert;
        Exception exception = null;
        // The first storage id that yields a successful response with a non-null advert returns at
        // once, so later ids are never queried. An unsuccessful response or a null advert moves on
        // to the next id without recording an exception.
        for (String storageId : mStorageIds) {
            try {
                result = mApiAdvertRepositoryLazy.getValue().getAdvert(mAdvertId, storageId);
                if (result.isSuccess()) {
                    advert = result.getResult();
                    if (advert != null) {
                        advert.setStorageId(storageId);
                        final OwnerInfo ownerInfo = getOwnerInfo(advert.ownerId);
                        if (ownerInfo != null) {
                            advert.setOwnerInfo(getContext(), ownerInfo);
                        }
                        // The favorites lookup is keyed by the advert id as decimal text, e.g. 42
                        // becomes "42".
                        advert.setIsFavorite(DBFavorites.getInstance().isFavorite(advert.getId() + ""));
                        String categoryId = String.valueOf(advert.categoryId);

                        // A synchronous Retrofit call on the loader thread; any exception it or
                        // the lines below throw is caught, the partly enriched advert is dropped,
                        // and the next storage id is tried.
                        JsonNode jsonLabelName = mDalbebexApi.getCategoryById(categoryId)
                                .execute()
                                .body();

                        if (jsonLabelName != null && jsonLabelName.has("label")) {
                            advert.setCategoryLabel(jsonLabelName.get("label").toString());
                            String cat = jsonLabelName.get("name").toString();
                            advert.setCategoryNameForAnalytics(cat);
                        }
                        return new Response<Advert>(advert);
                    }
                }
            } catch (Exception ex) {
                // Only the most recent exception is kept for the error response; earlier ones
                // survive only in the log.
                exception = ex;
                Logger.e(TAG, ex.getLocalizedMessage(), ex);
            }
        }

        if (exception == null) {
            // Reached when no id threw, e.g. two storage ids that both return unsuccessful
            // responses.
            exception = new Resources.NotFoundException();
        }

        return new Response<Advert>(exception);
    }

    @Override
    public void deliverResult(final Response<Advert> data) {
        super.deliverResult(data);
        // Error responses are cached too, so a failed load is redelivered on the next start rather
        // than retried until onReset.
        mAdvertCache = data;
    }

    @Override
    protected void onReset() {
        super.onReset();
        mAdvertCache = null;
    }

    /**
     * Returns null when the repository reports an Error; any other response is cast to Success, so
     * the repository must return one of these two types.
     */
    private OwnerInfo getOwnerInfo(final long ownerId) {
        final kz.albevo.sdk.util.model.Response<OwnerInfo, RetrofitError> response =
                mOwnerInfoRepositoryLazy.getValue().getOwnerInfoById(ownerId);
        return response instanceof kz.albevo.sdk.util.model.Response.Error
                ? null
                : (OwnerInfo) ((kz.albevo.sdk.util.model.Response.Success) response).getResult();
    }
}
