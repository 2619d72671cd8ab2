package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.albevo.sdk.api.Storage;
import kz.albevo.sdk.api.favorite.FavoriteItem;
import kz.albevo.sdk.api.models.files.FileInAdv;
import kz.albevo.sdk.api.models.files.Photo;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

/**
 * Advertisement model. This model can be cached
 *
 * @deprecated
 */
@Deprecated
public class Advertisement implements Parcelable, FavoriteItem {

    public static final String TAG = Logger.makeLogTag("Advertisement", "kt-sdk_");
    public static final String ADVERTISEMENT_FILES = "Files";
    public static final String ADVERTISEMENT_DATA = "data";
    public static final String ADVERTISEMENT_SYSTEM_DATA = "system_data";
    public static final String ADVERTISEMENT_SERVICE_DATA = "service_data";
    public static final String ADVERTISEMENT_ID = "id";
    public static final String ADVERTISEMENT_UPDATED_AT = "updated_at";
    public static final String ADVERTISEMENT_VERSION = "version";
    public static final String ADVERTISEMENT_STORAGE_ID = "storage_id";
    public static final String ADVERTISEMENT_PHONE = "phone";
    public static final String ADVERTISEMENT_EMAIL = "email";
    public static final String TENGE_CURRENCY = "2";
    public static final String REASON_KEY = "reason";
    public static final String STATUS_KEY = "status";
    public static final String MODER_KEY = "moder";


    public static String PRICE_CURRENCY_KEY = "price-";
    /**
     * This parameter is cat_id in the service parameters
     */
    private static final String CAT_ID = "cat_id";
    public static final int MAX_PHOTO_IN_AD = 500;
    private static final String PHOTOS_LAST_CHECKED_KEY = "photo_last_checked";
    private static final String PHOTOS_IDS_KEY = "photo_ids";

    private static final String AUTO_RE_KEY = "auto_re";
    private static final String SHOW_TILL_KEY = "show_till";
    private static final String COLOR_KEY = "color";
    private static final String USER_ID = "user_id";
    private static final String NB_VIEWS_KEY = "nb_views";
    private static final String LIMIT_PAY_KEY = "limit_pay";

    public static final int REASON_NO_REASON = 0;
    public static final int REASON_RULES = 1;
    public static final int REASON_PHONE = 2;
    public static final int REASON_SPAM = 3;
    public static final int REASON_OTHER = 4;
    public static final int REASON_CATEGORY = 5;
    public static final int REASON_PRICE = 6;
    public static final int REASON_TOPIC = 7;
    public static final int REASON_FROM_CABINET = 8;
    public static final int REASON_LANGUAGE = 9;


    private static final Long NO_USER_ID = -1L;
    private static final String HOT_KEY = "hot";
    private static final String UP_KEY = "up";
    private static final String VALUE_KEY = "value";


    /**
     * The advert id
     */
    private long id;
    /**
     * The id of the store in which the advert is located
     */
    private Storage storageId;
    /**
     * The advert version
     */
    private long version;
    /**
     * The time of the last change of the advertisement
     */
    private String updatedAt;
    /**
     * text data for this advertisement
     */
    private Map<String, Object> data;
    /**
     * System data for this advertisement
     */
    private Map<String, Object> systemData;
    /**
     * Service data of the advert
     */
    private Map<String, Object> serviceData;
    /**
     * List of all files
     */
    private List<FileInAdv> files;
    /**
     * List of photos
     */
    private List<Photo> photos;

    private int mColor;
    private boolean mIsFavorite;
    private long mFavoriteAddedDate;
    private HashMap<String, Long> mPrices;
    private String mJSON;
    private String[] mPhoneNumbers;
    private boolean mIsUnsend;
    private String mNote;

    public enum StatusName {
        MODER("moder"), PHOTO("photo"), LIMIT_PAY(LIMIT_PAY_KEY),
        DRAFT("draft"), POCKET("pocket"), REJECTED("rejected");

        public final String key;

        StatusName(String key) {
            this.key = key;
        }
    }

    public enum StatusValue {
        NOT_FOR_CHECK("not_for_check"), FOR_CHECK("for_check"),
        LOCKED("locked"), CHECKED("checked"), DELETED("deleted");

        public final String key;

        StatusValue(String key) {
            this.key = key;
        }
    }

