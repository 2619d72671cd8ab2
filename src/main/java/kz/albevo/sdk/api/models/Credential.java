package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signature token handed out by the server; subclasses add who it was handed to.
 */
public class Credential implements Parcelable {

    protected final String token;

    public Credential(String token) {
        this.token = token;
    }

    /**
     * Parcel constructor: reads what {@link #writeToParcel} writes, the token only.
     */
    public Credential(Parcel in) {
        token = in.readString();
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(token);
    }
}
