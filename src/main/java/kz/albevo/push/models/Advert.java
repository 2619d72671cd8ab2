/*
 * Holds an advert's numeric ID, its owner's numeric ID and a storage ID string, set in the
 * constructor and only read afterwards; the constants give the matching payload key names.
 */
package kz.albevo.push.models;

import androidx.annotation.NonNull;

/**
 * Advert information
 */
public class Advert {

    public static final String ID_KEY = "id";
    public static final String STORAGE_ID_KEY = "storage_id";
    public static final String OWNER_ID_KEY = "owner_id";

    private long mId;
    private long mOwnerId;
    private String mStorageId;

    public Advert(final long pId, final long pOwnerId, @NonNull final String pStorageId) {
        mId = pId;
        mOwnerId = pOwnerId;
        mStorageId = pStorageId;
    }

    public long getId() {
        return mId;
    }

    public long getOwnerId() {
        return mOwnerId;
    }

    @NonNull
    public String getStorageId() {
        return mStorageId;
    }
}
