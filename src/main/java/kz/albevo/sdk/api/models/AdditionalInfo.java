/*
 * Holds a fixed set of profile text values (name, contact handles, map position, rating) plus a
 * disabled flag, as an immutable object. The public constructor stores every string raw, turning
 * null into an empty string. Each getter converts on read: an empty value becomes null, or a
 * default for numbers, phone lists are split, and the creation time is parsed into a Date. The
 * nested Builder collects values in any order and passes them to that constructor. Writing to a
 * Parcel and reading back from one share a single fixed field order, so those two methods must
 * always change together.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.util.Date;

import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

public final class AdditionalInfo implements Parcelable {
    /**
     * Log tag used only when the creation time cannot be parsed.
     */
    private static final String TAG = Logger.makeLogTag("AdditionalInfo");

    public static final String IS_DISABLED_KEY = "isDisabled";
    public static final String GENDER_KEY = "gender";
    public static final String MAP_ZOOM_KEY = "map_zoom";
    public static final String MAP_LONGITUDE_KEY = "map_longitude";
    public static final String MAP_LATITUDE_KEY = "map_latitude";
    public static final String NAME_KEY = "name";
    public static final String ALIAS_KEY = "alias";
    public static final String ADDRESS_KEY = "address";
    public static final String BIOGRAPHY_KEY = "biography";
    public static final String CREATED_AT_KEY = "created_at";
    public static final String PROFILE_LOGO_KEY = "profileLogo";

    public static final String PROFILE_LINK_KEY = "profileLink";
    public static final String WHATSAPP_KEY = "whatsapp-phones";
    public static final String VIBER_KEY = "viber-phones";
    public static final String PHONES_KEY = "phones";
    public static final String WEBSITE_KEY = "website";
    public static final String SKYPE_KEY = "skype";
    public static final String FACEBOOK_KEY = "facebook";
    public static final String VKONTAKTE_KEY = "vk";
    public static final String MAILRU_AGENT_KEY = "mailru-agent";
    public static final String ICQ_KEY = "icq";

    public static final String RATE_KEY = "rate";
    public static final String RATE_COUNT_KEY = "rate_count";

    /**
     * Pattern the stored creation string must match for getCreatedAt to return a Date; any other
     * layout makes it return null.
     */
    private static final String DATE_FORMAT_PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Gender codes returned by getGender; UNKNOWN (0) is also the result whenever the stored
     * gender string is empty.
     */
    public static final int UNKNOWN = 0;
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    /**
     * Marker on getGender's return type; it lists no values and is discarded at compile time, so
     * it restricts nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gender {
    }

    /**
     * All fields are final and, when built through the public constructor, never null, which
     * equals and hashCode rely on when they call methods on them without null checks.
     */
    protected final boolean isDisabled;
    protected final String gender;
    protected final String mapZoom;
    protected final String mapLongitude;
    protected final String mapLatitude;
    protected final String name;
    protected final String alias;
    protected final String address;
    protected final String biography;
    protected final String createdAt;
    protected final String profileLogo;
    protected final String profileLink;
    protected final String whatsappPhones;
    protected final String viberPhones;
    protected final String phones;
    protected final String website;
    protected final String skype;
    protected final String facebook;
    protected final String vkontakte;
    protected final String mailruAgent;
    protected final String icq;
    protected final String rate;
    protected final String rateCount;

    /**
     * Parameters are positional and almost all Strings, so swapping two of them still compiles;
     * each null argument is stored as an empty string, which the getters later treat as absent.
     */
    public AdditionalInfo(boolean isDisabled, String gender,
                          String mapZoom, String mapLongitude, String mapLatitude,
                          String name, String alias, String address,
                          String biography, String createdAt,
                          String profileLogo, String profileLink,
                          String whatsapp, String viberPhones, String phones,
                          String website, String skype, String facebook, String vkontakte,
                          String mailru, String icq, String rateAverage, String rateCount) {
        this.isDisabled = isDisabled;
        this.gender = gender != null ? gender : "";
        this.mapZoom = mapZoom != null ? mapZoom : "";
        this.mapLongitude = mapLongitude != null ? mapLongitude : "";
        this.mapLatitude = mapLatitude != null ? mapLatitude : "";
        this.name = name != null ? name : "";
        this.alias = alias != null ? alias : "";
        this.address = address != null ? address : "";
        this.biography = biography != null ? biography : "";
        this.createdAt = createdAt != null ? createdAt : "";
        this.profileLogo = profileLogo != null ? profileLogo : "";
        this.profileLink = profileLink != null ? profileLink : "";
        this.whatsappPhones = whatsapp != null ? whatsapp : "";
        this.viberPhones = viberPhones != null ? viberPhones : "";
        this.phones = phones != null ? phones : "";
        this.website = website != null ? website : "";
        this.skype = skype != null ? skype : "";
        this.facebook = facebook != null ? facebook : "";
        this.vkontakte = vkontakte != null ? vkontakte : "";
        this.mailruAgent = mailru != null ? mailru : "";
        this.icq = icq != null ? icq : "";
        this.rate = rateAverage != null ? rateAverage : "";
        this.rateCount = rateCount != null ? rateCount : "";
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    /**
     * Compares every field, including the raw strings, so two objects whose gender is "1" and "01"
     * differ even if getGender would return the same code for both.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdditionalInfo info = (AdditionalInfo) o;

        if (isDisabled != info.isDisabled) return false;
        if (!gender.equals(info.gender)) return false;
        if (!mapZoom.equals(info.mapZoom)) return false;
        if (!mapLongitude.equals(info.mapLongitude)) return false;
        if (!mapLatitude.equals(info.mapLatitude)) return false;
        if (!name.equals(info.name)) return false;
        if (!alias.equals(info.alias)) return false;
        if (!address.equals(info.address)) return false;
        if (!biography.equals(info.biography)) return false;
        if (!createdAt.equals(info.createdAt)) return false;
        if (!profileLogo.equals(info.profileLogo)) return false;
        if (!profileLink.equals(info.profileLink)) return false;
        if (!whatsappPhones.equals(info.whatsappPhones)) return false;
        if (!viberPhones.equals(info.viberPhones)) return false;
        if (!phones.equals(info.phones)) return false;
        if (!website.equals(info.website)) return false;
        if (!skype.equals(info.skype)) return false;
        if (!facebook.equals(info.facebook)) return false;
        if (!vkontakte.equals(info.vkontakte)) return false;
        if (!mailruAgent.equals(info.mailruAgent)) return false;
        if (!icq.equals(info.icq)) return false;
        if (!rate.equals(info.rate)) return false;
        return rateCount.equals(info.rateCount);

    }

    /**
     * Folds the fields in the same order and over the same set as equals, so equal objects always
     * produce equal hashes; the 31-based sum may overflow and wrap, which is harmless for hashing.
     */
    @Override
    public int hashCode() {
        int result = (isDisabled ? 1 : 0);
        result = 31 * result + gender.hashCode();
        result = 31 * result + mapZoom.hashCode();
        result = 31 * result + mapLongitude.hashCode();
        result = 31 * result + mapLatitude.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + alias.hashCode();
        result = 31 * result + address.hashCode();
        result = 31 * result + biography.hashCode();
        result = 31 * result + createdAt.hashCode();
        result = 31 * result + profileLogo.hashCode();
        result = 31 * result + profileLink.hashCode();
        result = 31 * result + whatsappPhones.hashCode();
        result = 31 * result + viberPhones.hashCode();
        result = 31 * result + phones.hashCode();
        result = 31 * result + website.hashCode();
        result = 31 * result + skype.hashCode();
        result = 31 * result + facebook.hashCode();
        result = 31 * result + vkontakte.hashCode();
        result = 31 * result + mailruAgent.hashCode();
        result = 31 * result + icq.hashCode();
        result = 31 * result + rate.hashCode();
        result = 31 * result + rateCount.hashCode();
        return result;
    }

    /**
     * An empty string returns UNKNOWN without calling Utils.convertToInt; any other text goes to
     * that helper with UNKNOWN as the fallback it is given.
     */
    public
    @Gender
    int getGender() {
        return !Utils.isEmpty(gender) ? Utils.convertToInt(gender, UNKNOWN) : UNKNOWN;
    }

    /**
     * -1 marks an absent zoom, so callers must check for it rather than treating the result as a
     * valid level.
     */
    public int getMapZoom() {
        return !Utils.isEmpty(mapZoom) ? Utils.convertToInt(mapZoom, -1) : -1;
    }

    /**
     * An absent longitude and a real 0.0 look the same to callers; the same holds for latitude
     * below.
     */
    public double getMapLongitude() {
        return !Utils.isEmpty(mapLongitude) ? Utils.convertToDouble(mapLongitude, 0.0) : 0.0;
    }

    public double getMapLatitude() {
        return !Utils.isEmpty(mapLatitude) ? Utils.convertToDouble(mapLatitude, 0.0) : 0.0;
    }

    /**
     * This getter and the other plain text getters return null rather than an empty string, so
     * callers need a null check instead of an isEmpty test.
     */
    public String getName() {
        return !Utils.isEmpty(name) ? name : null;
    }

    public String getAlias() {
        return !Utils.isEmpty(alias) ? alias : null;
    }

    public String getAddress() {
        return !Utils.isEmpty(address) ? address : null;
    }

    public String getBiography() {
        return !Utils.isEmpty(biography) ? biography : null;
    }

    /**
     * Parses the raw string on every call, so each call returns a new Date; a value that does not
     * fit DATE_FORMAT_PATTERN_DATE_TIME is logged and yields null, the same result as an empty
     * value.
     */
    public Date getCreatedAt() {
        if (!Utils.isEmpty(createdAt)) {
            try {
                return Utils.formatDate(createdAt, DATE_FORMAT_PATTERN_DATE_TIME);
            } catch (ParseException e) {
                // The parse error is only logged here and goes no further, so callers see nothing
                // but the null.
                Logger.e(TAG, e.getLocalizedMessage(), e);
                return null;
            }
        } else {
            return null;
        }
    }

    public String getProfileLogo() {
        return !Utils.isEmpty(profileLogo) ? profileLogo : null;
    }

    public String getProfileLink() {
        return !Utils.isEmpty(profileLink) ? profileLink : null;
    }

    /**
     * Returns a new array on each call, so changing it does not affect the stored string; the
     * viber and general phone getters below work the same way.
     */
    public String[] getWhatsappPhones() {
        return !Utils.isEmpty(whatsappPhones) ? splitPhones(whatsappPhones) : null;
    }

    public String[] getViberPhones() {
        return !Utils.isEmpty(viberPhones) ? splitPhones(viberPhones) : null;
    }

    public String[] getPhones() {
        return !Utils.isEmpty(phones) ? splitPhones(phones) : null;
    }

    public String getSkype() {
        return !Utils.isEmpty(skype) ? skype : null;
    }

    public String getWebsite() {
        return !Utils.isEmpty(website) ? website : null;
    }

    public String getFacebook() {
        return !Utils.isEmpty(facebook) ? facebook : null;
    }

    public String getVkontakte() {
        return !Utils.isEmpty(vkontakte) ? vkontakte : null;
    }

    public String getMailruAgent() {
        return !Utils.isEmpty(mailruAgent) ? mailruAgent : null;
    }

    public String getIcq() {
        return !Utils.isEmpty(icq) ? icq : null;
    }

    /**
     * Rating and its count stay as text, so any numeric handling is left to the caller.
     */
    public String getRate() {
        return !Utils.isEmpty(rate) ? rate : null;
    }

    public String getRateCount() {
        return !Utils.isEmpty(rateCount) ? rateCount : null;
    }

    /**
     * Splits a phone list on either commas or semicolons and trims each piece; for example "123,
     * 456;789" becomes ["123", "456", "789"].
     */
    private String[] splitPhones(String str) {
        // String.split drops trailing empty pieces but keeps inner ones, so "1,,2" gives ["1", "",
        // "2"] while "1,2," gives ["1", "2"]; a piece made only of spaces also ends up as "" after
        // trimming.
        String[] phones = str.split("[,;]");

        for (int i = 0; i < phones.length; i++) {
            phones[i] = phones[i].trim();
        }

        return phones;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would silently shift
     * values into the wrong fields. Nulls are not replaced here, so fields are non-null only when
     * the parcel came from writeToParcel on an object built by the public constructor.
     */
    protected AdditionalInfo(Parcel in) {
        // The flag travels as one byte, and any nonzero byte reads back as true.
        isDisabled = in.readByte() != 0;
        gender = in.readString();
        mapZoom = in.readString();
        mapLongitude = in.readString();
        mapLatitude = in.readString();
        name = in.readString();
        alias = in.readString();
        address = in.readString();
        biography = in.readString();
        createdAt = in.readString();
        profileLogo = in.readString();
        profileLink = in.readString();
        whatsappPhones = in.readString();
        viberPhones = in.readString();
        phones = in.readString();
        website = in.readString();
        skype = in.readString();
        facebook = in.readString();
        vkontakte = in.readString();
        mailruAgent = in.readString();
        icq = in.readString();
        rate = in.readString();
        rateCount = in.readString();
    }

    /**
     * Android uses this to recreate instances from a Parcel through the protected constructor and
     * to allocate typed arrays of them.
     */
    public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
        @Override
        public AdditionalInfo createFromParcel(Parcel in) {
            return new AdditionalInfo(in);
        }

        @Override
        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the object carries no file descriptors, which holds because it contains only
        // strings and a byte.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, so the Parcel constructor must also read it first.
        dest.writeByte((byte) (isDisabled ? 1 : 0));
        // Strings follow in declaration order; adding a field means adding it at the same position
        // both here and in the Parcel constructor.
        dest.writeString(gender);
        dest.writeString(mapZoom);
        dest.writeString(mapLongitude);
        dest.writeString(mapLatitude);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(address);
        dest.writeString(biography);
        dest.writeString(createdAt);
        dest.writeString(profileLogo);
        dest.writeString(profileLink);
        dest.writeString(whatsappPhones);
        dest.writeString(viberPhones);
        dest.writeString(phones);
        dest.writeString(website);
        dest.writeString(skype);
        dest.writeString(facebook);
        dest.writeString(vkontakte);
        dest.writeString(mailruAgent);
        dest.writeString(icq);
        dest.writeString(rate);
        dest.writeString(rateCount);
    }

    /**
     * Mutable collector for the 23 constructor values; any setter left uncalled leaves null, which
     * build turns into an empty string, and isDisabled defaults to false. A Builder can be reused,
     * and each build call takes a snapshot of its current values.
     */
    public static class Builder {
        private boolean isDisabled;
        private String gender;
        private String mapZoom;
        private String mapLongitude;
        private String mapLatitude;
        private String name;
        private String alias;
        private String address;
        private String biography;
        private String createdAt;
        private String profileLogo;
        private String profileLink;
        /**
         * Becomes the object's whatsappPhones field; this one raw string may hold several numbers
         * separated by commas or semicolons, as may viberPhones and phones.
         */
        private String whatsapp;
        private String viberPhones;
        private String phones;
        private String website;
        private String skype;
        private String facebook;
        private String vkontakte;
        private String mailruAgent;
        private String icq;
        /**
         * Passed to the constructor's rateAverage parameter and read back through getRate.
         */
        private String rate;
        private String rateCount;

        public Builder setDisabled(boolean disabled) {
            isDisabled = disabled;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setMapZoom(String mapZoom) {
            this.mapZoom = mapZoom;
            return this;
        }

        public Builder setMapLongitude(String mapLongitude) {
            this.mapLongitude = mapLongitude;
            return this;
        }

        public Builder setMapLatitude(String mapLatitude) {
            this.mapLatitude = mapLatitude;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setBiography(String biography) {
            this.biography = biography;
            return this;
        }

        public Builder setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder setProfileLogo(String profileLogo) {
            this.profileLogo = profileLogo;
            return this;
        }

        public Builder setProfileLink(String profileLink) {
            this.profileLink = profileLink;
            return this;
        }

        public Builder setWhatsapp(String whatsapp) {
            this.whatsapp = whatsapp;
            return this;
        }

        public Builder setViberPhones(String viberPhones) {
            this.viberPhones = viberPhones;
            return this;
        }

        public Builder setPhones(String phones) {
            this.phones = phones;
            return this;
        }

        public Builder setWebsite(String website) {
            this.website = website;
            return this;
        }

        public Builder setSkype(String skype) {
            this.skype = skype;
            return this;
        }

        public Builder setFacebook(String facebook) {
            this.facebook = facebook;
            return this;
        }

        public Builder setVkontakte(String vkontakte) {
            this.vkontakte = vkontakte;
            return this;
        }

        public Builder setMailruAgent(String mailruAgent) {
            this.mailruAgent = mailruAgent;
            return this;
        }

        public Builder setIcq(String icq) {
            this.icq = icq;
            return this;
        }

        public Builder setRate(String rate) {
            this.rate = rate;
            return this;
        }

        public Builder setRateCount(String rateCount) {
            this.rateCount = rateCount;
            return this;
        }

        /**
         * Argument order must match the constructor's parameter order exactly, because a misplaced
         * String still compiles but stores the value in the wrong field.
         */
        public AdditionalInfo build() {
            return new AdditionalInfo(
                    isDisabled, gender,
                    mapZoom, mapLongitude, mapLatitude,
                    name, alias, address,
                    biography, createdAt,
                    profileLogo, profileLink,
                    whatsapp, viberPhones, phones,
                    website, skype, facebook, vkontakte,
                    mailruAgent, icq, rate, rateCount
            );
        }
    }
}
