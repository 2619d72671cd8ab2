/*
 * Models one property listing. It can be built from a server JSON object, from stored field values
 * plus the saved JSON text, or from a Parcel. The full JSON is kept as text in advResponse. The
 * constructors copy many values out of its data, system_data and service_data sections. Several
 * getters re-parse that text on every call through getAdvertData to derive addresses, package
 * flags and analytics parameters. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order. Owner details arrive later through either setOwnerInfo overload,
 * and both overloads keep a complex or builder owner type already set.
 */
package kz.dalbebex.objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.coroutines.Continuation;

import kz.albevo.analytics.core.domain.model.AnalyticsModel;
import kz.albevo.analytics.core.domain.model.EventParameter;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;
import kz.dalbebex.R;
import kz.dalbebex.analytics.domain.DalbebexEventParameterFactory;
import kz.dalbebex.api.response.AdvertStatusValue;
import kz.dalbebex.db.DBCategories;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.includes.Title;
import kz.dalbebex.utils.AdvertInfoResProviderKt;
import kz.dalbebex.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Parcelable so an instance can be written to and rebuilt from a Parcel through
 * CREATOR, and AnalyticsModel so getParameters can supply event parameters for it.
 */
public class Advert implements Parcelable, AnalyticsModel {
    /**
     * Keys and values of the listing JSON. BASPANA, HYPOTHEC and INSTALLMENT name boolean flags in
     * the data section. The sale names and TOP_3DAY are matched against activated package names by
     * hasActivatedPackages. LIVE, and DELETE and ARCHIVE below, are compared with mStorageId by
     * the storage checks.
     */
    public static final String WHO_KEY = "who";
    public static final String YEAR_KEY = "house.year";
    public static final String RENT_SQUARE = "rent.square";
    public static final String RENT_TAKE_TYPE = "rent.take_type";
    public static final String TURBO_SALE = "turbo-sale";
    public static final String WEEK_SALE = "week-sale";
    public static final String FAST_SALE = "fast-sale";
    public static final String MONTH_SALE = "month-sale";
    public static final String TOP_3DAY = "top-3day";
    public static final String BASPANA = "baspana72025";
    public static final String HYPOTHEC = "hypothec";
    public static final String LIVE = "live";

    public static final String DELETE = "delete";
    public static final String INSTALLMENT = "installment";
    public static final String STORAGE_ID = "storage_id";
    public static final String ADVERTS = "adverts";
    public static final String ARCHIVE = "archive";

    /**
     * Key names read from the listing JSON. UPDATED_AT_KEY is read from the top level by both
     * public constructors, but from the data section by getParameters.
     */
    public static final String PHOTOS_LAST_CHECKED_KEY = "photo_last_checked";
    public static final String VIEWS_COUNT_KEY = "views_count";
    public static final String UPDATED_AT_KEY = "updated_at";
    public static final String ID_KEY = "id";
    public static final String DRAFT_KEY = "draft";
    public static final String LIMIT_PAY_KEY = "limit_pay";

    /**
     * Strings reported by getSellerType for each owner type; for specialists and companies,
     * isChecked selects between the verified and unverified variants.
     */
    public static final String OWNER_TYPE_USER = "owner";
    public static final String OWNER_TYPE_COMPANY_CHECKED = "company_verified";
    public static final String OWNER_TYPE_COMPANY_UNCHECKED = "company_unverified";
    public static final String OWNER_TYPE_SPEC_CHECKED = "spec_verified";
    public static final String OWNER_TYPE_SPEC_UNCHECKED = "spec_unverified";
    public static final String OWNER_TYPE_RESIDENTIAL_COMPLEX = "residential_complex";
    public static final String OWNER_TYPE_BUILDER_VALUE = "builder";

    private final String TAG = Logger.makeLogTag("Advert");

    /**
     * Section and field names inside the listing JSON. getData, getSystemData and getServiceData
     * look up the three sections in a freshly parsed copy of advResponse.
     */
    private final String DATA_KEY = "data";
    private final String SYSTEM_DATA_KEY = "system_data";
    private final String SERVICE_DATA_KEY = "service_data";
    private final String PATH_KEY = "path";
    private final String CHECKED_KEY = "checked";
    /**
     * isTorg and isTop both compare against 1, which the JSON constructor stores whenever the
     * matching system_data key is present. isFavorited likewise holds 1 for a favorite.
     */
    private final int IS_TORG_KEY = 1;
    private final int FAVORITE_VALUE = 1;
    private final String ADD_DATE = "add_date";
    /**
     * Activated packages are read from the path system_data, then packages, then activated, an
     * array of objects each carrying a name.
     */
    private final String ADVERT_PACKAGES = "packages";
    private final String PACKAGES_ACTIVATED = "activated";
    private final String NAME_PACKAGE_KEY = "name";
    private final String AGENT_DATA_KEY = "agent_data";

    /**
     * Coordinates, zoom and rent period are read from the data section by both public constructors
     * when the value is not null.
     */
    private final String LAT_KEY = "map.lat";
    private final String LON_KEY = "map.lon";
    private final String ZOOM_KEY = "map.zoom";
    private final String RENT_PERIOD_KEY = "rent.period";
    private final String STATUS_KEY = "status";
    private final String MODER_KEY = "moder";
    private final String MODER_VALUE = "value";
    private final String REASON_DESCRIPTION_KEY = "reason_description";

    /**
     * Position in photo_ids of the photo whose moderation state decides the placeholder icon.
     */
    private final int MAIN_PHOTO_INDEX = 0;
    /**
     * prices holds exactly this many entries when all four price-N values parse, and is empty
     * otherwise.
     */
    public static final int PRICES_LENGTH = 4;
    public static final int NEW_BUILDING_CATEGORY = 52;

    /**
     * whoModer is compared with this value; because whoModer also starts at 0, an advert without a
     * moderation record counts as moderated by its author.
     */
    private final int AUTHOR_MODER = 0;

    /**
     * getCategoryEventParameter splits the category label on this delimiter into group words.
     */
    private final String CATEGORY_SPLIT_DELIMETER = " ";

    /**
     * Integer owner codes, read from data.who or OwnerInfo.type and mapped to strings by
     * getSellerType.
     */
    public static final int OWNER_TYPE_DEFAULT = 1;
    public static final int OWNER_TYPE_SPECIALIST = 2;
    public static final int OWNER_TYPE_COMPANY = 3;
    public static final int OWNER_TYPE_COMPLEX = 4;
    public static final int OWNER_TYPE_BUILDER = 5;

    public static final int ADVERT_BACKGROUND_COLOR_DEFAULT = 0;
    public static final int ADVERT_BACKGROUND_COLOR_RED = 1;
    public static final int ADVERT_BACKGROUND_COLOR_YELLOW = 2;
    public static final int ADVERT_BACKGROUND_COLOR_GREEN = 4;

