/*
 * Extends Category with a list of child categories and adds that list to parcelling, equality,
 * hashing and printing after the inherited fields. A Section can be built from raw fields, with or
 * without a list, or by copying an existing Category and attaching a list.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class Section extends Category {

    public static final String SECTION_ID = "id";
    public static final String SECTION_NAME = "name";
    public static final String SECTION_LABEL = "label";
    public static final String SECTION_LABEL_ENG = "labelEng";
    public static final String SECTION_LABEL_KAZ = "labelKaz";
    public static final String SECTION_VERSION = "version";
    public static final String SECTION_UPDATED_AT = "updatedAt";
    public static final String SECTION_CHILDREN = "children";

    public static final String SECTION_NAME_CARS = "cars";
    public static final String SECTION_NAME_PARTS = "parts";
    public static final String SECTION_NAME_OTHERS = "others";
    public static final String SECTION_NAME_SPECIAL_TECHNICS = "special-technics";
    public static final String SECTION_NAME_SERVICES = "services";

    /**
     * Hides Category.CREATOR, so unparcelling a Section produces a Section with its list rather
     * than a plain Category.
     */
    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    private List<Category> mCategories;

    public Section(long id, long version, String name, String label, String labelEng, String labelKaz, String updatedAt, List<Category> categories) {
        super(id, version, name, label, labelEng, labelKaz, updatedAt);
        this.mCategories = categories;
    }

    /**
     * Copies the stored label through getNotLocalizedLabel; using getLabel here would store the
     * current locale's translation as the base label.
     */
    public Section(Category category, List<Category> categories) {
        super(category.getId(), category.getVersion(), category.getName(), category.getNotLocalizedLabel(),
                category.getLabelEng(), category.getLabelKaz(), category.getUpdatedAt());
        this.mCategories = categories;
    }

    public Section(long id, long version, String name, String label, String labelEng, String labelKaz, String updatedAt) {
        super(id, version, name, label, labelEng, labelKaz, updatedAt);
        // Starts with an empty mutable list, so getCategories returns non-null for objects made
        // this way. The other constructors keep whatever list they receive, null included.
        this.mCategories = new ArrayList<>();
    }

    protected Section(Parcel in) {
        super(in);
        // Reads the list written after the inherited fields, using this class's loader so the
        // Parcel can recreate the Category elements; the read order must mirror writeToParcel.
        mCategories = (List) in.readValue(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(mCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Category> getCategories() {
        return mCategories;
    }

    public void setCategories(List<Category> categories) {
        mCategories = categories;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Section)) return false;
        // Inherited fields are compared first, then the two lists element by element through
        // List.equals.
        if (!super.equals(o)) return false;

        Section section = (Section) o;

        return mCategories != null ? mCategories.equals(section.mCategories) : section.mCategories == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mCategories != null ? mCategories.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Category.toString ends with a newline, so the list prints on the line after the
        // inherited fields.
        return "Section{" +
                super.toString() +
                "mCategories=" + mCategories +
                '}';
    }
}
