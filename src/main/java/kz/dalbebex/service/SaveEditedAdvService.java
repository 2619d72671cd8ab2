/*
 * Sends an advert that already exists to moderation again. It serves a draft ("temp") or an edit
 * of a published ("live") advert, then syncs its photo set: deletions, new uploads, and then
 * order. onHandleIntent copies the intent extras into fields, which the helpers share. The live
 * path creates a separate edit copy and links it both ways through service_data keys. The photo
 * steps run in a fixed order because sorting needs the ids that uploading assigns.
 */
package kz.dalbebex.service;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kz.dalbebex.api.ApiHolder;
import kz.dalbebex.api.MovePhotoType;
import kz.dalbebex.api.SortType;
import kz.dalbebex.api.response.AdvertResponse;
import kz.dalbebex.api.response.CategoryResponse;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.ui.fragment.FragmentNewAdvPagePhoto;
import kz.dalbebex.utils.Loggi;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class SaveEditedAdvService extends BaseUploadService {

    /**
     * Photos in the order the user wants; an empty imageId marks a local photo that has not been
     * uploaded yet.
     */
    ArrayList<FragmentNewAdvPagePhoto.PhotoInfo> mAllImages;
    ArrayList<String> mRemovedImages;

    private Map<String, String> mAdvertParams;
    String mAdvertOriginalId;
    String mAdvertEditId;
    String mAdvertId;
    String mAdvertTempId;
    String mCategoryName;
    String mCategoryId;
    String mStorageId;

    public SaveEditedAdvService() {
        super("SaveEditService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Both ids come from "item_id": mAdvertOriginalId names the advert being edited and is
        // used by the photo steps.
        mAdvertId = extras.getString("item_id");
        mAdvertOriginalId = extras.getString("item_id");
        mAdvertParams = (Map<String, String>) extras.getSerializable(KEY_ADVERT_PARAMS);
        mStorageId = extras.getString("storage_id");
        mCategoryId = extras.getString("category_id");
        mCategoryName = extras.getString("category_name");
        mRemovedImages = extras.getStringArrayList(KEY_REMOVED_IMAGES);
        mAllImages = extras.getParcelableArrayList(KEY_ALL_IMAGES);
        // A null "storage_id" throws here; a value other than "temp" or "live" leaves the intent
        // with no action and no notification.
        if (mStorageId.equals("temp")) {
            sendAdvertFromDraft();
        } else if (mStorageId.equals("live")) {
            sendEditedAdvert();
        }
    }

    private void sendAdvertFromDraft() {
        try {
            uploadingStarted();
            updateProgressIndeterminate();

            String currentUser = Helper.getUserEmail(getApplicationContext());
            // An empty email becomes null, so the API calls get no user value instead of an empty
            // string.
            if (currentUser.isEmpty()) currentUser = null;

            ApiHolder.DALBEBEX_API.updateAdvert("temp", currentUser, mAdvertOriginalId, mAdvertParams);
            // Status "moder"/"for_check" together with the user type from prefs (default 1); the
            // same call is made in the other send paths.
            ApiHolder.DALBEBEX_API.setStatusForAdvert("temp", currentUser, mAdvertOriginalId, "moder", "for_check", String.valueOf(prefs.getInt("user_type",1)));

            removePhotos("temp", currentUser);
            uploadPhotos(currentUser);
            // All photo calls below use the advert's own storage and mAdvertOriginalId.
            sortPhotos(currentUser);

            uploadingFinished();

        } catch (RetrofitError e) {
            uploadingError();
        } catch (Exception e) {
            Loggi.e(e.getMessage());
            uploadingError();
        }
    }

    private void sendEditedAdvert() {
        try {
            uploadingStarted();
            updateProgressIndeterminate();

            CategoryResponse category = ApiHolder.DALBEBEX_API.getCategoryById(SortType.FOR_CREATE, mCategoryId);
            // Replaces the "category_name" extra with the server's name, which createAdvert needs.
            mCategoryName = category.getName();

            String currentUser = Helper.getUserEmail(getApplicationContext());
            if (currentUser.isEmpty()) currentUser = null;

            AdvertResponse response = ApiHolder.DALBEBEX_API.createAdvert(mCategoryName, currentUser);
            mAdvertTempId = String.valueOf(response.id);

            // The new blank advert is created in "temp" and then moved to "edit"; the id it gets
            // there is the one used for the edit copy.
            mAdvertEditId = String.valueOf(ApiHolder.DALBEBEX_API.moveAdvert("temp", currentUser, mAdvertTempId, "edit").id);

            // add service_data
            mAdvertParams.put("service_data[live_id]", mAdvertOriginalId);
            ApiHolder.DALBEBEX_API.updateAdvert("edit", currentUser, mAdvertEditId, mAdvertParams);
            ApiHolder.DALBEBEX_API.setStatusForAdvert("edit", currentUser, mAdvertEditId, "moder",
                    "for_check", String.valueOf(prefs.getInt("user_type", 1)));

            // add edit_id to live advert
            ApiHolder.DALBEBEX_API.updateAdvert("live", currentUser, mAdvertOriginalId, new HashMap<String, String>(){{
                // Double-brace initialization: an anonymous HashMap subclass holding one entry
                // that points the live advert at its edit copy.
                put("service_data[edit_id]", mAdvertEditId);
            }});

            // The photo steps target the live advert, not the edit copy.
            removePhotos("live", currentUser);
            uploadPhotos(currentUser);
            sortPhotos(currentUser);

            uploadingFinished();

        } catch (RetrofitError e) {
            uploadingError();
        } catch (Exception e) {
            Loggi.e(e.getMessage());
            uploadingError();
        }
    }

    private void removePhotos(String storageId, String currentUser) {
        Map<String, String> photosForDeleting = new HashMap<String, String>();
        // Keys are indexed in list order. For example, ["a","b"] gives identifiers[0]=a and
        // identifiers[1]=b; a null list throws.
        for (int i = 0; i < mRemovedImages.size(); i++) {
            photosForDeleting.put("identifiers[" + i + "]", mRemovedImages.get(i));
        }
        if (!photosForDeleting.isEmpty()) {
            ApiHolder.DALBEBEX_API.deletePhotosFromAdvert(storageId, currentUser, mAdvertOriginalId, photosForDeleting);
        }
    }

    private void sortPhotos(String currentUser) {

        try {
            // Each photo is moved after the one before it, which chains the whole order. For
            // example, A,B,C gives "B after A" and then "C after B"; a list of 0 or 1 photos makes
            // no calls.
            for (int i = 0; i < mAllImages.size() - 1; i++) {

                ApiHolder.DALBEBEX_API.movePhoto(mStorageId, currentUser, mAdvertOriginalId, MovePhotoType.AFTER,
                        mAllImages.get(i + 1).imageId, mAllImages.get(i).imageId);
            }
        } catch (Exception e) {
            Loggi.e(e.getMessage());
        }
    }

    private void uploadPhotos(String currentUser) {
        // Ids already attached to the advert, used to pick out the id of each newly uploaded
        // photo.
        final Set<String> photoIds = new HashSet<String>();

        for (FragmentNewAdvPagePhoto.PhotoInfo photoInfo : mAllImages) {
            if (!photoInfo.imageId.isEmpty()) {
                photoIds.add(photoInfo.imageId);
            }
        }

        for (FragmentNewAdvPagePhoto.PhotoInfo photoInfo : mAllImages) {
            if (photoInfo.imageId.isEmpty()) {
                File file = new File(photoInfo.uri.getPath());
                if (file.exists()) {
                    try {
                        // Uploads run one at a time, which lets each response's id list be
                        // compared with the ids known so far.
                        AdvertResponse response = ApiHolder.DALBEBEX_API.addPhotoForAdvert(mStorageId, currentUser,
                                mAdvertOriginalId, new TypedFile("image/jpeg", file));

                        if (response.service_data.photo_ids != null) {
                            // The first returned id not yet known is taken as this photo's id. For
                            // example, known {10,11} and a response of [10,11,12] give 12. The
                            // PhotoInfo is changed in place so that sortPhotos can see the id.
                            for (long id : response.service_data.photo_ids) {
                                final String idAsString = String.valueOf(id);
                                if (!photoIds.contains(idAsString)) {
                                    photoInfo.imageId = idAsString;
                                    photoIds.add(idAsString);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Loggi.e(e.getMessage());
                    }
                }
            }
        }
    }
}
