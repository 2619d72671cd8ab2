/*
 * Synchronises favourite adverts between the local DBFavorites store and the server.
 * getFavoritesToUpdateInDb fetches server favourites, settles pending local changes, then merges
 * both into a map keyed by advert id string; saveAdverts reads added dates from such a map while
 * storing adverts. modifyWithAdditionalInfo attaches owner info and caches category data missing
 * locally. The last favourite update time in PreferenceUtils is shared by the fetch and by every
 * save or remove request.
 */
package kz.dalbebex.objects.favorite;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.model.Response;
import kz.albevo.sdk.util.objectmapper.ObjectMapperExtensionsKt;
import kz.dalbebex.api.app.AppApi;
import kz.dalbebex.api.response.CategoryResponse;
import kz.dalbebex.api.response.FavoriteResponse;
import kz.dalbebex.db.DBCategories;
import kz.dalbebex.db.DBFavorites;
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.objects.Favorite;
import kz.dalbebex.objects.OwnerInfo;
import kz.dalbebex.user.ownerinfo.GetOwnerInfoUseCase;
import kz.dalbebex.utils.PreferenceUtils;
import kz.dalbebex.utils.Util;

import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

public class FavoriteManager {

	private final String TAG = Logger.makeLogTag("FavoriteManager");
	/**
	 * Passed together with NO_OFFSET when no saved timestamp exists, to request the full favourite
	 * list.
	 */
	private final int NO_LIMIT = 0;
	private final int NO_OFFSET = 0;

	/**
	 * Koin lazy injections; each dependency is resolved on its first getValue call.
	 */
	private final Lazy<AppApi> appApi = KoinJavaComponent.inject(AppApi.class);
	private final Lazy<GetOwnerInfoUseCase> getOwnerInfoUseCase = KoinJavaComponent.inject(GetOwnerInfoUseCase.class);
	private final Lazy<FavoriteAdvertsRepository> favoriteAdvertsRepository = KoinJavaComponent.inject(FavoriteAdvertsRepository.class);
	private final Lazy<ObjectMapper> objectMapper = KoinJavaComponent.inject(ObjectMapper.class);

	/**
	 * Fetch happens before resendAdverts, so local pending changes are applied after the server
	 * list is taken. Any exception in the chain, including an unparseable local advert id, yields
	 * an empty map.
	 */
	public Map<String, Favorite> getFavoritesToUpdateInDb(Boolean sendToServer) {
		String lastFavoriteUpdatedAt = PreferenceUtils.getLastFavoriteUpdatedAt();

		try {
			FavoriteResponse response = getFavoriteAdverts(lastFavoriteUpdatedAt);

			List<Favorite> favorites = response.getFavoriteList();

			// With sendToServer false, pending items are settled locally without any request:
			// favourited ones lose their pending flag and unfavourited ones are deleted.
			Map<Long, Advert> advertMap = resendAdverts(sendToServer);
			Map<String, Favorite> favoriteAdvertById = mergeLocalAndSiteFavorites(favorites, advertMap);

			if (favorites != null && !favorites.isEmpty()) {
				// The timestamp advances only when the server returned at least one favourite, so
				// an empty or failed fetch repeats from the same point next time.
				PreferenceUtils.saveLastUpdateFavoriteTime(response.getLastUpdatedAt());
			}

			return favoriteAdvertById;
		} catch (Exception e) {
			return Collections.emptyMap();
		}
	}

	/**
	 * Owner lookups are batched into one use-case call, while categories are fetched one request
	 * per missing id; a category counts as missing when DBCategories has no entry for it. Adverts
	 * with ownerId 0 or negative are skipped.
	 */
	public void modifyWithAdditionalInfo(List<Advert> adverts) throws JSONException, IOException {
		DBCategories dbCategories = new DBCategories();
		List<String> categoryIds = new ArrayList<>();
		List<String> userIds = new ArrayList<>();
		for (Advert advert : adverts){
			String categoryId = String.valueOf(advert.categoryId);

			if (dbCategories.getCategory(categoryId) == null){
				categoryIds.add(categoryId);
			}

			if (advert.ownerId > 0){
				userIds.add(String.valueOf(advert.ownerId));
			}
		}

		if (!userIds.isEmpty()){

			Map<Long, OwnerInfo> ownerInfoById = getOwnerInfoUseCase.getValue().execute(userIds);

			for (Advert advert : adverts){
				if (ownerInfoById.containsKey(advert.ownerId)){
					advert.setOwnerInfo(ownerInfoById.get(advert.ownerId));
				}
			}
		}

		if (!categoryIds.isEmpty()){
			for (String categoryId : categoryIds){

				CategoryResponse categoryResponse = appApi.getValue().getSearchParams(categoryId).execute().body();

				// Stores the fetched search params as JSON under the category id, with flag 1.
				dbCategories.setCategory(
					categoryId,
					1,
					ObjectMapperExtensionsKt.writeValueAsStringSafely(objectMapper.getValue(), categoryResponse)
				);
			}
		}
	}

	/**
	 * Every advert is marked favourite; only adverts found in the map get their added date, parsed
	 * from the favourite's ISO 8601 updatedAt into epoch milliseconds.
	 */
	public void saveAdverts(Map<String, Favorite> favoriteAdvertMap, List<Advert> adverts) {

		for (Advert advert : adverts) {
			advert.setIsFavorite(1);

			Favorite aFavorite = favoriteAdvertMap.get(advert.id);

			if (aFavorite != null) {
				String dateStr = aFavorite.getUpdatedAt();
				long date = Util.getDate(dateStr, "iso_8601").getTime();
				advert.setFavoriteAddedDate(date);
			}

			advert.initStorageId();
			advert.mCategoryLabel = advert.title;

			// Updates the existing row first and inserts the advert only when the update reports
			// false.
			if (!DBFavorites.getInstance().updateAdvert(advert)) {
				DBFavorites.getInstance().saveAdvert(advert);
			}
		}
	}

