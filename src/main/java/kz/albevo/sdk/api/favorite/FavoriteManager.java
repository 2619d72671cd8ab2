/*
 * Keeps the user's favorite adverts in a local database in step with the server and pushes local
 * favorite changes up. A sync run takes the changes that were never sent, fetches the server
 * favorites, drops server entries that are older than a pending local change, sends the local
 * changes, and then applies the server entries, loading missing adverts from live storage and then
 * archive storage. Reading the list compares cached advert versions with the server, dropping
 * deleted adverts and reloading changed ones. The sync flag, its mutex and the stored last-update
 * timestamp are shared by every instance.
 */
package kz.albevo.sdk.api.favorite;

import androidx.collection.LongSparseArray;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.NoConnectionException;
import kz.albevo.network.exception.NotFoundException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.Response;
import kz.albevo.sdk.api.APIClient;
import kz.albevo.sdk.api.Storage;
import kz.albevo.sdk.api.models.Advertisement;
import kz.albevo.sdk.api.models.User;
import kz.albevo.sdk.database.FavoriteDatabaseManager;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Settings;
import kz.albevo.sdk.util.Utils;
import kz.dalbebex.objects.Favorite;

public abstract class FavoriteManager {
    private static final String TAG = Logger.makeLogTag("kt-sdk_", "FavoriteManager");
    private static final int MAX_ADVERTS_TO_LOAD = 100; //не больше 100 айди за один запрос
    private static final String LAST_UPDATED_AT_KEY = "last_updated_favorite";
    /**
     * Sent as the last-update value whenever no timestamp has been stored yet, for example after
     * clearStorage removed it.
     */
    private static final String DEFAULT_FAVORITE_DATE = "1900-00-00 00:00:00";
    /**
     * Static lock shared by all instances, so a sync run, a list read and setSync from any
     * instance never overlap.
     */
    private static final Object sMutex = new Object();

    /**
     * Static flag set for the length of a sync run; the merge steps do nothing while it is false.
     */
    private static boolean sIsSync = false;

    protected FavoriteDatabaseManager mFavoriteDatabaseManager;
    protected final APIClient mAPIClient;

    public FavoriteManager(FavoriteDatabaseManager databaseManager, APIClient apiClient) {
        mFavoriteDatabaseManager = databaseManager;
        mAPIClient = apiClient;
    }

    /**
     * метод синхронизации с сервером
     *
     * @return количество новых избранных объявлений
     */
    public Response<Integer> synchronizeAdverts() {
        // Holding sMutex covers the whole sync run, so concurrent calls run one after another and
        // getSynchronizedAdverts waits until the run ends.
        synchronized (sMutex) {
            return synchronizeLocalServerAdverts();
        }
    }

    public void fillFavoriteAdvertCache() {
        mFavoriteDatabaseManager.fillFavoriteAdvertCache();
    }

    /**
     * синхронизация локальных и серверных избранных объявлений
     *
     * @return количество синхронизированных объявлений
     */
    private Response<Integer> synchronizeLocalServerAdverts() {
        // Must be set before the merge steps, because both of them return 0 at once while the flag
        // is false.
        setSync(true);

        Settings.Editor editor = Settings.getInstance().getEditor();

//        изменения, ещё не отправленные на сервер
        List<Advertisement> unsendAdverts = mFavoriteDatabaseManager.getUnsentAdverts();

        // The pending local changes are read before this request, so changes made while it runs
        // are not used to filter the server list.
        Response<FavoriteResponse> favoriteAdverts = getFavoriteAdverts();
        // With no user, or on a failed request, nothing is merged and the pending local changes
        // stay as they are for a later run.
        if (!favoriteAdverts.isSuccess()) {
            setSync(false);
            return new Response<>(favoriteAdverts.exception);
        }

        FavoriteResponse favoriteResponse = favoriteAdverts.result;

        //сохраняем время обновления запросов
        editor.putString(LAST_UPDATED_AT_KEY, favoriteResponse.getLastUpdatedAt());

//        отбрасываем серверные избранные, устаревшие относительно локальных изменений
        List<Favorite> dbToMergeFavoritesList = getNewActualFavoritesFromServer(favoriteResponse.getFavoriteList(), unsendAdverts);

        int totalAdvertsToMergeCount = 0;
        int advertsDBMergedCount = 0;
        int advertsServerMergedCount = 0;

        // Local changes are sent before the server entries are applied, so an entry dropped by the
        // filter cannot overwrite the newer local state.
        advertsDBMergedCount = mergeAdvertsFromDatabase(unsendAdverts);
        totalAdvertsToMergeCount += advertsDBMergedCount;

        advertsServerMergedCount = mergeAdvertsFromServer(dbToMergeFavoritesList);
        totalAdvertsToMergeCount += advertsServerMergedCount;

        setSync(false);

        // The total counts local changes the server accepted plus adverts loaded from the server,
        // not the number of server favorites.
        return new Response<>(totalAdvertsToMergeCount);
    }

