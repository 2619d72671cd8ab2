/*
 * Extends the advert file with width and height. Both longs are appended to the parcel after the
 * fields FileInAdv writes and read back from the same place, so the super calls must stay first.
 */
package kz.albevo.sdk.api.models.files;

import android.os.Parcel;

/**
 * An image file attached to an advert, with its size in pixels.
 */
public class Photo extends FileInAdv {

    private final long width;
    private final long height;

    public Photo(long id, String mimeType, String path, long size, long width, long height) {
        super(id, mimeType, path, size);
        this.width = width;
        this.height = height;
    }

    protected Photo(Parcel in) {
        super(in);
        width = in.readLong();
        height = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(width);
        dest.writeLong(height);
    }

    /**
     * Its own CREATOR makes a Photo unparcel as a Photo, not as a FileInAdv.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