    private static final int STATUS_NOT_FOR_CHECK = 0;
    private static final int STATUS_FOR_CHECK = 1;
    private static final int STATUS_LOCKED = 2;
    private static final int STATUS_CHECKED = 3;
    private static final int STATUS_DELETED = 4;
    private static final int STATUS_REJECTED = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReasonRejected {
    }


    /**
     * Advertisement object constructor. Here all the parameters are passed.
     *
     * @param id           The ad id
     * @param storageId    The id of the store in which the advert is located
     * @param version      The advert version
     * @param updatedAt    The time of the last change of the advertisement
     * @param data         text data for this advertisement
     * @param systemData   text string data for this advertisement
     * @param serviceData  text data of the service for this advertisement
     * @param files        list of files of this advertisement
     * @param JSONAnything Serialized advert
     */
    public Advertisement(long id, Storage storageId, long version, String updatedAt,
                         Map<String, Object> data, Map<String, Object> systemData,
                         Map<String, Object> serviceData, List<FileInAdv> files, String JSONAnything) {
        this.id = id;
        this.storageId = storageId;
        this.version = version;
        this.updatedAt = updatedAt;
        this.data = data;
        this.systemData = systemData;
        this.serviceData = serviceData;
        this.files = files;
        this.mJSON = JSONAnything;
    }

    /**
     * Advertisement object constructor-cloning.
     */
    public Advertisement(Advertisement advertisement, long favoriteId, boolean isFavorite, boolean isUnsend, String note) {
        // The maps, file list and JSON string are passed as the same references, so this object
        // shares them with the source advertisement; only the favorite, unsend and note fields are
        // new.
        this(advertisement.getId(), advertisement.getStorageId(), advertisement.getVersion(), advertisement.getUpdatedAt(),
                advertisement.getData(), advertisement.getSystemData(), advertisement.getServiceData(),
                advertisement.getFiles(), advertisement.getJSON());
        mFavoriteAddedDate = favoriteId;
        mIsFavorite = isFavorite;
        mIsUnsend = isUnsend;
        mNote = note;

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, including the second
     * updatedAt string; reordering either side shifts every later field.
     */
    public Advertisement(Parcel parcel) {
        id = parcel.readLong();
        storageId = Storage.getStorageType(parcel.readString());
        version = parcel.readLong();
        updatedAt = parcel.readString();
        data = Utils.mapFrom(parcel);
        systemData = Utils.mapFrom(parcel);
        serviceData = Utils.mapFrom(parcel);
        files = parcel.readArrayList(getClass().getClassLoader());
        // This second read matches the second write of updatedAt and overwrites the value read
        // above with the same string.
        updatedAt = parcel.readString();
        mJSON = parcel.readString();
        mFavoriteAddedDate = parcel.readLong();
        // Favorite is stored as one byte, 1 for true and 0 for false.
        mIsFavorite = parcel.readByte() == 1;
        mIsUnsend = parcel.readByte() == 1;
        mNote = parcel.readString();
    }

    /**
     * The function of obtaining the id of the advert.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The function of obtaining the id of the store in which the advert is located. For example Storage.LIVE
     *
     * @return Storage
     */
    public Storage getStorageId() {
        return storageId;
    }

    public void setStorageId(Storage storageId) {
        this.storageId = storageId;
    }

    /**
     * The function of getting the version.
     */
    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * The function of obtaining the userId that posted this advertisement
     */
    public long getUserId() {
        // System data wins over text data; if neither holds a usable value, NO_USER_ID (-1) is
        // returned.
        Object userId = systemData.get(USER_ID);
        if (userId == null) {
            userId = data.get(USER_ID);
        }
        return Utils.convertToLong(userId, NO_USER_ID);
    }

    /**
     * The function of obtaining the time of the last update as in the server response.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * The function of obtaining the serialized advert.
     *
     * @return The serialized advert.
     */
    public String getJSON() {
        return mJSON;
    }

    /**
     * The function of replacing the time of last update in another in iso_8601 format
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The function of replacing the time of the last update.
     *
     * @param updatedAt the update time of the advertisement to be set
     */
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = Utils.formatDate(updatedAt, "iso_8601");
    }

    /**
     * The function to get the text data of this advertisement
     */
    public Map<String, Object> getData() {
        // The map is created lazily so callers never get null; the same map is returned and stored
        // on later calls.
        if (data == null) {
            data = new HashMap<>();
        }
        return data;
    }

