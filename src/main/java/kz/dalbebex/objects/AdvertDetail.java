/*
 * Builds a Parcelable advert model from a server JSON object so it can be passed between Android
 * components. The JSON constructor runs parseFromJson, which stores the raw "data" object first
 * and then reads most fields through the getString, getInt, getBoolean and check helpers, all of
 * which read that stored object. Values from "service_data", "Files" and "system_data" then fill
 * in the status, photos, price and package info. The three edit flags are computed last.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order.
 */
package kz.dalbebex.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.includes.Lang;
import kz.dalbebex.includes.Title;
import kz.dalbebex.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertDetail implements Parcelable {
	private final String TAG = Logger.makeLogTag("AdvertDetail");
	public static final String DATA_CHECKED_KEY = "checked";
	/*
	 * TODO split this By small pieces of information,
	 * about the location,the property description.
	 */
	private boolean mIsChecked;
	public String id, title, subTitle, price, currency, date, result, descriptiveTitle, text, owner, mapCity, mapRegion, catId;
    /**
     * photoLastChecked keeps -1, the same as DEFAULT_PHOTO_CHECKED, unless service_data has a
     * non-null photo_last_checked.
     */
    public int photoNum = 0, photoLastChecked = -1;
	/**
	 * photoIds and photoFull start as empty arrays, while photoLarge and photoSmall stay null
	 * unless service_data lists photo_ids.
	 */
	public String[] phones, photoIds = new String[0],
			photoFull = new String[0], photoLarge, photoSmall;
	public LinkedHashMap<String,String> advParams;
	public String lat, lon, phone, email, storageId;
	private int mMapGeoId;
	public JSONObject data, files, editProperties;
	public List<AdvertStatus> statusesList;
	/**
	 * NO_ID is the fallback that the lookup helpers return and the marker that the title-building
	 * code compares against.
	 */
	private static final String NO_ID = "", PHONE_KEY = "phone", STATUS = "status", USER_ID_KEY = "user_id", CAT_ID = "cat_id",
								FILES = "Files", PHOTO_IDS = "photo_ids", EDIT_PROPERTIES = "edit_properties",
								IS_REGION_EDITABLE = "is_region_editable",
								IS_HOUSE_YEAR_EDITABLE = "is_house_year_editable",
								IS_PERIOD_EDITABLE = "is_period_editable",
								VALUE = "value";
	public String userId;
	public static final int DEFAULT_PHOTO_CHECKED = -1;
	public long lastTimeOfProlongation = 0L;
	public boolean hasActivePackage = false;
	public boolean hasPackages = false;
	/**
	 * These defaults hold before parsing and again after unparceling, because the three edit flags
	 * are not written to the Parcel.
	 */
	public boolean isRegionEditable =  false;
	public boolean isHouseYearEditable =  true;
	public boolean isRentPeriodEditable =  true;
    /**
     * Parses the "re" prolongation timestamp, where the Z pattern expects a numeric zone offset
     * such as +0600.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    public JSONArray jArr;


    /**
     * Throws JSONException when data, id, storage_id or service_data is missing, because those are
     * read with the throwing getters.
     */
    public AdvertDetail(JSONObject jsonObject) throws JSONException {
        parseFromJson(jsonObject);
    }

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. phone, mapCity, mapRegion,
	 * catId, storageId, statusesList, editProperties and the edit flags are not carried, so they
	 * come back null or at their field defaults.
	 */
	private AdvertDetail(Parcel in) {
		id = in.readString();
		title = in.readString();
		subTitle = in.readString();
		price = in.readString();
		currency = in.readString();
		date = in.readString();
		result = in.readString();
		descriptiveTitle = in.readString();
		text = in.readString();
		photoNum = in.readInt();
		photoLastChecked = in.readInt();
		owner = in.readString();
		phones = in.createStringArray();
		photoIds = in.createStringArray();
		photoFull = in.createStringArray();
		photoLarge = in.createStringArray();
		photoSmall = in.createStringArray();
		advParams = (LinkedHashMap<String, String>) in.readSerializable();
		lat = in.readString();
		lon = in.readString();
		email = in.readString();
		userId = in.readString();
		// All three JSON strings are read before any parsing, so a JSONException cannot shift the
		// Parcel reads that follow. A bad string leaves its field, and any later field in this
		// block, null.
		try {
			String data = in.readString();
			String files = in.readString();
			String jArr = in.readString();
			// An empty string here means the field was null when it was written.
			if (!data.isEmpty()) {
				this.data = new JSONObject(data);
			}
			if (!files.isEmpty()) {
				this.files = new JSONObject(files);
			}
			if (!jArr.isEmpty()) {
				this.jArr = new JSONArray(jArr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIsChecked = in.readInt() != 0;
		mMapGeoId = in.readInt();
		lastTimeOfProlongation = in.readLong();
		hasActivePackage = in.readInt() != 0;
		hasPackages = in.readInt() != 0;
	}

	/**
	 * data must be assigned first, because every lookup helper used below reads it.
	 */
	private void parseFromJson(JSONObject jObject) throws JSONException {
		data = jObject.getJSONObject("data");
		if(data.has(PHONE_KEY)) {
			phone = data.getString(PHONE_KEY);
		}
		id = jObject.getString("id");
		date = NO_ID;
		storageId = jObject.getString("storage_id");

		// Builds the title from the most specific place name found: the city, else the region,
		// else the country. The microdistrict and street are then joined with ", ", the house
		// number follows the street, and the corner street comes after a dash. For example, city
		// C, street S, house 5 and corner K give "C, S 5 — K".
		String city = getString("map.city", false);
		if (TextUtils.isEmpty(city)) {
			city = getString("map.region");
			if (TextUtils.isEmpty(city))
				city = getString("map.country");
		}
		mapCity = city;
		title = city;
		mapRegion = getString("map.region", false);

		// While title is still NO_ID, the part is appended without the leading comma.
		if (title.equals(NO_ID))
			title += getString("map.microdistrict", false);
		else
			title += getString("map.microdistrict", true);

		if (title.equals(NO_ID))
			title += getString("map.street", false);
		else
			title += getString("map.street", true);

		// The house number is added only when check finds a street.
		if (check("map.street"))
			title += " " + getString("map.house_num", false);

		if (check("map.corner_street"))
			title += " — " + getString("map.corner_street", false);
        // getInt yields -1 when map.geo_id is absent or not numeric.
        mMapGeoId = getInt("map.geo_id");

		email = getString("email");
		descriptiveTitle = getString("title");
		text = getString("text");
		owner = Lang.owner(getString("who"));
		// Splits a comma-separated phone list without trimming the entries.
		phones = getString("phone").split(",");

		lat = getString("map.lat");
		lon = getString("map.lon");

		mIsChecked = getBoolean(DATA_CHECKED_KEY);

		// service_data is required, and a missing one aborts parsing with JSONException.
		JSONObject serviceData = jObject.getJSONObject("service_data");

		if (!serviceData.isNull("photo_last_checked"))
			photoLastChecked = serviceData.getInt("photo_last_checked");

		if (serviceData.has(STATUS))
			statusesList = AdvertStatus.getAdvertStatusList(serviceData.getJSONObject(STATUS));
		else
			statusesList = new ArrayList<>();

		if (serviceData.has(CAT_ID))
			catId = serviceData.getString(CAT_ID);

		// Integer.parseInt throws NumberFormatException for a null or non-numeric catId, so an
		// absent cat_id gives an empty subtitle.
		try {
			subTitle = Title.get(data, Integer.parseInt(catId));
		} catch (NumberFormatException e) {
			subTitle = "";
		}

		// photoNum counts the keys of Files, not the entries of photo_ids.
		if (jObject.has(FILES)) {
			files = jObject.getJSONObject(FILES);
			photoNum = files.length();
		} else
			photoNum = 0;

		// Expects photo_ids to hold at least photoNum entries, each naming a key in Files.
		// Otherwise getString or getJSONObject throws and parsing stops.
		if (serviceData.has(PHOTO_IDS)) {
			JSONArray paths = serviceData.getJSONArray(PHOTO_IDS);
			photoIds = new String[photoNum];
			photoFull = new String[photoNum];
			photoLarge = new String[photoNum];
			photoSmall = new String[photoNum];
			for (int i = 0; i < photoNum; i++) {
				JSONObject photo = files.getJSONObject(paths.getString(i));
				photoIds[i] = paths.getString(i);
				photoFull[i] = photo.getString("path");
				// Each full-size path gets 400x300 and 120x90 variants from
				// Util.getResizedPhotoPath.
				photoLarge[i] = Util.getResizedPhotoPath(photoFull[i], 400, 300);
				photoSmall[i] = Util.getResizedPhotoPath(photoFull[i], 120, 90);
			}
		} else {
			photoIds = new String[0];
		}

		advParams = new LinkedHashMap<>();

		JSONObject datam = null;
		// Any failure here, including a missing system_data, sets price to "0" and currency to
		// NO_ID. For example, a price-2 of 1500000 formats as "1,500,000" under comma grouping and
		// becomes "1 500 000".
		try {
			datam = jObject.getJSONObject("system_data");
			price = String.format("%,d", datam.getLong("price-2"))
					.replace(",", " ");
			currency = "2";
		} catch (Exception e) {
			price = "0";
			currency = NO_ID;
            Logger.e(TAG, e.getMessage(), e);
		}
        // datam stays set when only the price read failed, so user_id and the values below are
        // still read.
        userId = NO_ID;
		if (datam != null && datam.has(USER_ID_KEY))
			userId = datam.getString(USER_ID_KEY);

        // has_active_package shares this try block, so a missing or unparseable "re" also leaves
        // hasActivePackage false.
        try {
            if (datam != null) {
                String simpleDate = datam.getString("re");
                Date date = dateFormat.parse(simpleDate);
                lastTimeOfProlongation = date.getTime();
            }

            if (datam != null && datam.has("has_active_package"))
                hasActivePackage = datam.getBoolean("has_active_package");

        } catch (JSONException | ParseException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        // Only the presence of a packages key counts, and its value is not inspected.
        if (datam != null && datam.has("packages")) {
            hasPackages = true;
        }

        // Each of these calls may replace editProperties with the edit_properties object.
        isRegionEditable = isRegionEditable(jObject, serviceData);
        isHouseYearEditable = isHouseYearEditable(jObject);
        isRentPeriodEditable = isRentPeriodEditable(jObject);
    }

	public boolean isChecked() {
		return mIsChecked;
	}

    public static final Creator<AdvertDetail> CREATOR = new Creator<AdvertDetail>() {
		@Override
		public AdvertDetail createFromParcel(Parcel in) {
			return new AdvertDetail(in);
		}

		@Override
		public AdvertDetail[] newArray(int size) {
			return new AdvertDetail[size];
		}
	};

    /**
     * Any failure, including a null data, returns NO_ID instead of throwing.
     */
    public String getString(String key) {
        try {
            return data.getString(key);
        } catch (Exception e) {
            return NO_ID;
        }
    }

    /**
     * Returns -1 on any failure, including a missing or non-numeric key.
     */
    public int getInt(String key) {
        try {
            return data.getInt(key);
        } catch (Exception e) {
            return -1;
        }
    }

	/**
	 * Only JSONException is caught, so a null data throws NullPointerException here.
	 */
	public boolean getBoolean(String key) {
		try {
			return data.getBoolean(key);
		}
		catch(JSONException e) {
			return false;
		}
	}

    /**
     * True only when the key exists and its string value differs from NO_ID.
     */
    public boolean check(String key) {
        try {
            JSONObject datam = data;
            return !datam.getString(key).equals(NO_ID);
        } catch (Exception e) {
            return false;
        }
    }

	/**
	 * With put1 the value gets a ", " prefix for joining, and failures still return NO_ID without
	 * the prefix.
	 */
	public String getString(String key, boolean put1) {
		try {
			if (put1)
				return ", " + data.getString(key);
			else
				return data.getString(key);
		} catch (Exception e) {
			return NO_ID;
		}
	}

	public int getMapGeoId() {
			return mMapGeoId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must mirror the Parcel constructor, and null JSON fields are written as empty
	 * strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(subTitle);
		dest.writeString(price);
		dest.writeString(currency);
		dest.writeString(date);
		dest.writeString(result);
		dest.writeString(descriptiveTitle);
		dest.writeString(text);
		dest.writeInt(photoNum);
		dest.writeInt(photoLastChecked);
		dest.writeString(owner);
		dest.writeStringArray(phones);
		dest.writeStringArray(photoIds);
		dest.writeStringArray(photoFull);
		dest.writeStringArray(photoLarge);
		dest.writeStringArray(photoSmall);
		dest.writeSerializable(advParams);
		dest.writeString(lat);
		dest.writeString(lon);
		dest.writeString(email);
		dest.writeString(userId);
		dest.writeString(data == null ? "" : data.toString());
        dest.writeString(files == null ? "" : files.toString());
        dest.writeString(jArr != null ? jArr.toString() : "");
		dest.writeInt(mIsChecked ? 1 : 0);
		dest.writeInt(mMapGeoId);
		dest.writeLong(lastTimeOfProlongation);
		dest.writeInt(hasActivePackage ? 1 : 0);
		dest.writeInt(hasPackages ? 1 : 0);
	}

    /**
     * When edit_properties is present it decides, giving false if its flag is unreadable.
     * Otherwise the region is editable when service_data has a status and the advert is either not
     * rejected or a draft.
     */
    private boolean isRegionEditable(JSONObject horizontalAdvert, JSONObject serviceData) {
        if (horizontalAdvert.has(EDIT_PROPERTIES)) {
            try {
                editProperties = horizontalAdvert.getJSONObject(EDIT_PROPERTIES);
                return editProperties.getBoolean(IS_REGION_EDITABLE);
            } catch (JSONException e) {
                return false;
            }
        }

        return (serviceData.has(STATUS) && (!isAdvertRejected(serviceData) || isAdvertInDraftStatus(serviceData)));

    }

    /**
     * Defaults to true when edit_properties, or its is_house_year_editable flag, is missing.
     */
    private boolean isHouseYearEditable(JSONObject horizontalAdvert){
        if(horizontalAdvert.has(EDIT_PROPERTIES)){
            try {
                 editProperties = horizontalAdvert.getJSONObject(EDIT_PROPERTIES);
                 return editProperties.getBoolean(IS_HOUSE_YEAR_EDITABLE);
            } catch (JSONException e) {
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Defaults to true when edit_properties, or its is_period_editable flag, is missing.
     */
    private boolean isRentPeriodEditable(JSONObject horizontalAdvert){
            if(horizontalAdvert.has(EDIT_PROPERTIES)){
                try {
                    editProperties = horizontalAdvert.getJSONObject(EDIT_PROPERTIES);
                    return editProperties.getBoolean(IS_PERIOD_EDITABLE);
                } catch (JSONException e) {
                    return true;
                }
            }else{
                return true;
            }
    }

	/**
	 * True when status.draft.value equals BINARY_TRUE_STRING_VALUE, and false if any level is
	 * missing.
	 */
	private boolean isAdvertInDraftStatus(JSONObject jObject) {
        try {
            String draftValue = jObject.getJSONObject(STATUS)
                    .getJSONObject(AdvertStatus.DRAFT_STATUS)
                    .getString(VALUE);
            return draftValue.equals(AdvertStatus.BINARY_TRUE_STRING_VALUE);
        } catch (JSONException e) {
            return false;
        }
    }

	/**
	 * True when status.moder.value equals REJECTED_MODE_STATUS, and false if any level is missing.
	 */
	private boolean isAdvertRejected(JSONObject jObject) {
		try {
            String rejectedModeValue = jObject.getJSONObject(STATUS)
                    .getJSONObject(AdvertStatus.MODER_STATUS)
                    .getString(VALUE);
            return rejectedModeValue.equals(AdvertStatus.REJECTED_MODE_STATUS);
        } catch (JSONException e) {
            return false;
        }
	}
 }
