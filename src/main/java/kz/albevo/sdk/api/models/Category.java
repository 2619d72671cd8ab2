/*
 * Holds one category record: numeric id and version, a name, a base label with English and Kazakh
 * translations, and an update time kept as a string. Callers read the label through
 * getLocalizedLabel, which picks a translation from the current LocaleHelper locale. When that
 * translation is empty it logs a warning and falls back to the base label. The object moves
 * between Android components as a Parcelable, and equals, hashCode and toString all cover the same
 * seven fields, so two records match only when every field matches.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import kz.albevo.sdk.api.models.exceptions.TranslationNotFoundException;
import kz.albevo.sdk.util.LocaleHelper;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

public class Category implements Parcelable {

    public static final String CATEGORY_ID = "id";

    public static final String CATEGORY_NAME = "name";
    public static final String CATEGORY_LABEL = "label";
    public static final String CATEGORY_LABEL_ENG = "labelEng";
    public static final String CATEGORY_LABEL_KAZ = "labelKaz";
    public static final String CATEGORY_VERSION = "version";
    public static final String CATEGORY_UPDATED_AT = "updatedAt";
    public static final String CATEGORY_PARAMETERS = "parameters";
    private static final String TAG = Logger.makeLogTag(Category.class.getSimpleName());
    /**
     * Rebuilds instances through the Parcel constructor; Android looks up this static field by
     * name when unparcelling a Category.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    private long id;
    private String name;
    private String label;
    private String labelEng;
    private String labelKaz;
    private long version;
    private String updatedAt;

    public Category(long id, long version, String name, String label, String labelEng, String labelKaz, String updatedAt) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.labelEng = labelEng;
        this.labelKaz = labelKaz;
        this.version = version;
        this.updatedAt = updatedAt;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, version, then the five
     * strings; changing one side without the other shifts every later value into the wrong field.
     */
    public Category(Parcel in) {
        id = in.readLong();
        version = in.readLong();
        name = in.readString();
        label = in.readString();
        labelEng = in.readString();
        labelKaz = in.readString();
        updatedAt = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Chooses the label by comparing the current locale with the three LocaleHelper constants. For
     * example, with the Kazakh locale and labelKaz null or empty, it logs a
     * TranslationNotFoundException warning and returns the base label. Any locale other than these
     * three also gets the base label.
     */
    public String getLocalizedLabel() {
        Locale locale = LocaleHelper.getInstance().getLocale();
        if (LocaleHelper.LOCALE_RU.equals(locale)) {
            return getLabelRus();
        } else if (LocaleHelper.LOCALE_KZ.equals(locale)) {
            if (TextUtils.isEmpty(labelKaz)) {
                String errorMessage = String.format("labelKaz not found: category_id = %s", id);
                Logger.w(TAG, errorMessage, new TranslationNotFoundException(errorMessage));
                return getLabelRus();
            } else {
                return labelKaz;
            }
        } else if (LocaleHelper.LOCALE_EN.equals(locale)) {
            if (TextUtils.isEmpty(labelEng)) {
                String errorMessage = String.format("labelEng not found: category_id = %s", id);
                Logger.w(TAG, errorMessage, new TranslationNotFoundException(errorMessage));
                return getLabelRus();
            } else {
                return labelEng;
            }
        } else {
            return getLabelRus();
        }
    }

    /**
     * Kept only as a forwarder, so it returns the localized text, not the stored label field;
     * getNotLocalizedLabel gives the stored value.
     */
    @Deprecated
    public String getLabel() {
        return getLocalizedLabel();
    }

    /**
     * Returns the stored base label unchanged, which may be null, unlike getLabelRus.
     */
    public String getNotLocalizedLabel() {
        return label;
    }

    /**
     * Substitutes an empty string for a null base label, so every fallback path of
     * getLocalizedLabel returns a non-null value.
     */
    private String getLabelRus() {
        return label == null ? "" : label;
    }

    public String getLabelEng() {
        return labelEng;
    }

    public String getLabelKaz() {
        return labelKaz;
    }

    public long getVersion() {
        return version;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Parsing is delegated to Utils.formatDate with the "iso_8601" key, and its ParseException
     * reaches the caller.
     */
    public Date getUpdatedAtDate() throws ParseException {
        return Utils.formatDate(updatedAt, "iso_8601");
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the date as text through the same Utils.formatDate key that getUpdatedAtDate parses
     * with, so the field keeps one text form.
     */
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = Utils.formatDate(updatedAt, "iso_8601");
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(version);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(labelEng);
        dest.writeString(labelKaz);
        dest.writeString(updatedAt);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;

        Category category = (Category) o;

        if (id != category.id) return false;
        if (version != category.version) return false;
        if (label != null ? !label.equals(category.label) : category.label != null) return false;
        if (labelEng != null ? !labelEng.equals(category.labelEng) : category.labelEng != null) return false;
        if (labelKaz != null ? !labelKaz.equals(category.labelKaz) : category.labelKaz != null) return false;
        if (name != null ? !name.equals(category.name) : category.name != null) return false;

        if (updatedAt != null ? !updatedAt.equals(category.updatedAt) : category.updatedAt != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit long into an int by XORing its high half into its low half; for id 5
        // the starting value is 5, then each later field is mixed in with multiplier 31.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (labelEng != null ? labelEng.hashCode() : 0);
        result = 31 * result + (labelKaz != null ? labelKaz.hashCode() : 0);
        result = 31 * result + (int) (version ^ (version >>> 32));
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The trailing newline makes each Category print on its own line, which also shows up
        // inside Section.toString.
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", label='" + label + '\'' +
                ", labelEng='" + labelEng + '\'' +
                ", labelKaz='" + labelKaz + '\'' +
                ", version=" + version +
                ", updatedAt='" + updatedAt + '\'' +
                '}' + '\n';
    }
}
