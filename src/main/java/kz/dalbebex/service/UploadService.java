/*
 * Creates a new advert from the intent extras. The advert is made in "temp" storage under the
 * given category, gets the field values and a moderation status, and then has each local photo
 * attached. Progress goes through the base class notification, and analytics events are sent only
 * after a run that reaches the finish step.
 */
package kz.dalbebex.service;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Map;

import kz.dalbebex.api.ApiClient;
import kz.dalbebex.api.ApiHolder;
import kz.dalbebex.api.exception.ImageUploadException;
import kz.dalbebex.api.response.AdvertResponse;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.ui.fragment.FragmentNewAdvPagePhoto;
import kz.dalbebex.utils.Loggi;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends BaseUploadService {

    private static final String TAG = UploadService.class.getSimpleName();

    private ArrayList<FragmentNewAdvPagePhoto.PhotoInfo> mAllImages;
    private Map<String, String> mAdvertParams;
    private String mCategoryName;
    private String mAdvertTempId;

    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // The images, params and category name must all be present; a missing list or name fails
        // inside createNewAdvert and shows the error notification.
        mAllImages = intent.getExtras().getParcelableArrayList(KEY_ALL_IMAGES);
        mAdvertParams = (Map<String, String>) extras.getSerializable(KEY_ADVERT_PARAMS);
        mCategoryName = extras.getString("category_name");
        createNewAdvert();
    }

    private void createNewAdvert(){
        try {
            uploadingStarted();
            updateProgressIndeterminate();

            String currentUser = Helper.getUserEmail(getApplicationContext());
            if (currentUser.isEmpty()) currentUser = null;

            AdvertResponse response = ApiHolder.DALBEBEX_API.createAdvert(mCategoryName, currentUser);
            // The server-assigned id becomes the target of the update, status and photo calls that
            // follow.
            mAdvertTempId = String.valueOf(response.id);
            ApiHolder.DALBEBEX_API.updateAdvert("temp", currentUser, mAdvertTempId, mAdvertParams);
            ApiHolder.DALBEBEX_API.setStatusForAdvert("temp", currentUser, mAdvertTempId, "moder", "for_check", String.valueOf(prefs.getInt("user_type", 1)));
            uploadPhotos(currentUser);

            uploadingFinished();
            // Skipped when any earlier step throws, so events are counted only for adverts that
            // reach the finish step.
            sendAnalyticsEvents();

        } catch (Exception e) {
            uploadingError();
            Loggi.e(TAG, e);
        }
    }

    private void uploadPhotos(String currentUser) {
        // Photos are uploaded in list order; each failure is logged and the loop goes on, so a
        // partial photo set still ends in the finished notification.
        for (FragmentNewAdvPagePhoto.PhotoInfo item : mAllImages) {
            String path = item.uri.getPath();
            File file = new File(path);
            if (file.exists()) {
                try {
                    Response<JSONObject> uploadPhotoResponse = ApiClient.addPhoto("temp", currentUser, mAdvertTempId, file);
                    if (!uploadPhotoResponse.isSuccess()) {
                        // The exception is only built for logging and is not thrown, so the caller
                        // never sees a photo failure.
                        ImageUploadException exception = new ImageUploadException(
                                "Could not upload image for user: " + currentUser,
                                uploadPhotoResponse.getException(),
                                mAdvertTempId);

                        Loggi.e(TAG, "Could not upload photo", exception);
                    }
                } catch (URISyntaxException | IOException | JSONException e) {
                    Loggi.e(TAG, e.getLocalizedMessage(), e);
                }
            } else {
                // A missing local file is logged as FileNotFoundException, and the remaining
                // photos are still uploaded.
                Loggi.e(TAG, new FileNotFoundException("File not found " + item.uri.getPath()));
            }
        }
    }
}
