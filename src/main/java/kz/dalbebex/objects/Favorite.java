/*
 * A favorite entry that Jackson fills from JSON and Android can pass as a Parcelable. Unknown JSON
 * properties are ignored, and updated_at and note map through the annotated setters. Only the id,
 * note and update time go into the Parcel, so the deleted flag comes back false after unparceling.
 */
package kz.dalbebex.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Favorite implements Parcelable{

    /**
     * A fixed placeholder update-time string kept for callers.
     */
    public static final String DEFAULT_FAVORITE_DATE = "1900-00-00 00:00:00";
    private long mId;
    private String mNote, mUpdatedAt;
    private boolean mDeleted;

    public Favorite(){

    }

    public Favorite(long id, String note, String updatedAt){
        this.mId = id;
        this.mNote = note;
        this.mUpdatedAt = updatedAt;
    }

    /**
     * Reads in the order writeToParcel writes: id, note, then update time.
     */
    protected Favorite(Parcel in) {
        mId = in.readLong();
        mNote = in.readString();
        mUpdatedAt = in.readString();
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mNote);
        dest.writeString(mUpdatedAt);
    }

    @JsonProperty("updated_at")
    public void setUpdatedAt(String updatedAt){
        mUpdatedAt = updatedAt;
    }

    @JsonProperty("note")
    public void setNote(String note){
        mNote = note;
    }

    public String getNote(){
        return mNote;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getId(){
        return mId;
    }

    /**
     * This flag is not written to the Parcel.
     */
    public void setDeleted(boolean deleted){
        this.mDeleted = deleted;
    }

    public boolean isDeleted(){
        return mDeleted;
    }

    public String getUpdatedAt(){
        return mUpdatedAt;
    }
}