	/**
	 * No saved timestamp means a full fetch; otherwise only favourites changed between the saved
	 * time and now are requested.
	 */
	private FavoriteResponse getFavoriteAdverts(String lastUpdatedAt){

		if (TextUtils.isEmpty(lastUpdatedAt)) {
			return unpackResponse(
				favoriteAdvertsRepository.getValue().getAllFavoritesFromApi(NO_LIMIT, NO_OFFSET)
			);
		} else {
			String nowDate = Util.getDateWithoutMillis();
			return unpackResponse(
				favoriteAdvertsRepository.getValue().getAllFavoritesModifiedSinceFromApi(lastUpdatedAt, nowDate)
			);
		}

	}

	/**
	 * Wraps an error result in a FavoriteResponse so callers handle a single type; any result that
	 * is not Success is treated as Error.
	 */
	private FavoriteResponse unpackResponse(Response<FavoriteResponse, Exception> response){
		if (response instanceof Response.Success) {
			Response.Success<FavoriteResponse> successResponse = (Response.Success<FavoriteResponse>) response;
			return successResponse.getResult();
		} else {
			Response.Error<? extends Exception> errorResponse = (Response.Error<? extends Exception>) response;
			return new FavoriteResponse(errorResponse.getError());
		}
	}

	/**
	 * Non-deleted server favourites are always kept. A deleted one is also removed from the local
	 * store when its id is among the local adverts with no pending change; for example, server id
	 * 5 marked deleted with local id 5 deletes row 5 and leaves 5 out of the result.
	 */
	private Map<String, Favorite> mergeLocalAndSiteFavorites(List<Favorite> serverSideFavorites, Map<Long, Advert> unsentFavoritesMap) {
		Map<String, Favorite> result = new LinkedHashMap<>();

		if (serverSideFavorites == null){
			return result;
		}

		for (Favorite nextFavorite : serverSideFavorites) {
			long nextFavoriteId = nextFavorite.getId();

			if (unsentFavoritesMap.containsKey(nextFavoriteId)) {
				if (nextFavorite.isDeleted()) {
					DBFavorites.getInstance().removeAdvertById("" + nextFavoriteId);
				} else {
					result.put("" + nextFavoriteId, nextFavorite);
				}
			} else {
				if (!nextFavorite.isDeleted()) {
					result.put("" + nextFavoriteId, nextFavorite);
				}
			}
		}

		return result;
	}

	/**
	 * Returns only local adverts with no pending change, keyed by numeric id. Pending adverts are
	 * sent as a save when favourited and as a removal otherwise; a failed request skips the local
	 * update, so the advert stays pending for the next run.
	 */
	private Map<Long, Advert> resendAdverts(Boolean send) {
		Map<Long, Advert> savedAdvertsMap = new HashMap<>();
		List<Advert> savedAdverts = DBFavorites.getInstance().getAllAdverts();

		for (Advert advert : savedAdverts) {
			if (advert.isNeedToSend()) {
				String favoriteAdvertId = advert.id;

				if (advert.isFavorited == 1) {
					// Turns the stored added-date milliseconds into the date string sent as the
					// creation time.
					String selectedDate = Util.getDate(advert.getFavoriteAddedDate());

					if (send && !sendAdvertToServer(favoriteAdvertId, advert.getNote(), selectedDate)) {
						continue;
					}

					DBFavorites.getInstance().updateAdvertNeedToSend(favoriteAdvertId, false);
				} else {
					if (send && !removeFavoriteAdvertFromServer(favoriteAdvertId)) {
						continue;
					}

					DBFavorites.getInstance().removeAdvertById(favoriteAdvertId);
				}
			} else {
				savedAdvertsMap.put(Long.parseLong(advert.id), advert);
			}
		}

		return savedAdvertsMap;
	}

	/**
	 * On failure the advert is flagged for sending again and false is returned, which makes
	 * resendAdverts keep the local row.
	 */
	private boolean removeFavoriteAdvertFromServer(String favoriteAdvertId) {
		boolean success = true;
		String lastFavoriteUpdatedAt = PreferenceUtils.getLastFavoriteUpdatedAt();

		Response<FavoriteResponse, Exception> response = favoriteAdvertsRepository.getValue().removeFavoriteAdvertFromApi(lastFavoriteUpdatedAt, favoriteAdvertId, 1);

		if (response instanceof Response.Error) {
			Response.Error<Exception> errorResponse = (Response.Error<Exception>) response;
			Exception error = errorResponse.getError();

			success = false;
			Logger.e(TAG, "Error removing advert with id" + favoriteAdvertId, error);
			DBFavorites.getInstance().updateAdvertNeedToSend(favoriteAdvertId, true);
		}

		return success;
	}

	private boolean sendAdvertToServer(String id, String note, String createdAt) {
		String lastFavoriteUpdatedAt = PreferenceUtils.getLastFavoriteUpdatedAt();

		// A null note is sent as an empty string.
		String actualNote = note == null ? "" : note;

		Response<FavoriteResponse, Exception> response = favoriteAdvertsRepository.getValue().saveFavoriteAdvertToApi(lastFavoriteUpdatedAt, id, createdAt, actualNote, 1);

		if (response instanceof Response.Error) {
			Response.Error<Exception> errorResponse = (Response.Error<Exception>) response;
			Exception error = errorResponse.getError();
			Logger.e(TAG, "Error saving advert with id " + id + " to server ", error);
			DBFavorites.getInstance().updateAdvertNeedToSend(id, true);

			return false;
		} else {
			return true;
		}
	}
}
