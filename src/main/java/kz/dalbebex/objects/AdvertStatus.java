/*
 * Turns a JSON "status" object into per-kind advert statuses and carries them through Parcels.
 * getAdvertStatusList checks the keys moder, photo, draft and limit_pay in that fixed order and
 * builds one AdvertStatus for each key present. Each one stores its key name in statusValue. The
 * JSON constructor uses the opt getters, so absent fields fall back to 0 or "". The Parcel
 * constructor must read fields in writeToParcel's order.
 */
package kz.dalbebex.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class AdvertStatus implements Parcelable {
	public static final String MODER_STATUS = "moder", PHOTO_STATUS = "photo",
								DRAFT_STATUS = "draft", LIMIT_PAY_STATUS = "limit_pay",
								BINARY_TRUE_STRING_VALUE = "1", REJECTED_MODE_STATUS = "5";
	private static final String USER_TYPE_KEY = "userType", VALUE_KEY = "value", TTL_KEY = "ttl", WHO_KEY="who";
	public int value, who;
	public String status, userType, statusValue, ttl;


	/**
	 * This constructor never sets status, so it stays null.
	 */
	public AdvertStatus(JSONObject statusObject, String statusValue) {
		this.statusValue = statusValue;
		ttl = statusObject.optString(TTL_KEY, "");
		value = statusObject.optInt(VALUE_KEY);
		userType = statusObject.optString(USER_TYPE_KEY,"");
		who = statusObject.optInt(WHO_KEY);
	}

	protected AdvertStatus(Parcel in) {
		value = in.readInt();
		status = in.readString();
		userType = in.readString();
		statusValue = in.readString();
		who = in.readInt();
		ttl = in.readString();
	}

	public static final Creator<AdvertStatus> CREATOR = new Creator<AdvertStatus>() {
		@Override
		public AdvertStatus createFromParcel(Parcel in) {
			return new AdvertStatus(in);
		}

		@Override
		public AdvertStatus[] newArray(int size) {
			return new AdvertStatus[size];
		}
	};

    /**
     * The result may be empty but is never null, and its order follows the key checks rather than
     * the JSON.
     */
    public static List<AdvertStatus> getAdvertStatusList(JSONObject statusesObject) {
        List<AdvertStatus> advertStatuses = new ArrayList<>();

        if (statusesObject.has(MODER_STATUS))
            addToList(statusesObject, MODER_STATUS, advertStatuses);

        if (statusesObject.has(PHOTO_STATUS))
            addToList(statusesObject, PHOTO_STATUS, advertStatuses);

        if (statusesObject.has(DRAFT_STATUS))
            addToList(statusesObject, DRAFT_STATUS, advertStatuses);

        if (statusesObject.has(LIMIT_PAY_STATUS))
            addToList(statusesObject, LIMIT_PAY_STATUS, advertStatuses);

        return advertStatuses;
    }

    public static void addToList(JSONObject statusesObject, String key,
                                   List<AdvertStatus> advertStatuses) {
        // The cast assumes the value is a JSON object, so any other non-null value throws
        // ClassCastException.
        JSONObject statusObject = (JSONObject)statusesObject.opt(key);
        if (statusObject != null)
            advertStatuses.add(new AdvertStatus(statusObject, key));
    }

	/**
	 * Compares the key name stored in statusValue, not the numeric value.
	 */
	public boolean isLimitPayStatus() {
		return LIMIT_PAY_STATUS.equals(statusValue);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor's reads.
		dest.writeInt(value);
		dest.writeString(status);
		dest.writeString(userType);
		dest.writeString(statusValue);
		dest.writeInt(who);
		dest.writeString(ttl);
	}
}