    /**
     * Owner status codes stored in ownerStatus, which defaults to OWNER_STATUS_SPECIAL until an
     * OwnerInfo is applied.
     */
    public static final int OWNER_STATUS_ON_REVIEW = -1;
    public static final int OWNER_STATUS_FINED = 0;
    public static final int OWNER_STATUS_NEWBIE = 1;
    public static final int OWNER_STATUS_SPECIAL = 2;
    public static final int OWNER_STATUS_CHECKED = 3;

    /**
     * Address keys in the data section, used by getShortAddress, getRegion, the constructors and
     * the country analytics parameter.
     */
    public static final String MAP_REGION = "map.region";
    public static final String MAP_COUNTRY = "map.country";
    public static final String MAP_CITY = "map.city";
    public static final String MAP_DISTRICT = "map.district";
    public static final String MAP_COMPLEX = "map.complex";
    public static final String COMMERCIAL_USE_CASE = "com.use_case";
    public static final String DESCRIPTION = "text";

    /**
     * Keys inside the optional apartment object of the data section, which describes a residential
     * complex.
     */
    private final String KEY_APARTMENT = "apartment";
    private final String KEY_TITLE = "title";
    private final String KEY_COMPLEX_ID = "complexId";
    private final String KEY_COMPANY = "company";
    private final String KEY_ALIAS = "alias";
    private final String KEY_COMPLEX_URL = "complexUrl";
    private final String KEY_HOT = "hot";
    private final String KEY_PHONE = "phone";
    private final String KEY_IMAGE = "image";
    private final String KEY_LOCAL_USER_ID = "local_user_id";
    private final String KEY_OWNER_ID = "owner_id";
    private final String KEY_IS_LAYOUT = "is_layout";
    private final String KEY_PRICE_TITLE = "priceTitle";

    /**
     * Used both to split the phone field into numbers and to join key names in getKeysFromJson.
     */
    private final String COMMA = ",";
    public static final String MAP_MICRODISTRICT = "map.microdistrict";
    public static final String MAP_STREET = "map.street";
    public static final String MAP_HOUSE_NUM = "map.house_num";
    /**
     * Read from inside the apartment object, not from the data section itself.
     */
    public static final String EQUITY_PARTICIPATION_AGREEMENT_AVAILABLE = "isDemandBlockVisible";

    /**
     * Kept as text; getId parses it to a number on each call.
     */
    public String id;
    /**
     * Starts as an empty string so placeholder selection and equals can call methods on it before
     * any image is found.
     */
    public String imageUrl = "";
    public String mCategoryLabel = "";
    public String subTitle;
    public String title;
    public Long ownerId = 0L;
    public String ownerName = "";
    public String ownerEmail = "";
    public String ownerSpeciality = "";
    public String ownerDesc = "";
    public String ownerLogo = "";
    public String price;
    public String ownerProfileUrl = "";

    /**
     * Full listing JSON as text. Every re-parsing getter returns null, false or a default when
     * this text lacks the section it needs.
     */
    public String advResponse;
    /**
     * 1 marks a favorite; setIsFavorite(boolean) only ever stores 1 or 0.
     */
    public int isFavorited;

    public String mStorageId;
    public long mFavoriteAddedDate;

    public String mCategoryNameForAnalytics;

    /**
     * Built lazily and cached by getPhotoPaths; the Parcel constructor fills it directly.
     */
    private List<String> mPhotoPaths;
    private OwnerInfo mOwnerInfo;


    public String mNote;