    /**
     * The function of replacing the text data of this advertisement with another
     *
     * @param textData map containing values
     */
    public void setData(Map<String, Object> textData) {
        this.data = textData;
    }

    /**
     * System function to obtain text system data for this advertisement
     */
    public Map<String, Object> getSystemData() {
        if (systemData == null) systemData = new HashMap<>();
        return systemData;
    }

    /**
     * The function of replacing the text system data of this advertisement with another
     */
    public void setSystemData(Map<String, Object> stringSystemData) {
        this.systemData = stringSystemData;
    }

    /**
     * The function to obtain service data for this advertisement
     */
    public Map<String, Object> getServiceData() {
        if (serviceData == null) serviceData = new HashMap<>();
        return serviceData;
    }

    /**
     * The function of replacing service data for this advertisement with another
     */
    public void setServiceData(HashMap<String, Object> stringSystemData) {
        this.serviceData = stringSystemData;
    }

    /**
     * Checks for files in the announcement. Includes photos, documents, etc.
     *
     * @return true, if there are files in this notice, false, if not.
     */
    public boolean hasFiles() {
        return files != null && files.size() != 0;
    }

    /**
     * The function to get files in the announcement. Includes photos, documents, etc.
     *
     * @return List of files
     */
    public List<FileInAdv> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<FileInAdv> filesArrayList) {
        this.files = filesArrayList;
    }

    /**
     * The function of checking for photos in a notice. Does not include documents, etc.
     *
     * @return true, if there are photos in this announcement, false, if there are none.
     */
    public boolean hasPhotos() {
        // Without files the cached list is not built; otherwise the photo list is built once and
        // cached, so later changes to the files or service data are not seen until setPhotos
        // replaces it.
        if (!hasFiles()) {
            return false;
        }
        if (photos == null) {
            photos = getPhotosFromFiles(getFiles());
        }
        return photos.size() != 0;
    }

    /**
     * The function of getting the photos in the ad. Does not include documents, etc.
     *
     * @return A list of photos
     */
    public List<Photo> getPhotos() {
        // Returns null, not an empty list, when there are no files and nothing is cached.
        if (photos == null) {
            if (!hasFiles()) {
                return null;
            }
            photos = getPhotosFromFiles(getFiles());
        }
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    /**
     * The function of obtaining prices in this advertisement.
     *
     * @return A map with prices where the string is a currency id, and Long is a price in that currency.
     */
    public Map<String, Long> getPrices() {
        if (mPrices == null) {
            mPrices = new HashMap<>();
        }
        return mPrices;
    }

    /**
     * This function retrieves photos from a list of files.
     *
     * @param files This is the source of files to get photos from
     * @return A list of photos
     */
    private List<Photo> getPhotosFromFiles(List<FileInAdv> files) {
        // Keyed by file id, so two photos with the same id collapse into the last one seen.
        Map<Long, Photo> tmpPhotos = new HashMap<>();
        // -1 means no file counts as moderated unless service data gives a checked id; ids up to
        // and including that value are marked moderated.
        int lastCheckedPhoto = -1;
        if (getServiceData().containsKey(PHOTOS_LAST_CHECKED_KEY)) {
            Object maxPhoto = getServiceData().get(PHOTOS_LAST_CHECKED_KEY);
            if (maxPhoto != null) {
                lastCheckedPhoto = Utils.convertToInt(maxPhoto, -1);
            }
        }
        for (FileInAdv file : files) {
            // Every file is checked against the moderation limit, not only photos.
            if (file.getId() <= lastCheckedPhoto) {
                file.setModerated(true);
            }
            if (file instanceof Photo) {
                tmpPhotos.put(file.getId(), (Photo) file);
            }
        }
        return getSortedPhotos(tmpPhotos);
    }

    /**
     * This function orders photos by the photo IDs from the service data.
     *
     * @param tmpPhotos A map whose values are photo files, all of which needs to be sorted by id
     * @return A list of sorted photos
     */
    private List<Photo> getSortedPhotos(Map<Long, Photo> tmpPhotos) {
        // When photo_ids is present, only photos whose ids appear in it are kept, in that order;
        // photos missing from it are dropped. Without it, the order is that of the HashMap values.
        List<Photo> sortedPhotos = new ArrayList<>(tmpPhotos.size());
        if (getServiceData().containsKey(PHOTOS_IDS_KEY)) {
            Object o = getServiceData().get(PHOTOS_IDS_KEY);
            Iterable collectionObj;
            if (o instanceof List) {
                collectionObj = (List) o;
            } else if (o instanceof Map) {
                // For a map value, ids are taken from its keys, in that map's iteration order.
                collectionObj = ((Map) o).keySet();
            } else {
                sortedPhotos.addAll(tmpPhotos.values());
                return sortedPhotos;
            }
            for (Object id : collectionObj) {
                // Ids that cannot be converted become -1 and match no photo unless one has that
                // id.
                Photo photo = tmpPhotos.get(Utils.convertToLong(id, -1L));
                if (photo != null) {
                    sortedPhotos.add(photo);
                }
            }
        } else {
            sortedPhotos.addAll(tmpPhotos.values());
        }
        return sortedPhotos;
    }

    /**
     * The function of obtaining the price in the "main" currency in this ad, presumably in tenge
     *
     * @return - the price
     */
    public long getPrice() {
        // The tenge price is cached in mPrices on first read, so later changes to system data
        // under "price-2" are not seen. For example system data {"price-2": "1500"} gives 1500 and
        // stores it under "2".
        if (getPrices().containsKey(TENGE_CURRENCY)) {
            return getPrices().get(TENGE_CURRENCY);
        } else if (getSystemData().containsKey(PRICE_CURRENCY_KEY + TENGE_CURRENCY)) {
            Object mainPrice = getSystemData().get(PRICE_CURRENCY_KEY + TENGE_CURRENCY);
            if (mainPrice instanceof Long) {
                getPrices().put(TENGE_CURRENCY, (Long) mainPrice);
                return (Long) mainPrice;
            } else if (mainPrice instanceof Integer) {
                long price = (Integer) mainPrice;
                getPrices().put(TENGE_CURRENCY, price);
                return price;
            } else if (mainPrice instanceof String) {
                // A non-numeric string throws NumberFormatException here.
                long price = Long.parseLong((String) mainPrice);
                getPrices().put(TENGE_CURRENCY, price);
                return price;
            }
        }
        // -1 is returned when no tenge price is found or the stored value is of another type.
        return -1;
    }

    /**
     * The function of obtaining the time until which this advertisement is "hot"
     *
     * @return the time until which this advertisement is "hot"
     * @throws ParseException if the date cannot be parsed as an iso-8601 date format
     */
    public Date getHot() throws ParseException {
        // These accessors use systemData directly, so they throw if it is still null; the value
        // must be a String or the cast fails.
        if (systemData.containsKey(HOT_KEY)) {
            return Utils.formatDate((String) systemData.get(HOT_KEY), "iso_8601");
        }
        return null;
    }

    public void setHot(Date date) {
        systemData.put(HOT_KEY, Utils.formatDate(date, "iso_8601"));
    }

    public void setHot(String hot) {
        systemData.put(HOT_KEY, hot);
    }

    /**
     * The function of obtaining the "up" time of the advert
     *
     * @return The "up" time of the advert
     * @throws ParseException if the date cannot be parsed as an iso-8601 date format
     */
    public Date getUp() throws ParseException {
        if (systemData.containsKey(UP_KEY)) {
            return Utils.formatDate((String) systemData.get(UP_KEY), "iso_8601");
        }
        return null;
    }

    public void setUp(Date date) {
        systemData.put(UP_KEY, Utils.formatDate(date, "iso_8601"));
    }

    public void setUp(String up) {
        systemData.put(UP_KEY, up);
    }

    /**
     * The function of obtaining the advert color.
     *
     * @return Advertisement color if one exists. If not, then -1.
     */
    public int getColor() {
        // 0 doubles as "not yet read", so a stored color of 0 is looked up again on every call; a
        // missing color is cached as -1.
        if (mColor == 0) {
            int color = -1;
            if (getSystemData().containsKey(COLOR_KEY)) {
                Object colorObj = getSystemData().get(COLOR_KEY);
                if (colorObj != null) {
                    color = Utils.convertToInt(colorObj, -1);
                }
            }
            mColor = color;
        }
        return mColor;
    }

    /**
     * The function of replacing the advert color.
     *
     * @param color advert color
     */
    public void setColor(int color) {
        // The field and system data are set together so getColor and the stored map stay in step.
        systemData.put(COLOR_KEY, color);
        mColor = color;
    }

    /**
     * The function of obtaining the auto_re flag of this advertisement
     *
     * @return The auto_re flag, false if it is absent
     */
    public boolean isAutoRe() {
        if (systemData.containsKey(AUTO_RE_KEY)) {
            return Utils.convertToBool(systemData.get(AUTO_RE_KEY), false);
        }
        return false;
    }

    public void setAutoRe(boolean autoRe) {
        systemData.put(AUTO_RE_KEY, autoRe);
    }

    /**
     * The function of obtaining the time until which this ad is shown
     *
     * @return - the time until which this ad is shown, or null
     * @throws ParseException if the date cannot be parsed as an iso-8601 date format
     */
    public Date getShowTill() throws ParseException {
        if (systemData.containsKey(SHOW_TILL_KEY)) {
            return Utils.formatDate((String) systemData.get(SHOW_TILL_KEY), "iso_8601");
        }
        return null;
    }

    /**
     * The function of obtaining the category id of every advertisement.
     *
     * @return the category id, if it exists, otherwise -1
     */
    public long getCategory() {
        // Reads serviceData directly, without the lazy creation in getServiceData.
        if (serviceData.containsKey(CAT_ID)) {
            return Utils.convertToLong(serviceData.get(CAT_ID), -1L);
        }
        Logger.w(TAG, "This advertisement: " + getId() + " doesn't have an " + CAT_ID + " attribute");
        return -1;
    }

    /**
     * The function of getting the number of views of the ad
     *
     * @return number of views, if any. If not, then -1
     */
    public int getViews() {
        if (serviceData.containsKey(NB_VIEWS_KEY)) {
            return Utils.convertToInt(serviceData.get(NB_VIEWS_KEY), -1);
        }
        Logger.w(TAG, "This advertisement: " + getId() + " doesn't have an " + NB_VIEWS_KEY
                + " attribute in service");
        return -1;
    }

    /**
     * The function of obtaining a list of phone numbers contained in this advertisement
     *
     * @return A list of phone numbers
     */
    public String[] getPhoneNumbers() {
        // Parsed once and cached; later changes to the phone entry in data are not seen.
        if (mPhoneNumbers == null) {
            mPhoneNumbers = createPhoneNumbers();
        }
        return mPhoneNumbers;
    }

    /**
     * The function is used only for rejected advertisements to detect why ad was rejected.
     *
     * @return Ad rejection code for the status moderate in service_data.
     */

    public int getReasonRejected() {
        // The rejection code lives at service_data.status.moder.reason; any missing or non-map
        // level gives REASON_NO_REASON.
        Object statusObj = serviceData.get(STATUS_KEY);
        if (statusObj != null && statusObj instanceof Map) {
            Map statusMap = (Map) statusObj;
            Object moderObj = statusMap.get(MODER_KEY);
            if (moderObj != null && moderObj instanceof Map) {
                Map moderMap = (Map) moderObj;
                Object reasonObj = moderMap.get(REASON_KEY);
                if (reasonObj != null) {
                    return Utils.convertToInt(reasonObj, REASON_NO_REASON);
                }
            }
        }
        return REASON_NO_REASON;
    }

    /**
     * Creates a list of phone numbers from text data taken from the request
     *
     * @return Numbers in this advertisement separated by commas in data
     */
    private String[] createPhoneNumbers() {
        if (data.containsKey(ADVERTISEMENT_PHONE)) {
            //noinspection SpellCheckingInspection
            String phonesStr = "" + data.get(ADVERTISEMENT_PHONE);
            // Splits on both commas and semicolons; "1, 2;3" gives ["1", "2", "3"]. Empty pieces
            // between separators are kept as empty strings.
            String[] phonesArray = phonesStr.split("[,;]");
            for (int i = 0; i < phonesArray.length; i++) {
                phonesArray[i] = phonesArray[i].trim();
            }
            return phonesArray;
        } else {
            Logger.w(TAG, "This advertisement: " + id + " doesn't have a " + ADVERTISEMENT_PHONE
                    + " parameter in data");
            return new String[0];
        }
    }

    /**
     * Describe the kinds of special objects contained in the CREATOR Parcelable instance is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parceling function of this advertisement.
     *
     * @param out  Objects now parcelated
     * @param flag Definition of an object
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        // Write order must stay identical to the Parcel constructor's read order. storageId must
        // not be null here, since its name() is written.
        out.writeLong(id);
        out.writeString(storageId.name());
        out.writeLong(version);
        out.writeString(updatedAt);
        Utils.writeMap(out, data);
        Utils.writeMap(out, systemData);
        Utils.writeMap(out, serviceData);
        out.writeList(files);
        // updatedAt is written a second time so the reader's second readString stays aligned.
        out.writeString(updatedAt);
        out.writeString(mJSON);
        out.writeLong(mFavoriteAddedDate);
        out.writeByte((byte) (mIsFavorite ? 1 : 0));
        out.writeByte((byte) (mIsUnsend ? 1 : 0));
        out.writeString(mNote);
    }

    /**
     * The parcelable creator is used to construct Parcelable instances.
     */

    public static final Parcelable.Creator<Advertisement> CREATOR
            = new Parcelable.Creator<Advertisement>() {
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };

    @Override
    public boolean isFavorite() {
        return mIsFavorite;
    }

    @Override
    public long getFavoriteAddedDate() {
        return mFavoriteAddedDate;
    }

    @Override
    public void invertFavorite() {
        setIsFavorite(!mIsFavorite);
    }

    @Override
    public void setIsFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    public void setFavoriteAddedDate(long date) {
        mFavoriteAddedDate = date;
    }

    public boolean isUnsend() {
        return mIsUnsend;
    }

    public void setUnsend(boolean unsend) {
        mIsUnsend = unsend;
    }

    @Override
    public String getNote() {
        return mNote;
    }

    @Override
    public void setNote(String note) {
        mNote = note;
    }


    public Counter.Status getStatus() {
        Storage storage = this.getStorageId();

        // The storage decides the status first; only TEMP without a moder map returns here,
        // otherwise TEMP falls through to the service data checks.
        if (Storage.LIVE.equals(storage)) {
            return Counter.Status.LIVE;
        } else if (Storage.ARCHIVE.equals(storage)) {
            return Counter.Status.ARCHIVE;
        } else if (Storage.EDIT.equals(storage)) {
            return Counter.Status.MODER;
        } else if (Storage.DELETE.equals(storage)) {
            return Counter.Status.DELETE;
        } else if (Storage.TEMP.equals(storage)) {
            Map servicedata = this.getServiceData();
            Map statusMap = (Map) servicedata.get(STATUS_KEY);
            Map moderMap = getStatusModerMap(statusMap);
            if (moderMap == null) {
                return Counter.Status.DRAFT;
            }
        }

        Map servicedata = this.getServiceData();
        Map statusMap = (Map) servicedata.get(STATUS_KEY);

        if (statusMap != null) {
            Map moderMap = getStatusModerMap(statusMap);

            if (moderMap != null) {
                // The moder value must be an Integer, or the cast throws; a value outside 0 to 5
                // falls through to the limit_pay check.
                int status = (int) moderMap.get(VALUE_KEY);
                if (status == STATUS_NOT_FOR_CHECK)
                    return Counter.Status.DRAFT;
                else if (status == STATUS_FOR_CHECK
                        || status == STATUS_LOCKED)
                    return Counter.Status.MODER;
                else if (status == STATUS_CHECKED)
                    return Counter.Status.LIVE;
                else if (status == STATUS_DELETED)
                    return Counter.Status.DELETE;
                else if (status == STATUS_REJECTED)
                    return Counter.Status.REJECTED;
            }
            // limit_pay is checked only after no moder value matched.
            if (statusMap.containsKey(LIMIT_PAY_KEY)) {
                return Counter.Status.LIMIT_PAY;
            }
        }

        String message = "Unknown status for advert with id = " + this.getId();
        Logger.e(TAG, message, new IllegalStateException(message));
        // Null is returned, with an error logged, when no rule matches, so callers must handle
        // null.
        return null;
    }

    private Map getStatusModerMap(Map statusMap) {
        if (statusMap == null) {
            return null;
        }

        // The cast fails if the moder entry is present but not a Map.
        return (Map) statusMap.get(StatusName.MODER.key);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Advertisement)) return false;

        Advertisement adv = (Advertisement) obj;
        // Equality uses only id and storage, so adverts differing in version, data or favorite
        // state are equal.
        if (this.getId() != adv.getId()) return false;
        if (this.getStorageId() != adv.getStorageId()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The id's upper and lower 32 bits are folded together, as Long.hashCode does.
        int result = (int) (getId() ^ (getId() >>> 32));
        // storageId must not be null here.
        result = 31 * result + getStorageId().hashCode();
        return result;
    }

}
