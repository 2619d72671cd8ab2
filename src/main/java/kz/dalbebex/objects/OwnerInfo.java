/*
 * Holds an advert owner's details as public mutable fields. The class can pass between components
 * as a Parcelable, is compared by value, and can be stored for the signed-in user in shared
 * preferences. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so adding or moving a field means changing both. equals and hashCode cover all eleven
 * fields, which keeps them consistent for sets and maps.
 */
package kz.dalbebex.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * What an advert shows of its owner: name, profile and company, owner type and status.
 */
public class OwnerInfo implements Parcelable {

    public long id;
    public String name;
    public int type;
    public int status;
    public String logoUrl;
    public String speciality;
    public String desc;
    public String profileUrl;
    public String companyTitle;
    public String companyLogo;
    public boolean isIdentificationConfirmed;

    /**
     * Leaves strings null and numbers zero, for callers that fill the fields one by one.
     */
    public OwnerInfo() {
    }

    /**
     * Keeps the signed-in user's owner info in its own preferences file, one key per field, so it
     * outlives the process; a later save replaces every field.
     */
    public static void saveUserInfo(Context context, OwnerInfo ownerInfo) {
        // The file name and the key names below are the stored format. Renaming a key leaves the
        // old value behind under the old name.
        SharedPreferences.Editor editor =
                context.getSharedPreferences("owner_info", Context.MODE_PRIVATE).edit();
        editor.putLong("id", ownerInfo.id);
        // A null string passed to putString removes the key rather than storing null.
        editor.putString("name", ownerInfo.name);
        editor.putInt("type", ownerInfo.type);
        editor.putInt("status", ownerInfo.status);
        editor.putString("logoUrl", ownerInfo.logoUrl);
        editor.putString("speciality", ownerInfo.speciality);
        editor.putString("desc", ownerInfo.desc);
        editor.putString("profileUrl", ownerInfo.profileUrl);
        editor.putString("companyTitle", ownerInfo.companyTitle);
        editor.putString("companyLogo", ownerInfo.companyLogo);
        editor.putBoolean("isIdentificationConfirmed", ownerInfo.isIdentificationConfirmed);
        // apply returns at once and writes to disk in the background; the in-memory preferences
        // already hold the new values.
        editor.apply();
    }

    protected OwnerInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readInt();
        status = in.readInt();
        logoUrl = in.readString();
        speciality = in.readString();
        desc = in.readString();
        profileUrl = in.readString();
        companyTitle = in.readString();
        companyLogo = in.readString();
        // The boolean travels as an int, so any non-zero value reads back as true.
        isIdentificationConfirmed = in.readInt() != 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild OwnerInfo from a parcel, so it must
     * stay public, static and final.
     */
    public static final Creator<OwnerInfo> CREATOR = new Creator<OwnerInfo>() {
        @Override
        public OwnerInfo createFromParcel(Parcel in) {
            return new OwnerInfo(in);
        }

        @Override
        public OwnerInfo[] newArray(int size) {
            return new OwnerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(logoUrl);
        dest.writeString(speciality);
        dest.writeString(desc);
        dest.writeString(profileUrl);
        dest.writeString(companyTitle);
        dest.writeString(companyLogo);
        dest.writeInt(isIdentificationConfirmed ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means an instance of a subclass never equals an OwnerInfo.
        if (o == null || getClass() != o.getClass()) return false;
        OwnerInfo that = (OwnerInfo) o;
        // Strings are compared with Objects.equals, so two null values count as equal.
        return id == that.id && type == that.type && status == that.status
                && isIdentificationConfirmed == that.isIdentificationConfirmed
                && Objects.equals(name, that.name) && Objects.equals(logoUrl, that.logoUrl)
                && Objects.equals(speciality, that.speciality) && Objects.equals(desc, that.desc)
                && Objects.equals(profileUrl, that.profileUrl)
                && Objects.equals(companyTitle, that.companyTitle)
                && Objects.equals(companyLogo, that.companyLogo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, type, status, logoUrl, speciality, desc, profileUrl,
                companyTitle, companyLogo, isIdentificationConfirmed);
    }
}