    /**
     * Keeps a server favorite unless an unsent local advert with the same id has a favorite date
     * strictly later than the server update time. For example, a server update at 10:00 and a
     * local change at 10:05 drop the entry, while a local change at 09:55 keeps it.
     */
    private List<Favorite> getNewActualFavoritesFromServer(List<Favorite> favoriteList, List<Advertisement> unSendAdvertisementList) {
        // With nothing pending the server list is returned as is, so later steps that remove items
        // change the server response list itself.
        if (favoriteList.isEmpty() ||
                unSendAdvertisementList.isEmpty()) {
            return favoriteList;
        }

        List<Favorite> needToMergeFavoriteList = new ArrayList<>();

        for (Favorite favorite : favoriteList) {
            Date favoriteLastUpdatedAt = getFavoriteUpdateDate(favorite.getUpdatedAt());
            // A missing, empty or unparseable server date cannot be compared, so the server entry
            // is kept.
            if (favoriteLastUpdatedAt == null) {
                needToMergeFavoriteList.add(favorite);
                continue;
            }

            boolean isFavoriteUpatedAtServer = false;
            for (Advertisement advertisement : unSendAdvertisementList) {
                // The favorite date is stored in epoch milliseconds and becomes a Date only for
                // this comparison.
                Date lastUpdatedAt = new Date(advertisement.getFavoriteAddedDate());
                boolean isUnsyncFavoriteAtServer = advertisement.getId() == favorite.getId();
                boolean isLastUpdatedAtNewerThanUpdatedAt = lastUpdatedAt.after(favoriteLastUpdatedAt);
                if (isUnsyncFavoriteAtServer && isLastUpdatedAtNewerThanUpdatedAt) {
                    isFavoriteUpatedAtServer = true;
                    break;
                }
            }

            if (isFavoriteUpatedAtServer) {
//                    избранное на сервере обновилось раньше, чем на клиенте. значит избранное на сервере устарело
                continue;
            }

//                значит нужно добавить это обновление или добавление
            needToMergeFavoriteList.add(favorite);
        }

        return needToMergeFavoriteList;
    }

    /**
     * идёт ли сейчас синхронизация
     *
     * @return идёт ли синхронизация
     */
    @SuppressWarnings("unused")
    public boolean isSynchronizing() {
        return sIsSync;
    }

    /**
     * Saves a server favorite as already in step, with the unsent flag cleared.
     */
    public void saveAdvertDB(Favorite favorite, Advertisement advertisement) {
        saveAdvertDB(favorite, advertisement, false);
    }

