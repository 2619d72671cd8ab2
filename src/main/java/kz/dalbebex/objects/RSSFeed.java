/*
 * Carries one RSS item's five fields as strings, with the date kept unparsed, so the item can
 * travel in intents and bundles. The parcel constructor reads the strings in the same order
 * writeToParcel writes them. Both must change together when a field is added or moved.
 */
package kz.dalbebex.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a news or articles RSS feed, as read from the feed or from the feeds table.
 */
public class RSSFeed implements Parcelable {

    public String link;
    public String title;
    public String desc;
    public String date;
    public String imgUrl;

    public RSSFeed() {
    }

    protected RSSFeed(Parcel in) {
        link = in.readString();
        title = in.readString();
        desc = in.readString();
        date = in.readString();
        imgUrl = in.readString();
    }

    public static final Creator<RSSFeed> CREATOR = new Creator<RSSFeed>() {
        @Override
        public RSSFeed createFromParcel(Parcel in) {
            return new RSSFeed(in);
        }

        @Override
        public RSSFeed[] newArray(int size) {
            return new RSSFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: link, title, desc, date, imgUrl.
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(date);
        dest.writeString(imgUrl);
    }
}
