package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents an apiCredential object, which consists of the signature token and the user id.
 */
public class ApiCredential extends Credential {

    public static final String USER_ID_KEY = "userId";

    /**
     * Only the token (written by the parent) and userId are parceled; the email is not, so it is
     * null after a parcel round trip.
     */
    private final long userId;
    private String mEmail;

    /**
     * Constructor
     *
     * @param token  The signature token
     * @param userId The user ID
     */
    public ApiCredential(String token, long userId) {
        // The parent stores the token.
        super(token);
        this.userId = userId;
    }

    /**
     * Parcel constructor
     *
     * @param in The parcel the object is read from
     */
    public ApiCredential(Parcel in) {
        // The parent reads its fields first, matching writeToParcel, which writes the parent's
        // fields before userId.
        super(in);
        userId = in.readLong();
    }

    /**
     * Function of obtaining userId in this credential
     *
     * @return userId
     */
    public long getUserId() {
        return userId;
    }


    /**
     * Function of getting the email in the credential.
     *
     * @return The email if it is in the credential or null
     */
    public String getEmail() {
        return mEmail;
    }


    /**
     * The function of setting the email in the credential.
     *
     * @param email The email to set up in this credential.
     */
    public void setEmail(String email) {
        mEmail = email;
    }

    @Override
    public String toString() {
        // The email is left out of the text; the token is included.
        return "ApiCredential{" +
                "userId=" + userId +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * The CREATOR used to construct instances from a parcel.
     */
    public static final Parcelable.Creator<ApiCredential> CREATOR =
            new Parcelable.Creator<ApiCredential>() {
                public ApiCredential createFromParcel(Parcel in) {
                    return new ApiCredential(in);
                }

                public ApiCredential[] newArray(int size) {
                    return new ApiCredential[size];
                }
            };

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // Parent fields are written first so the Parcel constructor can read them back in the same
        // order.
        super.writeToParcel(out, flag);
        out.writeLong(userId);
    }
}