    /**
     * Copies the favorite state onto the advert: favorite unless the entry is marked deleted, with
     * its note, and its server update time as the added date.
     */
    public void saveAdvertDB(Favorite favorite, Advertisement advertisement, boolean isUnsend) {
        advertisement.setUnsend(isUnsend);
        advertisement.setIsFavorite(!favorite.isDeleted());
        advertisement.setNote(favorite.getNote());

        // If the server time cannot be parsed, the current time becomes the added date.
        long favoriteCreatedAt = System.currentTimeMillis();
        try {
            favoriteCreatedAt = Utils.formatDate(favorite.getUpdatedAt(), "iso_8601").getTime();
        } catch (ParseException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        advertisement.setFavoriteAddedDate(favoriteCreatedAt);
        mFavoriteDatabaseManager.addFavoriteAdvertisement(advertisement);
    }

    /**
     * Each accepted change counts once. A favorite that was sent has its resend flag cleared, and
     * an unfavorite that was sent has its row deleted. A failure leaves the row flagged, so the
     * next run tries it again.
     */
    private int mergeAdvertsFromDatabase(List<Advertisement> unsendAdverts) {
        if (unsendAdverts.isEmpty() || !sIsSync) {
            return 0;
        }

        int resendAdvertsCount = 0;
        for (Advertisement advertisement : unsendAdverts) {
            long advertId = advertisement.getId();
            if (advertisement.isFavorite()) {
//                нужно отправить на сервер и сохранить
                String addedToFavoriteAt = Utils.formatDate(new Date(advertisement.getFavoriteAddedDate()), "iso_8601");
                if (sendAdvertToServer(advertId + "", advertisement.getNote(), addedToFavoriteAt)) {
                    resendAdvertsCount++;
                    mFavoriteDatabaseManager.advertNeedToResend(advertId + "", false);
                }
            } else {
//                нужно удалить с сервера
                if (removeFavoriteAdvert(advertId + "")) {
                    // The row is deleted only after the server accepted the removal; until then
                    // the unfavorited advert stays in the database.
                    resendAdvertsCount++;
                    mFavoriteDatabaseManager.removeFavoriteAdvertisementById(advertId);
                }
            }
        }

        return resendAdvertsCount;
    }

    /**
     * Deleted entries are removed from the database and from the list, so saveAdverts only sees
     * live favorites. The return value counts only adverts fetched from the server, so favorites
     * already in the database add 0.
     */
    private int mergeAdvertsFromServer(List<Favorite> favoriteResponseList) {
        if (!sIsSync) {
            return 0;
        }

        int advertisementLoadedCount = 0;

        List<Long> advertIds = new ArrayList<>();
        Iterator<Favorite> iterator = favoriteResponseList.iterator();
        while (iterator.hasNext()) {
            Favorite favorite = iterator.next();
            if (favorite.isDeleted()) {
//                    удаляем старое предложение из бд
                mFavoriteDatabaseManager.removeFavoriteAdvertisementById(favorite.getId());
//                значит нужно удалить объявление из списка
                iterator.remove();
            } else {
                advertIds.add(favorite.getId());
            }
        }

        // Only ids with no local row need a network load; the others are updated from the database
        // copy.
        List<Long> missingFavoriteAdvertIds = mFavoriteDatabaseManager.getMissingFavoriteAdvertsIds(advertIds);

        LongSparseArray<Advertisement> missingFavoriteAdverts = new LongSparseArray<>();
        // When nothing is missing the empty array is kept, so every favorite goes through
        // updateAdvertDB.
        if (!missingFavoriteAdvertIds.isEmpty()) {
            missingFavoriteAdverts = loadAdverts(missingFavoriteAdvertIds);
        }

        saveAdverts(favoriteResponseList, missingFavoriteAdverts);
        advertisementLoadedCount += missingFavoriteAdverts.size();

        return advertisementLoadedCount;
    }

    /**
     * Asks live storage first and archive storage only for the ids it did not return. Found ids
     * are removed from the list passed in, so the caller's list is changed.
     */
    private LongSparseArray<Advertisement> loadAdverts(List<Long> advertIds) {
        LongSparseArray<Advertisement> advertSparseArray = new LongSparseArray<>();

        if (advertIds.isEmpty()) return advertSparseArray;

        // Failed requests yield an empty or partial list, so those ids go on to the archive
        // request and then end up absent from the result.
        List<Advertisement> liveAdverts = loadAdverts(advertIds, Storage.LIVE);

        for (Advertisement advertisement : liveAdverts) {
            // Long.valueOf makes this remove the matching element, not the element at that index,
            // which remove(int) would do.
            advertIds.remove(Long.valueOf(advertisement.getId()));
            advertSparseArray.put(advertisement.getId(), advertisement);
        }

//        возможно не все объявления есть в live. нужно отправить запрос на архивные
        if (advertIds.size() > 0) {
            // Ids missing from both storages get no entry, and the callers treat that as "nothing
            // loaded".
            List<Advertisement> oldAdverts = loadAdverts(advertIds, Storage.ARCHIVE);

            for (Advertisement advertisement : oldAdverts) {
                advertSparseArray.put(advertisement.getId(), advertisement);
            }
        }

        return advertSparseArray;
    }

    /**
     * A network or server error stops loading and returns what earlier chunks already gave, so the
     * result can be shorter than the id list.
     */
    private List<Advertisement> loadAdverts(List<Long> advertIds, Storage storage) {
        List<Advertisement> adverts = new ArrayList<>();

        try {
            if (advertIds.isEmpty()) {
                Logger.w(TAG, "Empty favorite ids at loadAdverts method");
                return adverts;
            }

            // Below 100 ids one request is enough; a list of exactly 100 goes through the chunked
            // branch in a single pass.
            if (advertIds.size() < MAX_ADVERTS_TO_LOAD) {
                adverts.addAll(
                        mAPIClient.getAdvertisements(storage.nameLowerCased(), advertIds)
                );

            } else {
                int endPosition = 0;
                int idx = 0;

//                        делим лист на кусочки по 100 айди
                while (advertIds.size() > endPosition) {
                    // Each pass moves the end forward by 100 and clamps it to the list size. For
                    // 250 ids the slices are 0-100, 100-200 and 200-250, after which the loop ends
                    // because 250 is not greater than 250.
                    endPosition = ++idx * MAX_ADVERTS_TO_LOAD;

                    if (endPosition > advertIds.size()) {
                        endPosition = advertIds.size();
                    }

                    // subList is a view of the caller's list, and each slice is passed straight to
                    // a request.
                    List<Long> splittedAdvertIds = advertIds.subList((idx - 1) * MAX_ADVERTS_TO_LOAD, endPosition);
                    List<Advertisement> favoriteAdvertsList = mAPIClient.getAdvertisements(storage.nameLowerCased(), splittedAdvertIds);

                    adverts.addAll(favoriteAdvertsList);
                }
            }

        } catch (NoConnectionException e) {
            // A missing connection is logged only as a warning, while server, auth, not-found and
            // IO errors are logged as errors; both return the partial result.
            Logger.w(TAG, e.getLocalizedMessage(), e);
        } catch (ServerResponseException | NotFoundException | AuthenticationException | IOException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        return adverts;
    }

    /**
     * сохраняет загруженные объявления, а для незагруженных обновляет уже имеющиеся в бд
     */
    private void saveAdverts(List<Favorite> favoriteResponseList, LongSparseArray<Advertisement> missingFavoriteAdverts) {
        // Loaded adverts are written whole from the server copy; for the others only an existing
        // database row can be updated.
        if (favoriteResponseList.isEmpty() && missingFavoriteAdverts.size() == 0) {
            return;
        }

        for (Favorite favorite : favoriteResponseList) {
            // A null here means the advert was already stored or could not be loaded from either
            // storage.
            Advertisement advertisement = missingFavoriteAdverts.get(favorite.getId());
            if (advertisement != null) {
                saveAdvertDB(favorite, advertisement);
            } else {
                updateAdvertDB(favorite);
            }
        }
    }

    /**
     * Overwrites the local favorite state only when the server update time is strictly later than
     * the local added date, so equal times keep the local row. A missing row or an unparseable
     * server date changes nothing.
     */
    private void updateAdvertDB(Favorite favoriteResponse) {
        Advertisement dbAdvert = mFavoriteDatabaseManager.getFavoriteAdvertisementById(favoriteResponse.getId() + "");
        if (dbAdvert == null) {
            return; //такого в бд вообще нет
        }

//        если на сервере обновлено позже
        try {
            Date updatedAt = Utils.formatDate(favoriteResponse.getUpdatedAt(), "iso_8601");
            long localFavoriteAddedDate = dbAdvert.getFavoriteAddedDate();
            long serverUpdatedAt = updatedAt.getTime();

            if (serverUpdatedAt > localFavoriteAddedDate) {
                saveAdvertDB(favoriteResponse, dbAdvert);
            }
        } catch (ParseException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Получить из базы полный список избранных.
     *
     * @return Список избранных объявлений.
     */
    public Response<List<Advertisement>> getSynchronizedAdverts() {
        synchronized (sMutex) {
            return getSynchronizedDBAdverts();
        }
    }

    /**
     * получение полного списка избранных объявлений из базы
     *
     * @return массив полученных объявлений {@link Advertisement}
     */
    private Response<List<Advertisement>> getSynchronizedDBAdverts() {
        // The count doubles as the page size, so one database query with offset 0 returns every
        // favorite.
        int favoriteAdvertsCount = mFavoriteDatabaseManager.getFavoriteAdvertsCount();
        if (favoriteAdvertsCount == 0) {
            return new Response<>(Collections.emptyList());
        }

        List<Advertisement> favoriteAdverts = mFavoriteDatabaseManager.getFavoriteAdverts(favoriteAdvertsCount, 0);

        // An empty result, either from a failed request or from no versions at all, means the
        // cached list is returned unchanged.
        LongSparseArray<Long> advertsVersion = getAdvertsVersion(favoriteAdverts);
        if (advertsVersion.size() == 0) {
            return new Response<>(favoriteAdverts); //версию получить не удалось. возвращаем старый список объявлений из дб
        }

        List<Advertisement> advertisements = updateAdvertsByVersions(favoriteAdverts, advertsVersion);
        return new Response<>(advertisements);
    }

    /**
     * Adverts whose version the server did not return, or whose version matches, are kept as
     * cached. Version -1 means the advert was deleted, so it is removed from the database and the
     * list. Any other mismatch is reloaded.
     */
    private List<Advertisement> updateAdvertsByVersions(List<Advertisement> dbAdverts, LongSparseArray<Long> serverAdvertsVersions) {
        if (serverAdvertsVersions.size() == 0) {
            Logger.w(TAG, "Versions is empty to update adverts by versions");
            return dbAdverts;
        }

        List<Long> disactualAdvertIds = new ArrayList<>();

        Iterator<Advertisement> iterator = dbAdverts.iterator();
        while (iterator.hasNext()) {
            Advertisement advertisement = iterator.next();
            // Lookup is by advert id, so the server must key its versions by the same ids.
            Long serverAdvertVersion = serverAdvertsVersions.get(advertisement.getId());

            if (serverAdvertVersion == null) {
                Logger.e(TAG, "Can not found version to advertisement with id = " + advertisement.getId());
                continue;
            }

            boolean isVersionsEquals = serverAdvertVersion.longValue() == advertisement.getVersion();
            if (isVersionsEquals) {
                continue;
            }

            boolean isAdvertDeleted = serverAdvertVersion == -1L; //сервер возвращает -1, удалили объявление
            if (isAdvertDeleted) {
                mFavoriteDatabaseManager.removeFavoriteAdvertisementById(advertisement.getId());
                iterator.remove();
            } else {
                disactualAdvertIds.add(advertisement.getId());
            }
        }

        // Reloading happens only after the loop, so all stale adverts are fetched through one
        // loadAdverts call.
        if (!disactualAdvertIds.isEmpty()) {
            return updateAdverts(dbAdverts, disactualAdvertIds); //объявления не актуальные
        }

        return dbAdverts;
    }

    /**
     * Returns an empty array when the list is empty or when the request throws one of the caught
     * exceptions.
     */
    private LongSparseArray<Long> getAdvertsVersion(List<Advertisement> favoriteAdverts) {
        LongSparseArray<Long> versions = new LongSparseArray<>();
        if (favoriteAdverts.isEmpty()) {
            Logger.w(TAG, "List of adverts empty to upload adverts versions");
            return versions;
        }

        List<Long> ids = new ArrayList<>();
        for (Advertisement advertisement : favoriteAdverts) {
            ids.add(advertisement.getId());
        }

//            получаю версии объявлений с сервера. если локально и на сервере отличаются, то нужно обновить локально
        try {
            versions = mAPIClient.getAdvertsVersions(ids);
        } catch (AuthenticationException | ServerResponseException | NotFoundException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        } catch (NoConnectionException e1) {
            Logger.w(TAG, e1.getLocalizedMessage(), e1);
        }

        return versions;
    }

    /**
     * Each reloaded advert replaces the old one at the same index, which keeps the list order, and
     * is written back to the database. Adverts that could not be reloaded stay in their cached
     * form.
     */
    private List<Advertisement> updateAdverts(List<Advertisement> dbAdverts, List<Long> disactualAdvertIds) {
        LongSparseArray<Advertisement> updatedAdvertsSparseArray = loadAdverts(disactualAdvertIds);
        for (int i = 0; i < dbAdverts.size(); i++) {
            Advertisement oldAdvert = dbAdverts.get(i);
            Advertisement newAdvert = updatedAdvertsSparseArray.get(oldAdvert.getId());

            if (newAdvert == null) continue;

            // The new server copy receives the local favorite fields before it is stored, so a
            // reload never loses the note or the added date.
            Advertisement mergedAdvertisement = mergeAdvert(oldAdvert, newAdvert);

            if (i < dbAdverts.size()) {
                dbAdverts.remove(oldAdvert);
                dbAdverts.add(i, mergedAdvertisement);
            } else {
                dbAdverts.add(mergedAdvertisement);
            }
            mFavoriteDatabaseManager.updateFavoriteAdvert(mergedAdvertisement);
        }
        return dbAdverts;
    }

    /**
     * Server advert data does not carry these local fields, so they are copied from the cached
     * advert onto the fresh copy, which is then returned.
     */
    private Advertisement mergeAdvert(Advertisement oldAdvert, Advertisement updatedAdvert) {
        updatedAdvert.setUnsend(oldAdvert.isUnsend());
        updatedAdvert.setFavoriteAddedDate(oldAdvert.getFavoriteAddedDate());
        updatedAdvert.setIsFavorite(oldAdvert.isFavorite());
        updatedAdvert.setNote(oldAdvert.getNote());
        return updatedAdvert;
    }

    public int getFavoriteAdvertsCount() {
        return mFavoriteDatabaseManager.getFavoriteAdvertsCount();
    }

    public Response<FavoriteResponse> saveAdvert(Advertisement advertisement) {
        // The database write comes first, so the favorite is kept locally even when there is no
        // user or no connection.
        mFavoriteDatabaseManager.addFavoriteAdvertisement(advertisement);

        Response<FavoriteResponse> response;

        // With no signed-in user, the advert is flagged for resend and an authentication error is
        // returned without a request.
        User user = User.getCurrentUser();
        if (user == null) {
            mFavoriteDatabaseManager.advertNeedToResend(advertisement.getId() + "", true);
            return new Response<>(new AuthenticationException("User is not authenticated"));
        }

        try {
            String advertCreationDate = Utils.formatDate(new Date(advertisement.getFavoriteAddedDate()), "yyyy-MM-dd HH:mm:ss");
            // The stored server timestamp goes with the request, or the default date when none has
            // been stored yet.
            String lastUpdatedAt = Settings.getInstance().getEditor().getString(LAST_UPDATED_AT_KEY, DEFAULT_FAVORITE_DATE);

            response = mAPIClient.saveFavoriteAdvertSync(user, advertCreationDate, advertisement.getNote(), advertisement.getId() + "", lastUpdatedAt);

        } catch (AuthenticationException | ServerResponseException | NotFoundException e) {
            Logger.e(TAG, "Error saving advert " + advertisement.getId(), e);
            response = new Response<>(e);

        } catch (NoConnectionException e) {
            Logger.w(TAG, e.getLocalizedMessage(), e);
            response = new Response<>(e);
        }

        // Any failure leaves the advert flagged, so mergeAdvertsFromDatabase can resend it later.
        if (!response.isSuccess()) {
            mFavoriteDatabaseManager.advertNeedToResend(advertisement.getId() + "", true);
        }

        return response;
    }

    public Response<FavoriteResponse> deleteAdvert(Advertisement advertisement) {
        // The favorite status is cleared locally first; the row itself is deleted only after the
        // server confirms, and it stays flagged otherwise.
        mFavoriteDatabaseManager.updateAdvertStatus(false, advertisement.getId());

        Response<FavoriteResponse> response;

        User user = User.getCurrentUser();
        if (user == null) {
            mFavoriteDatabaseManager.advertNeedToResend(advertisement.getId() + "", true);
            return new Response<>(new AuthenticationException("User is not authenticated"));
        }

        try {
            String lastUpdatedAt = Settings.getInstance().getEditor().getString(LAST_UPDATED_AT_KEY, DEFAULT_FAVORITE_DATE);
            response = mAPIClient.deleteFavoriteAdvert(user, lastUpdatedAt, advertisement.getId() + "");

        } catch (AuthenticationException | ServerResponseException | NotFoundException e) {
            Logger.e(TAG, "Error deleting advert " + advertisement);
            response = new Response<>(e);

        } catch (NoConnectionException e) {
            Logger.w(TAG, "Error deleting advert " + advertisement);
            response = new Response<>(e);
        }

        if (response.isSuccess()) {
            mFavoriteDatabaseManager.removeFavoriteAdvertisementById(advertisement.getId());
        } else {
            mFavoriteDatabaseManager.advertNeedToResend(advertisement.getId() + "", true);
        }

        return response;
    }

    public boolean isAdvertFavorite(long id) {
        return mFavoriteDatabaseManager.isAdvertFavorite(id);
    }

    /**
     * Every failure comes back as a Response holding the exception rather than a thrown exception,
     * so the sync caller only checks isSuccess.
     */
    private Response<FavoriteResponse> getFavoriteAdverts() {
        User user = User.getCurrentUser();
        if (user == null) {
            return new Response<>(new AuthenticationException("User is not authorized"));
        }

        try {
            return mAPIClient.getAllFavoritesFromServer(user);

        } catch (NotFoundException | ServerResponseException | AuthenticationException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return new Response<>(e);
        } catch (NoConnectionException e) {
            Logger.w(TAG, e.getLocalizedMessage(), e);
            return new Response<>(e);
        }
    }

    /**
     * Returns true only when the server accepts the removal. With no user it returns false without
     * changing the flag, and on any other failure it flags the advert for resend.
     */
    private boolean removeFavoriteAdvert(final String advertId) {
        User user = User.getCurrentUser();
        if (user == null) {
            return false;
        }

        String lastUpdatedAt = Settings.getInstance().getEditor().getString(LAST_UPDATED_AT_KEY, DEFAULT_FAVORITE_DATE);
        try {
            Response<FavoriteResponse> favoriteResponse = mAPIClient.deleteFavoriteAdvert(user, lastUpdatedAt, advertId);
            if (favoriteResponse.isSuccess()) {
                return true;
            }

        } catch (AuthenticationException | ServerResponseException | NotFoundException e) {
            Logger.e(TAG, "Error removing advert with id" + advertId, e);
        } catch (NoConnectionException e) {
            Logger.w(TAG, "Error removing advert with id" + advertId, e);
        }

        mFavoriteDatabaseManager.advertNeedToResend(advertId, true);
        return false;
    }

    /**
     * Returns true only when the server accepts the save. With no user it returns false and leaves
     * the flag as it is; a refused request or a caught exception flags the advert for resend.
     */
    private boolean sendAdvertToServer(String advertId, String note, String addedToFavoriteAt) {
        User user = User.getCurrentUser();
        if (user == null) {
            return false;
        }

        String lastUpdatedAt = Settings.getInstance().getEditor().getString(LAST_UPDATED_AT_KEY, DEFAULT_FAVORITE_DATE);
        try {
            Response<FavoriteResponse> favoriteResponse = mAPIClient.saveFavoriteAdvertSync(user, lastUpdatedAt, note, advertId, addedToFavoriteAt);
            if (favoriteResponse.isSuccess()) {
                return true;
            }

        } catch (AuthenticationException | ServerResponseException | NotFoundException e) {
            Logger.e(TAG, "Error saving advert with id " + advertId + " to server ", e);

        } catch (NoConnectionException e) {
            Logger.w(TAG, "Error saving advert with id " + advertId + " to server ", e);
        }

        mFavoriteDatabaseManager.advertNeedToResend(advertId, true);
        return false;
    }

    /**
     * Returns null for a null, empty or unparseable date, and the filter then keeps the server
     * favorite. Only the null case is logged before parsing.
     */
    private Date getFavoriteUpdateDate(String updatedAt) {
        if (updatedAt == null) {
            Logger.e(TAG, "Error - updatedAt field is null!");
            return null;
        }

        if (updatedAt.isEmpty()) {
            return null;
        }

        Date updatedAtDate = null;
        try {
            updatedAtDate = Utils.formatDate(updatedAt, "iso_8601");
        } catch (ParseException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        return updatedAtDate;
    }

    /**
     * Clears the sync flag first; because setSync waits on sMutex, a sync run in progress finishes
     * before the database is wiped.
     */
    public void clearStorage() {
        setSync(false);
        mFavoriteDatabaseManager.removeAllFavoriteAdvertsFromDB();
        // With the key gone, later requests send the default date until a sync stores a new server
        // timestamp.
        Settings.getInstance().getEditor().remove(LAST_UPDATED_AT_KEY);
    }

    /**
     * Takes sMutex even when called from inside a sync run, which is possible because Java
     * monitors are reentrant.
     */
    public void setSync(boolean value) {
        synchronized (sMutex) {
            sIsSync = value;
        }
    }
}
