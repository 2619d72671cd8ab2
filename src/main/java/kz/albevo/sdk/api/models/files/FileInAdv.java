/*
 * Holds an advert file's id, MIME type, path and size, plus a moderation flag, and carries them
 * through a Parcel. writeToParcel writes the five fields in a fixed order, the Parcel constructor
 * reads them back in that order, and CREATOR calls that constructor. Subclasses append their own
 * fields after these.
 */
package kz.albevo.sdk.api.models.files;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to an advert.
 */
public class FileInAdv implements Parcelable {

    private final long id;
    private final String mimeType;
    private final String path;
    private final long size;
    /**
     * Not final and not set by the public constructor, so a new file starts unmoderated until
     * setModerated is called.
     */
    private boolean moderated;

    public FileInAdv(long id, String mimeType, String path, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected FileInAdv(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        path = in.readString();
        size = in.readLong();
        moderated = in.readByte() == 1;
    }

    public long getId() {
        return id;
    }

    /**
     * Marks the file as checked by moderation.
     */
    public void setModerated(boolean moderated) {
        this.moderated = moderated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeString(path);
        dest.writeLong(size);
        // The boolean travels as one byte, 1 or 0, which matches the == 1 test on read.
        dest.writeByte((byte) (moderated ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileInAdv> CREATOR = new Creator<FileInAdv>() {
        @Override
        public FileInAdv createFromParcel(Parcel in) {
            return new FileInAdv(in);
        }

        @Override
        public FileInAdv[] newArray(int size) {
            return new FileInAdv[size];
        }
    };
}