    /**
     * Parses id on each call; a non-numeric id throws NumberFormatException.
     */
    public long getId() {
        return Long.valueOf(id);
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    /**
     * Only the field constructor sets this flag, so adverts built from JSON or a Parcel report
     * false.
     */
    public boolean isNeedToSend() {
        return mIsNeedToSend;
    }

    public String getStorageId() {
        return mStorageId;
    }

    public void setStorageId(String storageId) {
        mStorageId = storageId;
    }

    public long getFavoriteAddedDate() {
        return mFavoriteAddedDate;
    }

    public void setFavoriteAddedDate(long favoriteAddedDate) {
        mFavoriteAddedDate = favoriteAddedDate;
    }

    public String getCategoryLabel() {
        return mCategoryLabel;
    }

    public void setCategoryLabel(String mCategoryLabel) {
        this.mCategoryLabel = mCategoryLabel;
    }

    /**
     * Returns data.map.geo_id from a fresh parse, or null when the key or section is missing.
     */
    public String getGeoId() {
        try {
            JSONObject data = getData();
            return data.getString("map.geo_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins city and district, or city and region when the district is empty or missing. The ", "
     * separator is added only when the city is non-empty. With city "C" and district "D" the
     * result is "C, D". With no city and region "R" it is "R". A missing data section gives null.
     */
    public String getShortAddress() {
        try {
            JSONObject data = getData();
            String city = verify(data, MAP_CITY);
            // falls back to the region when no district is set
            if (verify(data, MAP_DISTRICT).isEmpty()) {
                return city + verify(data, MAP_REGION, !city.isEmpty());
            } else {
                return city + verify(data, MAP_DISTRICT, !city.isEmpty());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins whichever of country, region, city and district exist, each followed by "/" except the
     * district. With only country "1" and region "2" present the result is "1/2/". A missing data
     * section gives null.
     */
    public String getRegion() {
        try {
            JSONObject data = getData();
            StringBuilder region = new StringBuilder();
            if (data.has(MAP_COUNTRY)) {
                region.append(data.getString(MAP_COUNTRY));
                region.append("/");
            }
            if (data.has(MAP_REGION)) {
                region.append(data.getString(MAP_REGION));
                region.append("/");
            }
            if (data.has(MAP_CITY)) {
                region.append(data.getString(MAP_CITY));
                region.append("/");
            }
            if (data.has(MAP_DISTRICT)) {
                region.append(data.getString(MAP_DISTRICT));
            }
            return region.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With no image URL at all, the placeholder depends on the category. With a URL, the choice
     * depends on whether the first photo is still on moderation.
     */
    public int getAdvertImagePlaceholderResId() {
        if (imageUrl.isEmpty()) {
            return AdvertInfoResProviderKt.getPhotoPlaceholderResId(categoryId);
        } else {
            if (isMainPhotoOnModeration()) {
                return R.drawable.ic_on_moderation;
            } else {
                return R.drawable.ic_no_photo;
            }
        }
    }

    public String getCategoryNameForAnalytics() {
        return mCategoryNameForAnalytics;
    }

    public void setCategoryNameForAnalytics(String categoryNameForAnalytics) {
        this.mCategoryNameForAnalytics = categoryNameForAnalytics;
    }

    /**
     * Source-only marker annotations with no members; they only tag the owner status and type
     * ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface OwnerStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface OwnerType {
    }

    @OwnerStatus
    public int ownerStatus = OWNER_STATUS_SPECIAL;

    @OwnerType
    public int ownerType = OWNER_TYPE_DEFAULT;
    /**
     * Set to the length of photo_ids by the JSON constructor, or to 0 when parsing photos fails.
     */
    public int photoNum;
    public int top;
    /**
     * color is reported by getPaidServicesList as "color-N" whenever it is positive; categoryId is
     * 0 when service_data has no usable cat_id.
     */
    public int torg, color, categoryId;
    /**
     * -1 means no photo_last_checked value was found, and isImageOnModeration then treats every
     * photo as on moderation.
     */
    public int photosChecked = -1;

    public String description = "";
    /**
     * Stays null only until a constructor runs. Each public constructor assigns the result of
     * getPhones, and the Parcel constructor reads a list.
     */
    public List<String> phones = null;

    /**
     * Stores the value as given; isFavorite is true only when it equals 1.
     */
    public void setIsFavorite(int isFavorited) {
        this.isFavorited = isFavorited;
    }

    public int getOwnerStatus() {
        return ownerStatus;
    }

    @OwnerType
    public int getOwnerType() {
        return ownerType;
    }

    public void setIsFavorite(boolean isFavorited) {
        this.isFavorited = isFavorited ? FAVORITE_VALUE : 0;
    }

    public boolean isFavorite() {
        return isFavorited == FAVORITE_VALUE;
    }


    /**
     * Resolves each id in photo_ids to files[id].path and caches the list. When files or photo_ids
     * is null (every advert not built from JSON), the cached list stays empty.
     */
    public List<String> getPhotoPaths() {


        if (mPhotoPaths == null) {
            mPhotoPaths = new ArrayList<>();

            try {
                if (files == null || photo_ids == null) {
                    return mPhotoPaths;
                }

                // A missing id key throws inside the loop. The paths gathered so far stay cached,
                // because mPhotoPaths was assigned before the loop, and the lookup is not retried.
                for (int i = 0; i < photo_ids.length(); i++) {
                    String photoId = photo_ids.getString(i);
                    JSONObject fileJson = files.getJSONObject(photoId);
                    String path = fileJson.getString("path");
                    mPhotoPaths.add(path);
                }
            } catch (JSONException e) {
                Logger.e(TAG, e.getLocalizedMessage(), e);
            }

        }

        return mPhotoPaths;

    }

    /**
     * Builds a new list on each call; an entry that cannot be read as a string is logged and
     * skipped.
     */
    public List<String> getPhotoIds() {
        List<String> photoIdsList = new ArrayList<>();
        if(photo_ids != null) {
            for (int i = 0; i < photo_ids.length(); i++) {
                try {
                    photoIdsList.add(photo_ids.getString(i));
                } catch (JSONException e) {
                    Logger.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
        return photoIdsList;
    }

    public boolean equityParticipationAgreementAvailable;
    public boolean isHot;
    public int rentPeriod;
    /**
     * Taken from data.map.complex; it differs from mFullComplexId, which comes from
     * apartment.complexId.
     */
    private String complexId = "";
    public String houseYear;
    public String lat, lon;
    public String microDistrict;
    public String street;
    public String houseNumber;
    public int zoom;
    public String complexImage = "";

    public boolean isHot() {
        return isHot;
    }

    public boolean isTorg() {
        return torg == IS_TORG_KEY;
    }

    public boolean isTop() {
        return top == IS_TORG_KEY;
    }

    /**
     * Maps a positive owner type to a localized owner label: specialist, default, or company for
     * any other code. The name stored in ownerInfo is not used here. A type of 0 or below resets
     * to the default label and type and leaves the other owner fields untouched.
     */
    public void setOwnerInfo(Context context, OwnerInfo ownerInfo) {
        mOwnerInfo = ownerInfo;
        if (ownerInfo.type > 0) {
            switch (ownerInfo.type) {
                case OWNER_TYPE_SPECIALIST:
                    ownerName = context.getString(R.string.owner_type_specialist);
                    break;
                case OWNER_TYPE_DEFAULT:
                    ownerName = context.getString(R.string.owner_type_default);
                    break;
                default:
                    ownerName = context.getString(R.string.owner_type_company);
                    break;
            }

            ownerStatus = ownerInfo.status;

            // A complex or builder type set earlier wins over the type from OwnerInfo.
            if (this.ownerType != OWNER_TYPE_COMPLEX && this.ownerType != OWNER_TYPE_BUILDER) {
                this.ownerType = ownerInfo.type;
            }

            ownerDesc = ownerInfo.desc;
            ownerSpeciality = ownerInfo.speciality;
            ownerProfileUrl = ownerInfo.profileUrl;
            ownerLogo = ownerInfo.logoUrl;
            ownerCompanyTitle = ownerInfo.companyTitle;
            ownerCompanyLogo = ownerInfo.companyLogo;
        } else {
            ownerName = context.getString(R.string.owner_type_default);
            this.ownerType = OWNER_TYPE_DEFAULT;
        }
    }

    public void setViewsCount(String viewsCount) {
        mViewsCount = viewsCount;
    }

    /**
     * Reads top-level storage_id from a fresh parse; if it is missing, the current value is kept.
     */
    public void initStorageId() {
        try {
            mStorageId = getAdvertData().getString("storage_id");
        } catch (JSONException e) {
            //do nothing
        }
    }

    private String complexUrl = "";
    public boolean isLimitPay;
    public boolean isDraft;
    public int whoModer;
    public String reasonDescription = "";
    public int moderStatusValue;

    public OwnerInfo getOwnerInfo() {
        return mOwnerInfo;
    }

    /**
     * Uses position 0 of photo_ids, so the placeholder follows the first photo's state.
     */
    public Boolean isMainPhotoOnModeration() {
        return isImageOnModeration(MAIN_PHOTO_INDEX);
    }

    /**
     * A photo counts as checked when its numeric id is at most photosChecked. With photosChecked
     * 120, photo id "118" gives false and id "125" gives true. An unset photosChecked, or a
     * position past the known paths, gives true. Any exception, such as a non-numeric id, gives
     * false.
     */
    public Boolean isImageOnModeration(int photoPosition) {
        if (photosChecked == -1) {
            return true;
        }

        // This compares against the path list from getPhotoPaths, so a position is only inspected
        // when a path exists for it.
        if (photoPosition >= getPhotoPaths().size()) {
            return true;
        }

        try {
            final String mainPhotoID = photo_ids.getString(photoPosition);
            final int photoId = Integer.parseInt(mainPhotoID);

            if (photosChecked >= photoId) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike the Context overload, this one copies the name from OwnerInfo as is, and also takes
     * its identification flag.
     */
    public void setOwnerInfo(OwnerInfo ownerInfo) {
        mOwnerInfo = ownerInfo;
        ownerName = ownerInfo.name;
        ownerDesc = ownerInfo.desc;
        ownerSpeciality = ownerInfo.speciality;
        ownerProfileUrl = ownerInfo.profileUrl;
        ownerLogo = ownerInfo.logoUrl;

        if (this.ownerType != OWNER_TYPE_COMPLEX && this.ownerType != OWNER_TYPE_BUILDER) {
            this.ownerType = ownerInfo.type;
        }

        ownerStatus = ownerInfo.status;
        ownerCompanyTitle = ownerInfo.companyTitle;
        ownerCompanyLogo = ownerInfo.companyLogo;
        ownerIsIdentificationConfirmed = ownerInfo.isIdentificationConfirmed;
    }

    /**
     * Set only by the JSON constructor, from data.checked; getSellerType uses it to pick verified
     * or unverified.
     */
    private boolean mIsChecked;

    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Set only by the JSON constructor: files from the top-level Files object, photo_ids from
     * service_data.photo_ids. They are not written to a Parcel.
     */
    private JSONObject files;
    private JSONArray photo_ids;


    public boolean ownerIsIdentificationConfirmed;

    private boolean mBaspana;
    private boolean mHypothec;
    private boolean mInstallment;

    public String ownerCompanyTitle;
    public String ownerCompanyLogo;

    /**
     * Read from data.is_layout; isNewBuilding returns it.
     */
    private boolean isLayout;

    public boolean isBaspana() {
        return mBaspana;
    }

    public boolean isInstallment() {
        return mInstallment;
    }

    public boolean isHypothec() {
        return mHypothec;
    }

    public boolean isTop3Day() {
        return hasActivatedPackages(TOP_3DAY);
    }

    /**
     * True when either name is among the activated packages; isFast works the same way with its
     * two names.
     */
    public boolean isTurbo() {
        return hasActivatedPackages(TURBO_SALE, MONTH_SALE);
    }

    public boolean isFast() {
        return hasActivatedPackages(FAST_SALE, WEEK_SALE);
    }

    public boolean isNewBuilding() {
        return isLayout;
    }

    public boolean isDefaultOwnerType() {
        return ownerType == OWNER_TYPE_DEFAULT;
    }

    /**
     * mStorageId comes from storage_id; each check compares it with one of the storage values, and
     * a null id gives false.
     */
    public boolean isArchived() {
        return mStorageId != null && mStorageId.equals(ARCHIVE);
    }

    public boolean isLive() {
        return mStorageId != null && mStorageId.equals(LIVE);
    }

    public boolean isDeleted() {
        return mStorageId != null && mStorageId.equals(DELETE);
    }

    /**
     * Requires the advert to be neither live nor archived, and its moderation value to equal the
     * rejected status value.
     */
    public boolean isRejected() {
        return !isLive() &&
                !isArchived() &&
                moderStatusValue == AdvertStatusValue.REJECTED.INSTANCE.getValue();
    }

    public boolean isDraft () {
        return isDraft;
    }

    public boolean isModerByAuthor() {
        return whoModer == AUTHOR_MODER;
    }

    public String getComplexTitle() {
        return mComplexTitle;
    }

    public void setComplexTitle(String complexTitle) {
        this.mComplexTitle = complexTitle;
    }

    public String getComplexBuilder() {
        return mComplexBuilder;
    }

    public String getComplexAlias() {
        return complexAlias;
    }

    public String getComplexUrl() {
        return complexUrl;
    }

    public String getComplexId() {
        return complexId;
    }

    /**
     * Comes from apartment.complexId, whereas getComplexId returns map.complex from the data
     * section.
     */
    public String getFullComplexId() {
        return mFullComplexId;
    }

    public String getDate() {
        return mDate;
    }

    public String getViewCount() {
        return mViewsCount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isDalbebexAgents() {
        return isDalbebexAgents;
    }

    public boolean hasPackages() {
        return hasPackages;
    }

    public String getPricePerSquareMeter() {
        return pricePerSquareMeter;
    }

    public int getRentPriceType() {
        return rentPriceType;
    }

    public int getRentTakeType() {
        return rentTakeType;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    public int getModerStatusValue() {
        return moderStatusValue;
    }

    public String getCommercialUseCase() {
        return commercialUseCase;
    }

    /**
     * The continuation is not used; the list is built synchronously. Parameters are added in a
     * fixed order. The first JSONException stops the sequence, and whatever was added before it is
     * still returned. Only JSONException is caught, so other exceptions propagate to the caller.
     */
    @Override
    public List<EventParameter> getParameters(Continuation<? super List<EventParameter>> continuation) {
        final List<EventParameter> parameters = new ArrayList<>();
        try {
            DalbebexEventParameterFactory eventParameterFactory = new DalbebexEventParameterFactory();
            JSONObject data = getData();

            // views_count, updated_at and house.year are all required here; a missing key ends the
            // list at this point.
            parameters.add(eventParameterFactory.createAdvertisementSeenCountParameter(data.getLong(VIEWS_COUNT_KEY)));
            parameters.add(eventParameterFactory.createSellerTypeParameter(getSellerType()));
            parameters.add(eventParameterFactory.createAdvertServicesParameter(getPaidServicesList()));
            parameters.add(eventParameterFactory.createAdvertUpdateDateParameter(data.getString(UPDATED_AT_KEY)));
            parameters.add(eventParameterFactory.createAdvertYearParameter(data.getInt(YEAR_KEY)));
            parameters.add(eventParameterFactory.createAdvertIdParameter(getId()));
            parameters.add(eventParameterFactory.createAdvertOwnerIdParameter(ownerId));
            parameters.add(eventParameterFactory.createAdvertPhotoCountParameter(photoNum));
            // The displayed price string is converted with 0L passed as the fallback value.
            parameters.add(eventParameterFactory.createAdvertPriceParameter(Utils.convertToLong(price, 0L)));
            // All four location keys must exist, or this step throws and ends the list.
            parameters.add(getCountryEventParameter(data, eventParameterFactory));

            // Null when no label or category row can be found, and then left out of the list.
            final EventParameter categoryEventParameter = getCategoryEventParameter(eventParameterFactory);
            if (categoryEventParameter != null) parameters.add(categoryEventParameter);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        return parameters;
    }

    /**
     * Unknown owner codes fall back to their number as text, so a type of 7 reports "7".
     */
    public String getSellerType() {
        String sellerType;
        switch (ownerType) {
            case OWNER_TYPE_DEFAULT:
                sellerType = OWNER_TYPE_USER;
                break;
            case OWNER_TYPE_SPECIALIST:
                sellerType = isChecked() ? OWNER_TYPE_SPEC_CHECKED : OWNER_TYPE_SPEC_UNCHECKED;
                break;
            case OWNER_TYPE_COMPANY:
                sellerType = isChecked() ? OWNER_TYPE_COMPANY_CHECKED : OWNER_TYPE_COMPANY_UNCHECKED;
                break;
            case OWNER_TYPE_COMPLEX:
                sellerType = OWNER_TYPE_RESIDENTIAL_COMPLEX;
                break;
            case OWNER_TYPE_BUILDER:
                sellerType = OWNER_TYPE_BUILDER_VALUE;
                break;
            default:
                sellerType = String.valueOf(ownerType);
                break;
        }
        return sellerType;
    }

    /**
     * Lists paid services in a fixed order: hot, "s" for a non-zero torg, "up" for a non-zero top,
     * then the color. An advert with torg 1 and color 2 yields ["s", "color-2"].
     */
    public List<String> getPaidServicesList() {
        List<String> list = new ArrayList<>();
        if (isHot()) {
            list.add(KEY_HOT);
        }

        if (torg != 0) {
            list.add("s");
        }

        if (top != 0) {
            list.add("up");
        }
        if (color > 0) {
            list.add(String.format("color-%s", color));
        }
        return list;
    }

    /**
     * Returns a newly parsed copy of the data section, so changing it does not alter advResponse.
     */
    public JSONObject getAdvertParamsForEdit() throws JSONException {
        return getData();
    }

    /**
     * Shows priceTitle only for a positive numeric price. "0" and "" give "". A price that does
     * not parse, such as one with grouping spaces or one above the int range, is logged and
     * priceTitle is returned anyway. price must not be null.
     */
    public String getPriceTitle() {
        try {
            if (!price.isEmpty() && Integer.parseInt(price) > 0) {
                return priceTitle;
            }
        } catch (NumberFormatException e) {
            Logger.e(TAG, "Error converting price to int");
            return priceTitle;
        }
        return "";
    }

    private EventParameter getCountryEventParameter(JSONObject data, DalbebexEventParameterFactory eventParameterFactory) throws JSONException {

        String countryId = data.getString(MAP_COUNTRY);
        String regionId = data.getString(MAP_REGION);
        String cityId = data.getString(MAP_CITY);
        String districtId = data.getString(MAP_DISTRICT);

        return eventParameterFactory
                .createCountryParameter(countryId, regionId, cityId, districtId);
    }

    /**
     * Uses the stored label if it is non-empty, otherwise looks up the category title by
     * categoryId. The first word becomes the group, the middle argument is always null, and the
     * second word is the last argument. Label "A B C" gives "A", null, "B", and "C" is dropped.
     */
    private EventParameter getCategoryEventParameter(DalbebexEventParameterFactory eventParameterFactory) throws JSONException {
        String categoryLabel = getCategoryLabel();
        if (categoryLabel == null || categoryLabel.isEmpty()) {
            DBCategories dbCategories = new DBCategories();
            CategoryItem categoryItem = dbCategories.getCategory(String.valueOf(categoryId));
            if (categoryItem == null) return null;
            categoryLabel = categoryItem.getTitle();
        }
        List<String> groupNames = Arrays.asList(categoryLabel.split(CATEGORY_SPLIT_DELIMETER));

        return eventParameterFactory
                .createCategoryParameter((groupNames.size() > 0) ? groupNames.get(0) : "",
                        null,
                        (groupNames.size() > 1) ? groupNames.get(1) : null);
    }

    /**
     * Walks system_data.packages.activated and returns true on the first package whose name equals
     * any given name. A missing section, a wrong type or a nameless entry is caught, and gives
     * false.
     */
    private boolean hasActivatedPackages(String... packageNames) {
        try {
            JSONObject packages = (JSONObject) getSystemData().get(ADVERT_PACKAGES);
            JSONArray activated = (JSONArray) packages.get(PACKAGES_ACTIVATED);
            for (int i = 0; i < activated.length(); i++) {
                JSONObject activatedPackage = activated.getJSONObject(i);
                for (String packageName : packageNames) {
                    if (activatedPackage.getString(NAME_PACKAGE_KEY).equals(packageName)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each call below parses advResponse again, so callers get independent copies and pay the
     * parsing cost every time.
     */
    private JSONObject getData() throws JSONException {
        return getAdvertData().getJSONObject(DATA_KEY);
    }

    private JSONObject getSystemData() throws JSONException {
        return getAdvertData().getJSONObject(SYSTEM_DATA_KEY);
    }

    private JSONObject getServiceData() throws JSONException {
        return getAdvertData().getJSONObject(SERVICE_DATA_KEY);
    }

    private JSONObject getAdvertData() throws JSONException {
        return new JSONObject(advResponse);
    }

    /**
     * Splits the phone field on commas and trims each part. With no phone key the field is "", and
     * the list holds one empty string.
     */
    private List<String> getPhones(JSONObject data) {
        List<String> phoneList = new ArrayList<>();
        String[] phoneParts = verify(data, KEY_PHONE).split(COMMA);
        for (String phone : phoneParts) {
            phoneList.add(phone.trim());
        }
        return phoneList;
    }


    /**
     * Filled, together with isDalbebexAgents, when system_data.agent_data carries an owner_id.
     */
    public String dalbebexAgentAdvertOwnerId = "";
    /**
     * Long.MIN_VALUE means system_data had no local_user_id.
     */
    public Long localUserId = Long.MIN_VALUE;
    /**
     * Either four formatted price strings or an empty array; it is written to the Parcel as a
     * Serializable.
     */
    private String[] prices = new String[0];
    private boolean isDalbebexAgents = false;
    private boolean hasPackages = false;
    private String mComplexTitle = "";
    private String mComplexBuilder = "";
    private String complexAlias;
    private String pricePerSquareMeter;
    private String mFullComplexId = "";

    private boolean mIsNeedToSend;
    private String mViewsCount = "";
    private String updatedAt = "";
    private String priceTitle;
    private String mDate;
    private int rentPriceType;
    private int rentTakeType;

    private String commercialUseCase;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other. Values never written, such as coordinates, description, the flag
     * fields and files, keep their defaults.
     */
    private Advert(Parcel parcel) {
        id = parcel.readString();
        imageUrl = parcel.readString();
        title = parcel.readString();
        subTitle = parcel.readString();
        price = parcel.readString();
        ownerName = parcel.readString();
        ownerEmail = parcel.readString();
        ownerSpeciality = parcel.readString();
        ownerDesc = parcel.readString();
        ownerProfileUrl = parcel.readString();
        ownerType = parcel.readInt();
        ownerStatus = parcel.readInt();
        photoNum = parcel.readInt();
        top = parcel.readInt();
        torg = parcel.readInt();
        color = parcel.readInt();
        advResponse = parcel.readString();
        isFavorited = parcel.readInt();
        categoryId = parcel.readInt();
        photosChecked = parcel.readInt();
        prices = (String[]) parcel.readSerializable();
        ownerId = parcel.readLong();
        mStorageId = parcel.readString();
        // readStringList fills an existing list, so the list is created first.
        mPhotoPaths = new ArrayList<>();
        parcel.readStringList(mPhotoPaths);
        // The class loader lets the nested OwnerInfo Parcelable be rebuilt.
        mOwnerInfo = parcel.readParcelable(OwnerInfo.class.getClassLoader());
        phones = new ArrayList<>();
        parcel.readStringList(phones);

        rentPeriod = parcel.readInt();
        rentPriceType = parcel.readInt();
        rentTakeType = parcel.readInt();
        // Booleans travel as ints, 1 for true and 0 for false.
        isLayout = parcel.readInt() == 1;
        hasPackages = parcel.readInt() == 1;
        priceTitle = parcel.readString();
        mFullComplexId = parcel.readString();
        commercialUseCase = parcel.readString();
        mNote = parcel.readString();
    }

    /**
     * Takes the listed values directly, then fills the remaining fields by re-parsing advRespose
     * section by section. Each section has its own try block, so a failure in one does not stop
     * the others, but within a block the first failure skips the rest of that block.
     */
    public Advert(String mId, String objUrl, String objName, String objShortDesc, String objPrice,
                  int photoNum, int top, int torg, int color, String categoryLabel, int categoryId,
                  String advRespose, int isFavorited, boolean isNeedToSend, long favoriteAddedDate,
                  String mNote, String storageId, long ownerId, String ownerName, String ownerDesc,
                  String ownerSpeciality, String ownerProfileUrl, @OwnerType int ownerType,
                  @OwnerStatus int ownerStatus) {
        this.id = mId;
        imageUrl = objUrl;
        title = objName;
        subTitle = objShortDesc;
        price = objPrice;
        this.photoNum = photoNum;
        this.top = top;
        this.torg = torg;
        this.color = color;
        mCategoryLabel = categoryLabel;
        this.categoryId = categoryId;
        advResponse = advRespose;
        this.isFavorited = isFavorited;
        mFavoriteAddedDate = favoriteAddedDate;
        mIsNeedToSend = isNeedToSend;
        this.mNote = mNote;
        mStorageId = storageId;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.ownerDesc = ownerDesc;
        this.ownerSpeciality = ownerSpeciality;
        this.ownerProfileUrl = ownerProfileUrl;
        this.ownerType = ownerType;
        this.ownerStatus = ownerStatus;

        // The catch here is Exception, so a null or malformed advRespose is logged and these
        // fields keep their defaults.
        try {
            JSONObject data = getData();
            if (!data.isNull(BASPANA)) {
                mBaspana = data.getBoolean(BASPANA);
            }
            if (!data.isNull(HYPOTHEC)) {
                mHypothec = data.getBoolean(HYPOTHEC);
            }
            if (!data.isNull(INSTALLMENT)) {
                mInstallment = data.getBoolean(INSTALLMENT);
            }
            if (!data.isNull(KEY_IS_LAYOUT)) {
                isLayout = data.getBoolean(KEY_IS_LAYOUT);
            }
            if (!data.isNull(ADD_DATE)) {
                mDate = data.getString(ADD_DATE);
            }
            if (!data.isNull(LAT_KEY)) {
                lat = data.getString(LAT_KEY);
            }
            if (!data.isNull(LON_KEY)) {
                lon = data.getString(LON_KEY);
            }
            if (!data.isNull(ZOOM_KEY)) {
                zoom = data.getInt(ZOOM_KEY);
            }
            if (!data.isNull(RENT_PERIOD_KEY)) {
                rentPeriod = data.getInt(RENT_PERIOD_KEY);
            }
            if (!data.isNull(MAP_STREET)) {
                street = data.getString(MAP_STREET);
            }
            if (!data.isNull(MAP_HOUSE_NUM)) {
                houseNumber = data.getString(MAP_HOUSE_NUM);
            }
            if (!data.isNull(MAP_COMPLEX)) {
                complexId = data.getString(MAP_COMPLEX);
            }
            if (!data.isNull(YEAR_KEY)) {
                houseYear = data.getString(YEAR_KEY);
            }
            if (!data.isNull(MAP_MICRODISTRICT)) {
                microDistrict = data.getString(MAP_MICRODISTRICT);
            }
            if (!data.isNull(RENT_SQUARE)) {
                rentPriceType = data.getInt(RENT_SQUARE);
            }
            if (!data.isNull(RENT_TAKE_TYPE)) {
                rentTakeType = data.getInt(RENT_TAKE_TYPE);
            }
            if (!data.isNull(DESCRIPTION)) {
                description = data.getString(DESCRIPTION);
            }
            if (!data.isNull(KEY_PRICE_TITLE)) {
                priceTitle = data.getString(KEY_PRICE_TITLE);
            }
            // Re-derived from the data section, so the phone list never comes from the caller.
            phones = getPhones(data);
            if (!data.isNull(KEY_APARTMENT)) {
                JSONObject apartment = data.getJSONObject(KEY_APARTMENT);
                mFullComplexId = verify(apartment, KEY_COMPLEX_ID);
                mComplexTitle = verify(apartment, KEY_TITLE);
                mComplexBuilder = verify(apartment, KEY_COMPANY);
                complexAlias = verify(apartment, KEY_ALIAS);
                complexUrl = verify(apartment, KEY_COMPLEX_URL);
                if (!apartment.isNull(EQUITY_PARTICIPATION_AGREEMENT_AVAILABLE)) {
                    equityParticipationAgreementAvailable = apartment.getBoolean(EQUITY_PARTICIPATION_AGREEMENT_AVAILABLE);
                }
                if (!apartment.isNull(KEY_IMAGE)) {
                    complexImage = apartment.getString(KEY_IMAGE);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        // updated_at is read from the top level of the JSON, not from the data section.
        try {
            JSONObject data = getAdvertData();
            if (data.has(UPDATED_AT_KEY)) {
                updatedAt = data.getString(UPDATED_AT_KEY);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        try {
            JSONObject data = getSystemData();

            // Key presence alone marks the advert as hot, whatever value it holds.
            isHot = data.has(KEY_HOT);
            if (!data.isNull(AGENT_DATA_KEY)) {
                JSONObject agentDataJsonObject = data.getJSONObject(AGENT_DATA_KEY);
                if (!agentDataJsonObject.isNull(KEY_OWNER_ID)) {
                    isDalbebexAgents = true;
                    dalbebexAgentAdvertOwnerId = agentDataJsonObject.getString(KEY_OWNER_ID);

                }
            }

            if (!data.isNull(KEY_LOCAL_USER_ID)) {
                localUserId = data.getLong(KEY_LOCAL_USER_ID);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        try {
            JSONObject data = getServiceData();
            // Overwrites the -1 default only when service_data has photo_last_checked.
            if (data.has(PHOTOS_LAST_CHECKED_KEY)) {
                photosChecked = data.getInt(PHOTOS_LAST_CHECKED_KEY);
            }

            // Only one branch applies. A moder object fills the moderation fields; otherwise
            // limit_pay sets isLimitPay; otherwise isDraft reflects whether a draft value exists.
            if (!data.isNull(STATUS_KEY)) {
                JSONObject statusJsonObject = data.getJSONObject(STATUS_KEY);
                if (!statusJsonObject.isNull(MODER_KEY)) {
                    JSONObject moderJsonObject = statusJsonObject.getJSONObject(MODER_KEY);
                    if (!moderJsonObject.isNull(WHO_KEY)) {
                        whoModer = moderJsonObject.getInt(WHO_KEY);
                    }

                    if (!moderJsonObject.isNull(REASON_DESCRIPTION_KEY)) {
                        reasonDescription = moderJsonObject.getString(REASON_DESCRIPTION_KEY);
                    }

                    if (!moderJsonObject.isNull(MODER_VALUE)) {
                        moderStatusValue = moderJsonObject.getInt(MODER_VALUE);
                    }
                } else if (!statusJsonObject.isNull(LIMIT_PAY_KEY)) {
                    isLimitPay = true;
                } else {
                    isDraft = !statusJsonObject.isNull(DRAFT_KEY);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Throws JSONException when data, system_data, service_data, id or storage_id is missing. Most
     * other fields are optional and keep their defaults when absent.
     */
    public Advert(JSONObject source) throws JSONException {
        // Removes the "log" entry from the caller's object itself, before the text is stored, so
        // advResponse never contains it.
        source.remove("log");
        advResponse = source.toString();

        JSONObject data = source.getJSONObject(DATA_KEY);
        JSONObject systemData = source.getJSONObject(SYSTEM_DATA_KEY);
        JSONObject serviceData = source.getJSONObject(SERVICE_DATA_KEY);

        if (source.has(UPDATED_AT_KEY)) {
            updatedAt = source.getString(UPDATED_AT_KEY);
        }

        id = source.getString(ID_KEY);
        mStorageId = source.getString(STORAGE_ID);
        isFavorited = 0;

        try {
            // A missing or non-integer cat_id leaves categoryId at 0.
            categoryId = serviceData.getInt("cat_id");
        } catch (Exception e) {
            categoryId = 0;
        }

        // Falls back to a title built from the data and category when data.title is missing or
        // empty.
        title = verify(data, "title");
        if (title.isEmpty()) {
            title = Title.get(data, categoryId);
        }

        // Builds microdistrict, then ", street" (the comma only when a microdistrict exists), then
        // " house", then " — corner street". With M, S, 5 and C the result is "M, S 5 — C"; with
        // only S and 5 it is "S 5".
        subTitle = verify(data, MAP_MICRODISTRICT);
        if (subTitle.equals("")) {
            subTitle += verify(data, MAP_STREET, false);
        } else {
            subTitle += verify(data, MAP_STREET, true);
        }
        // The house number is appended only when a street exists, even if the number itself is
        // empty.
        if (!verify(data, MAP_STREET, false).equals("")) {
            subTitle += " " + verify(data, MAP_HOUSE_NUM, false);
        }
        if (!verify(data, "map.corner_street", false).equals("")) {
            subTitle += " — " + verify(data, "map.corner_street", false);
        }
        phones = getPhones(data);
        price = Helper.priceFormat(verify(data, "price", false));
        pricePerSquareMeter = Helper.priceFormat(verify(data, "_price.m2_srch_kzt", false));
        // Null when com.use_case is absent; otherwise its keys joined by commas.
        commercialUseCase = getKeysFromJson(COMMERCIAL_USE_CASE, data);

        // The apartment object is optional; when it is missing or incomplete, the complex fields
        // keep their earlier values.
        try {
            JSONObject apartment = data.getJSONObject(KEY_APARTMENT);
            mFullComplexId = verify(apartment, KEY_COMPLEX_ID);
            mComplexTitle = verify(apartment, KEY_TITLE);
            mComplexBuilder = verify(apartment, KEY_COMPANY);
            complexAlias = verify(apartment, KEY_ALIAS);
            complexUrl = verify(apartment, KEY_COMPLEX_URL);
            if (!apartment.isNull(KEY_IMAGE)) {
                complexImage = apartment.getString(KEY_IMAGE);
            }
            if (!apartment.isNull(EQUITY_PARTICIPATION_AGREEMENT_AVAILABLE)) {
                equityParticipationAgreementAvailable = apartment.getBoolean(EQUITY_PARTICIPATION_AGREEMENT_AVAILABLE);
            }
        } catch (Exception e) {
            //do nothing
        }

        try {
            // photoNum is the length of photo_ids. A missing array sets it to 0 and leaves
            // photo_ids null, which later keeps the photo path list empty.
            photo_ids = serviceData.getJSONArray("photo_ids");
            photoNum = photo_ids.length();
            if (serviceData.has(PHOTOS_LAST_CHECKED_KEY)) {
                photosChecked = serviceData.getInt(PHOTOS_LAST_CHECKED_KEY);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error parsing photos");
            photoNum = 0;
        }

        try {
            // The first photo's path is requested at 400 by 300. Any failure, including no photos,
            // leaves imageUrl as "".
            files = source.getJSONObject("Files");
            JSONObject imageObject = files.getJSONObject(photo_ids.getString(0));
            final String thumbPath = imageObject.getString(PATH_KEY);
            final int width = 400;
            final int height = 300;
            imageUrl = Util.getResizedPhotoPath(thumbPath, width, height);
        } catch (Exception e) {
            //do nothing
        }

        try {
            color = systemData.getInt("color");
        } catch (Exception e) {
            //do nothing
        }

        try {
            // getString throws when "up" is missing, so top becomes 1 only when the key exists;
            // torg and hot below follow the same rule.
            systemData.getString("up");
            top = 1;
        } catch (Exception e) {
            //do nothing
        }

        try {
            systemData.getString("torg");
            torg = 1;
        } catch (Exception e) {
            //do nothing
        }

        try {
            systemData.getString(KEY_HOT);
            isHot = true;
        } catch (Exception e) {
            //do nothing
        }

        // This step sits outside any try block, so an agent_data value that is not an object makes
        // the constructor throw.
        if (!systemData.isNull(AGENT_DATA_KEY)) {
            JSONObject agentDataJsonObject = systemData.getJSONObject(AGENT_DATA_KEY);
            if (!agentDataJsonObject.isNull(KEY_OWNER_ID)) {
                isDalbebexAgents = true;
                dalbebexAgentAdvertOwnerId = agentDataJsonObject.getString(KEY_OWNER_ID);

            }
        }

        try {
            hasPackages = systemData.has(ADVERT_PACKAGES);
        } catch (Exception e) {
            //do nothing
        }

        // All four price-N values must parse as longs, or the array is reset to empty. "%,d"
        // groups digits with the default locale's separator, and commas are then replaced with
        // spaces. Under a comma-grouping locale, 1500000 becomes "1 500 000".
        try {
            prices = new String[PRICES_LENGTH];
            prices[0] = (String.format("%,d", systemData.getLong("price-1"))).replace(",", " ");
            prices[1] = (String.format("%,d", systemData.getLong("price-2"))).replace(",", " ");
            prices[2] = (String.format("%,d", systemData.getLong("price-3"))).replace(",", " ");
            prices[3] = (String.format("%,d", systemData.getLong("price-4"))).replace(",", " ");
        } catch (Exception e) {
            prices = new String[0];
        }
        // ownerId keeps its 0 default when user_id is null or absent.
        if (!systemData.isNull("user_id")) {
            ownerId = systemData.getLong("user_id");
        }
        ownerEmail = verify(data, "email");

        if (!data.isNull(CHECKED_KEY)) {
            mIsChecked = data.getBoolean(CHECKED_KEY);
        }

        // The JSON owner type is applied here; a later setOwnerInfo may replace it unless it is
        // complex or builder.
        if (!data.isNull("who")) {
            ownerType = data.getInt("who");
        }

        if (!data.isNull("baspana72025")) {
            mBaspana = data.getBoolean("baspana72025");
        }

        if (!data.isNull("hypothec")) {
            mHypothec = data.getBoolean("hypothec");
        }

        if (!data.isNull("installment")) {
            mInstallment = data.getBoolean("installment");
        }

        if (!data.isNull("is_layout")) {
            isLayout = data.getBoolean("is_layout");
        }

        if (!data.isNull(ADD_DATE)) {
            mDate = data.getString(ADD_DATE);
        }

        if (!data.isNull(LAT_KEY)) {
            lat = data.getString(LAT_KEY);
        }

        if (!data.isNull(LON_KEY)) {
            lon = data.getString(LON_KEY);
        }

        if (!data.isNull(ZOOM_KEY)) {
            zoom = data.getInt(ZOOM_KEY);
        }

        if (!data.isNull(RENT_PERIOD_KEY)) {
            rentPeriod = data.getInt(RENT_PERIOD_KEY);
        }

        if (!data.isNull("map.street")) {
            street = data.getString("map.street");
        }

        if (!data.isNull("map.house_num")) {
            houseNumber = data.getString("map.house_num");
        }

        if (!data.isNull("map.complex")) {
            complexId = data.getString("map.complex");
        }

        if (!data.isNull("house.year")) {
            houseYear = data.getString("house.year");
        }

        if (!data.isNull("map.microdistrict")) {
            microDistrict = data.getString("map.microdistrict");
        }

        if (!data.isNull("rent.square")) {
            rentPriceType = data.getInt("rent.square");
        }

        if (!data.isNull("rent.take_type")) {
            rentTakeType = data.getInt("rent.take_type");
        }

        if (!data.isNull(DESCRIPTION)) {
            description = data.getString(DESCRIPTION);
        }

        if (!data.isNull(KEY_PRICE_TITLE)) {
            priceTitle = data.getString(KEY_PRICE_TITLE);
        }

        if (!systemData.isNull(KEY_LOCAL_USER_ID)) {
            localUserId = systemData.getLong(KEY_LOCAL_USER_ID);
        }

        // Same rule as in the field constructor: a moder object takes priority, then limit_pay,
        // then the draft check.
        if (!serviceData.isNull(STATUS_KEY)) {
            JSONObject json = serviceData.getJSONObject(STATUS_KEY);
            if (!json.isNull(MODER_KEY)) {
                json = json.getJSONObject(MODER_KEY);
                if (!json.isNull(WHO_KEY)) {
                    whoModer = json.getInt(WHO_KEY);
                }

                if (!json.isNull(REASON_DESCRIPTION_KEY)) {
                    reasonDescription = json.getString(REASON_DESCRIPTION_KEY);
                }

                if (!json.isNull(MODER_VALUE)) {
                    moderStatusValue = json.getInt(MODER_VALUE);
                }
            } else if (!json.isNull(LIMIT_PAY_KEY)) {
                isLimitPay = true;
            } else {
                isDraft = !json.isNull(DRAFT_KEY);
            }
        }
    }

    /**
     * Returns "" instead of failing when the key is missing, the value is null or the object
     * itself is null.
     */
    public String verify(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Joins the key names of the nested object with commas, in the order keys() yields them. A
     * missing or non-object field gives null; an empty object gives "".
     */
    public String getKeysFromJson(String fieldName, JSONObject json) {
        StringBuilder result = new StringBuilder();
        JSONObject obj;
        try {
            obj = json.getJSONObject(fieldName);
        } catch (JSONException e) {
            return null;
        }
        Iterator<String> keys = obj.keys();

        while (keys.hasNext()) {
            result.append(keys.next());
            if (keys.hasNext()) {
                result.append(COMMA);
            }
        }

        return result.toString();
    }

    /**
     * Adds ", " before the value when withStroke is true. A missing key gives "" with no
     * separator, so callers can append the result without checking.
     */
    public String verify(JSONObject json, String key, boolean withStroke) {
        try {
            return (withStroke) ? ", " + json.getString(key) : json.getString(key);
        } catch (Exception e) {

        }
        return "";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the Parcel constructor. files, photo_ids and many
     * parsed fields are not written, so a rebuilt advert re-derives nothing from them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(price);
        dest.writeString(ownerName);
        dest.writeString(ownerEmail);
        dest.writeString(ownerSpeciality);
        dest.writeString(ownerDesc);
        dest.writeString(ownerProfileUrl);
        dest.writeInt(ownerType);
        dest.writeInt(ownerStatus);
        dest.writeInt(photoNum);
        dest.writeInt(top);
        dest.writeInt(torg);
        dest.writeInt(color);
        dest.writeString(advResponse);
        dest.writeInt(isFavorited);
        dest.writeInt(categoryId);
        dest.writeInt(photosChecked);
        dest.writeSerializable(prices);
        dest.writeLong(ownerId);
        dest.writeString(mStorageId);
        dest.writeStringList(mPhotoPaths);
        dest.writeParcelable(mOwnerInfo, flags);
        dest.writeStringList(phones);
        dest.writeInt(rentPeriod);
        dest.writeInt(rentPriceType);
        dest.writeInt(rentTakeType);
        dest.writeInt(isLayout ? 1 : 0);
        dest.writeInt(hasPackages ? 1 : 0);
        dest.writeString(priceTitle);
        dest.writeString(mFullComplexId);
        dest.writeString(commercialUseCase);
        dest.writeString(mNote);
    }

    /**
     * Compares identity, price, favorite and check state, owner, views, image, flags, complex, use
     * case and note. id, price, mViewsCount, imageUrl and mFullComplexId must be non-null on this
     * instance.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Advert advert = (Advert) o;

        if (!id.equals(advert.id)) return false;
        if (!price.equals(advert.price)) return false;
        if (isFavorited != advert.isFavorited) return false;
        if (ownerStatus != advert.ownerStatus) return false;
        if (ownerIsIdentificationConfirmed != advert.ownerIsIdentificationConfirmed) return false;
        if (categoryId != advert.categoryId) return false;
        if (mIsChecked != advert.mIsChecked) return false;
        if (!mViewsCount.equals(advert.getViewCount())) return false;
        if (color != advert.color) return false;
        if (!imageUrl.equals(advert.imageUrl)) return false;
        if (isTorg() != advert.isTorg()) return false;
        if (isBaspana() != advert.isBaspana()) return false;
        if (isHypothec() != advert.isHypothec()) return false;
        if (isInstallment() != advert.isInstallment()) return false;
        if (!mFullComplexId.equals(advert.mFullComplexId)) return false;
        if (!Objects.equals(commercialUseCase, advert.commercialUseCase)) return false;
        if (!Objects.equals(mNote, advert.getNote())) return false;

        return Objects.equals(mOwnerInfo, advert.mOwnerInfo);
    }

    /**
     * Combines only fields that equals also compares, so equal adverts always share a hash code.
     */
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + isFavorited;
        result = 31 * result + categoryId;
        result = 31 * result + (mOwnerInfo != null ? mOwnerInfo.hashCode() : 0);
        result = 31 * result + (mIsChecked ? 1 : 0);
        result = 31 * result + (mNote != null ? mNote.hashCode() : 0);
        return result;
    }

    /**
     * Rebuilds adverts through the private Parcel constructor; newArray only allocates the typed
     * array.
     */
    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel parcel) {
            return new Advert(parcel);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };

}
