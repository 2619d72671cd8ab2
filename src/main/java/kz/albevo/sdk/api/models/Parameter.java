package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kz.albevo.sdk.api.models.exceptions.TranslationNotFoundException;
import kz.albevo.sdk.api.models.validators.Validator;
import kz.albevo.sdk.util.LocaleHelper;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

/**
 * Model of one parameter: identity, localized labels, type, validators, placeholders and a
 * descriptor of its values. It is Parcelable, so the field order in writeToParcel and the Parcel
 * constructor must stay identical.
 */
public class Parameter implements Parcelable
{
    private static final String TAG = Logger.makeLogTag("Parameter");

    public static final long DEFAULT_PARENT_ID = -1L;
    public static final String DEFAULT_PARENT_NAME = "unknown";

    // common fields
    public static final String PARAMETER_ID = "id";
    public static final String PARAMETER_NAME = "name";
    public static final String PARAMETER_PARENT_ID = "parent_id";
    public static final String PARAMETER_VERSION = "version";
    public static final String PARAMETER_IS_MODERATED = "is_moderated";
    public static final String PARAMETER_HAS_DEPENDENTS = "has_dependents";
    public static final String PARAMETER_HTML = "html";
    public static final String PARAMETER_UPDATED_AT = "updatedAt";
    public static final String PARAMETER_REQUIRED = "required";
    public static final String PARAMETER_TYPE = "type";
    public static final String PARAMETER_VALIDATORS = "validators";
    public static final String PARAMETER_PLACEHOLDERS = "placeholders";

    // localize fields
    public static final String PARAMETER_LABEL_KAZ = "labelKaz";
    public static final String PARAMETER_LABEL_ENG = "labelEng";
    public static final String PARAMETER_LABEL = "label";
    public static final String PARAMETER_FORM_LABEL = "formLabel";

    private long mId;
    private long mParentId;
    private long mVersion;
    private String mName;
    private String mLabel;
    private String mLabelEng;
    private String mLabelKaz;
    private String mFormLabel;
    private String mUpdatedAt;
    private boolean mRequired;
    private boolean mModerated;
    private boolean mHasDependents;
    private ParameterType mType;
    private List<Validator> mValidators;
    private Map<String, Object> mPlaceholders;
    private HtmlValuesDescriptor mHtmlValuesDescriptor;

    /**
     * Конструктор со всеми полями параметра.
     *
     * @param id                    идентификатор
     * @param parentId              идентификатор родительского параметра
     * @param version               версия параметра
     * @param name                  название параметра
     * @param label                 надпись параметра
     * @param labelEng              надпись на английском
     * @param labelKaz              надпись на казахском
     * @param formLabel             надпись параметра в форме
     * @param updatedAt             время последнего обновления параметра
     * @param required              true - параметр обязательный
     * @param moderated             признак модерации параметра
     * @param hasDependents         true - у параметра есть дочерние параметры
     * @param type                  тип параметра
     * @param validators            валидаторы
     * @param placeholders          плейсхолдеры
     * @param htmlValuesDescriptor  описатель значений
     */
    public Parameter(final long id, final long parentId, final long version, final String name, final String label,
                     final String labelEng, final String labelKaz, final String formLabel, final String updatedAt,
                     final boolean required, final boolean moderated, final boolean hasDependents,
                     final ParameterType type, final List<Validator> validators,
                     final Map<String, Object> placeholders, final HtmlValuesDescriptor htmlValuesDescriptor)
    {
        this.mId = id;
        this.mParentId = parentId;
        this.mVersion = version;
        this.mName = name;
        this.mLabel = label;
        this.mLabelEng = labelEng;
        this.mLabelKaz = labelKaz;
        this.mFormLabel = formLabel;
        this.mUpdatedAt = updatedAt;
        this.mRequired = required;
        this.mModerated = moderated;
        this.mHasDependents = hasDependents;
        this.mType = type;
        this.mValidators = validators;
        this.mPlaceholders = placeholders;
        this.mHtmlValuesDescriptor = htmlValuesDescriptor;
    }

    /**
     * Конструктор без родительского параметра и без переводов надписи
     *
     * @param id                    идентификатор
     * @param version               версия параметра
     * @param name                  название параметра
     * @param label                 надпись параметра
     * @param formLabel             надпись параметра в форме
     * @param updatedAt             время последнего обновления параметра
     * @param required              true - параметр обязательный
     * @param moderated             признак модерации параметра
     * @param hasDependents         true - у параметра есть дочерние параметры
     * @param type                  тип параметра
     * @param validators            валидаторы
     * @param placeholders          плейсхолдеры
     * @param htmlValuesDescriptor  описатель значений
     */
    public Parameter(final long id, final long version, final String name, final String label, final String formLabel,
                     final String updatedAt, final boolean required, final boolean moderated, final boolean hasDependents,
                     final ParameterType type, final List<Validator> validators,
                     final Map<String, Object> placeholders, final HtmlValuesDescriptor htmlValuesDescriptor)
    {
        this(id, DEFAULT_PARENT_ID, version, name, label, null, null, formLabel, updatedAt, required, moderated,
             hasDependents, type, validators, placeholders, htmlValuesDescriptor);
    }

    /**
     * Конструктор без родительского параметра
     *
     * @param id                    идентификатор
     * @param version               версия параметра
     * @param name                  название параметра
     * @param label                 надпись параметра
     * @param labelEng              надпись на английском
     * @param labelKaz              надпись на казахском
     * @param formLabel             надпись параметра в форме
     * @param updatedAt             время последнего обновления параметра
     * @param required              true - параметр обязательный
     * @param moderated             признак модерации параметра
     * @param hasDependents         true - у параметра есть дочерние параметры
     * @param type                  тип параметра
     * @param validators            валидаторы
     * @param placeholders          плейсхолдеры
     * @param htmlValuesDescriptor  описатель значений
     */
    public Parameter(final long id, final long version, final String name, final String label, final String labelEng,
                     final String labelKaz, final String formLabel, final String updatedAt, final boolean required,
                     final boolean moderated, final boolean hasDependents, final ParameterType type,
                     final List<Validator> validators, final Map<String, Object> placeholders,
                     final HtmlValuesDescriptor htmlValuesDescriptor)
    {
        this(id, DEFAULT_PARENT_ID, version, name, label, labelEng, labelKaz, formLabel, updatedAt, required, moderated,
             hasDependents, type, validators, placeholders, htmlValuesDescriptor);
    }

    /**
     * Конструктор для создания из другого параметра
     *
     * @param parameter параметр, из которого создается копия
     */
    public Parameter(final Parameter parameter)
    {
        // The copy shares the validators list, the placeholders map and the descriptor with the
        // source, so mutating them through one object is visible through the other.
        this(parameter.mId, parameter.mParentId, parameter.mVersion, parameter.mName, parameter.mLabel,
             parameter.mLabelEng, parameter.mLabelKaz, parameter.mFormLabel, parameter.mUpdatedAt,
             parameter.mRequired, parameter.mModerated, parameter.mHasDependents, parameter.mType,
             parameter.mValidators, parameter.mPlaceholders, parameter.mHtmlValuesDescriptor);
    }

    /**
     * Конструктор, который вызывается Parcelable
     *
     * @param in данные, используемые для создания класса
     */
    public Parameter(final Parcel in)
    {
        // Fields are read back in exactly the order writeToParcel wrote them. Adding, removing or
        // reordering a field here without changing writeToParcel the same way shifts every later
        // read.
        mId = in.readLong();
        mParentId = in.readLong();
        mVersion = in.readLong();
        mName = in.readString();
        mLabel = in.readString();
        mLabelEng = in.readString();
        mLabelKaz = in.readString();
        mFormLabel = in.readString();
        mUpdatedAt = in.readString();
        mRequired = in.readByte() == 1;
        mModerated = in.readByte() == 1;
        mHasDependents = in.readByte() == 1;
        // The type is carried as its enum name, so valueOf throws if the name is unknown.
        // writeToParcel calls mType.name(), so a null type fails on the writing side first.
        mType = ParameterType.valueOf(in.readString());
        // The list and map are always fresh instances here, so a parcelled copy never shares them
        // with the sender, unlike the copy constructors.
        mValidators = new ArrayList<>();
        in.readList(mValidators, Validator.class.getClassLoader());
        mPlaceholders = new HashMap<>();
        in.readMap(mPlaceholders, Object.class.getClassLoader());
        // The descriptor may come back null if null was written.
        mHtmlValuesDescriptor = in.readParcelable(HtmlValuesDescriptor.class.getClassLoader());
    }

    /**
     * Создание клона параметра
     *
     * @return возвращает новый объект, который идентичен текущему
     */
    @Override
    public Parameter clone()
    {
        // Unlike the copy constructor, only the descriptor is cloned; validators and placeholders
        // are still shared. A null descriptor stays null in the copy.
        return new Parameter(mId, mParentId, mVersion, mName, mLabel, mLabelEng, mLabelKaz, mFormLabel, mUpdatedAt,
                             mRequired, mModerated, mHasDependents, mType, mValidators, mPlaceholders,
                             mHtmlValuesDescriptor == null ? null : mHtmlValuesDescriptor.clone());
    }

    /**
     * Получение идентификатора параметра
     *
     * @return возвращает идентификатор
     */
    public long getId()
    {
        return mId;
    }

    /**
     * Получить идентификатор родительского параметра
     *
     * @return идентификатор родительского параметра
     */
    public long getParentId()
    {
        return mParentId;
    }

    /**
     * Получение версии параметра
     *
     * @return возвращает версию параметра
     */
    public long getVersion()
    {
        return mVersion;
    }

    /**
     * Получение системного название параметра
     *
     * @return возвращает системное название параметра
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Получить надпись параметра
     *
     * @return надпись параметра
     */
    public String getLabel()
    {
        return mLabel;
    }

    /**
     * Получить надпись параметра на английском
     *
     * @return надпись параметра на английском
     */
    public String getLabelEng()
    {
        return mLabelEng;
    }

    /**
     * Получить надпись параметра на казахском
     *
     * @return надпись параметра на казахском
     */
    public String getLabelKaz()
    {
        return mLabelKaz;
    }

    /**
     * Получить надпись параметра
     *
     * @return надпись параметра
     * By default gets formLabel in russian. May be another locale
     */
    @Deprecated
    public String getFormLabel()
    {
        // Returns the locale-dependent label, not mFormLabel; getNotLocalizedFormLabel gives the
        // raw value.
        return getLocalizedLabel();
    }

    /**
     * Get raw not localized formLabel.
     *
     * @return form label
     */
    public String getNotLocalizedFormLabel()
    {
        return mFormLabel;
    }

    /**
     * Get locale specific label for parameter.
     *
     * @return locale specific label
     */
    public String getLocalizedLabel()
    {
        // Russian and any locale other than the three known ones resolve to mFormLabel, not
        // mLabel. A missing Kazakh or English translation logs a warning with a
        // TranslationNotFoundException and also falls back to mFormLabel.
        final Locale locale = LocaleHelper.getInstance().getLocale();
        if (LocaleHelper.LOCALE_RU.equals(locale))
        {
            return getLabelRus();
        }
        else if (LocaleHelper.LOCALE_KZ.equals(locale))
        {
            if (Utils.isEmpty(mLabelKaz))
            {
                String message = String.format("labelKaz not found: parameter_id = %s", mId);
                Logger.w(TAG, message, new TranslationNotFoundException(message));
                return getLabelRus();
            }
            return mLabelKaz;
        }
        else if (LocaleHelper.LOCALE_EN.equals(locale))
        {
            if (Utils.isEmpty(mLabelEng))
            {
                String message = String.format("labelEng not found: parameter_id = %s", mId);
                Logger.w(TAG, message, new TranslationNotFoundException(message));
                return getLabelRus();
            }
            return mLabelEng;
        }
        return getLabelRus();
    }

    /**
     * Возвращает русскую надпись параметра. Если надпись не существует, возвращает пустую строку
     *
     * @return русская надпись параметра
     */
    private String getLabelRus()
    {
        // Never returns null: a missing form label gives an empty string. An empty non-null
        // mFormLabel is returned as is.
        return (mFormLabel == null) ? "" : mFormLabel;
    }

    /**
     * Получение даты последнего обновления параметра
     *
     * @return дата последнего обновления
     * @throws ParseException исключение при неправильном формате
     */
    public Date getUpdatedAtDate() throws ParseException
    {
        // Throws ParseException when mUpdatedAt does not match the expected format.
        return Utils.formatDate(mUpdatedAt, "iso_8601");
    }

    /**
     * Получение даты последнего обновления параметра строкой
     *
     * @return возвращает дату последнего обновления параметра
     */
    public String getUpdatedAt()
    {
        return mUpdatedAt;
    }

    /**
     * Возвращает true, если параметр обязательный
     *
     * @return true, если параметр обязательный
     */
    public boolean isRequired()
    {
        return mRequired;
    }

    /**
     * Признак модерации параметра
     *
     * @return true, если параметр модерируется
     */
    public boolean isModerated()
    {
        return mModerated;
    }

    /**
     * Поле, в котором прописано, есть ли у параметра дочерние параметры
     *
     * @return true, если у параметра есть дочерние параметры
     */
    public boolean hasDependents()
    {
        return mHasDependents;
    }

    /**
     * Получение типа параметра
     *
     * @return возвращает тип параметра
     */
    public ParameterType getType()
    {
        return mType;
    }

    /**
     * Получение списка валидаторов
     *
     * @return список валидаторов
     */
    public List<Validator> getValidators()
    {
        return mValidators;
    }

    /**
     * Получение поля с плейсхолдерами
     *
     * @return поле с плейсхолдерами
     */
    public Map<String, Object> getPlaceholders()
    {
        return mPlaceholders;
    }

    /**
     * Получить описатель значений
     *
     * @return описатель значений
     */
    public HtmlValuesDescriptor getHtmlValuesDescriptor()
    {
        return mHtmlValuesDescriptor;
    }

    /**
     * Получить значения из описателя значений
     *
     * @return список значений
     */
    public List<HtmlValue> getHtmlValues()
    {
        // Throws NullPointerException when no descriptor is set.
        return mHtmlValuesDescriptor.getHtmlValues();
    }

    /**
     * Установка идентификатора параметра
     *
     * @param id идентификатор параметра
     */
    public void setId(final long id)
    {
        mId = id;
    }

    /**
     * Установка версии параметра
     *
     * @param version версия параметра
     */
    public void setVersion(final long version)
    {
        mVersion = version;
    }

    /**
     * Установка системного название параметра
     *
     * @param name системное название параметра
     */
    public void setName(final String name)
    {
        mName = name;
    }

    /**
     * Установка надписи параметра для текущей локали
     *
     * @param label надпись параметра
     */
    public void setLabel(final String label)
    {
        // This writes to the field that getLocalizedLabel reads for the same locale: English and
        // Kazakh go to their translations, everything else goes to mFormLabel, not mLabel. Setting
        // under one locale and reading under another returns a different field.
        final Locale locale = LocaleHelper.getInstance().getLocale();
        if (LocaleHelper.LOCALE_EN.equals(locale))
        {
            mLabelEng = label;
        }
        else if (LocaleHelper.LOCALE_KZ.equals(locale))
        {
            mLabelKaz = label;
        }
        else
        {
            mFormLabel = label;
        }
    }

    /**
     * Установка надписи параметра на казахском
     *
     * @param labelKaz надпись параметра на казахском
     */
    public void setLabelKaz(final String labelKaz)
    {
        mLabelKaz = labelKaz;
    }

    /**
     * Установка надписи параметра на английском
     *
     * @param labelEng надпись параметра на английском
     */
    public void setLabelEng(final String labelEng)
    {
        mLabelEng = labelEng;
    }

    /**
     * Установка надписи параметра
     *
     * @param label надпись параметра
     */
    public void setLabelRus(final String label)
    {
        // Despite the name, this sets mLabel, while getLocalizedLabel reads Russian text from
        // mFormLabel.
        mLabel = label;
    }

    /**
     * Установка надписи параметра в форме
     *
     * @param formLabel надпись параметра
     */
    public void setFormLabel(final String formLabel)
    {
        mFormLabel = formLabel;
    }

    /**
     * Установка даты последнего обновления параметра
     *
     * @param updatedAt дата последнего обновления параметра
     */
    public void setUpdatedAt(final String updatedAt)
    {
        mUpdatedAt = updatedAt;
    }

    /**
     * Установка признака обязательности параметра
     *
     * @param required true - параметр обязательный
     */
    public void setRequired(final boolean required)
    {
        mRequired = required;
    }

    /**
     * Установка признака модерации параметра
     *
     * @param moderated признак модерации
     */
    public void setModerated(final boolean moderated)
    {
        mModerated = moderated;
    }

    /**
     * Обозначение наличия у параметра дочерних параметров
     *
     * @param hasDepending поле с наличием у параметра дочерних параметров
     */
    public void setHasDependents(final boolean hasDepending)
    {
        mHasDependents = hasDepending;
    }

    /**
     * Установка типа параметра
     *
     * @param type тип параметра
     */
    public void setType(final ParameterType type)
    {
        mType = type;
    }

    /**
     * Установка валидаторов
     *
     * @param validators список валидаторов
     */
    public void setValidators(final ArrayList<Validator> validators)
    {
        mValidators = validators;
    }

    /**
     * Set parameter descriptor
     *
     * @param descriptor parameter descriptor
     */
    public void setHtmlValuesDescriptor(final HtmlValuesDescriptor descriptor)
    {
        mHtmlValuesDescriptor = descriptor;
    }

    /**
     * Функция валидации параметра
     *
     * @param input проверяемое значение
     * @return первый валидатор, который не прошло значение, или null
     */
    public Validator validate(final String input)
    {
        // Validators run in list order and the first failing one is returned; later ones are not
        // evaluated. An empty list makes every input valid (null result). A null list throws
        // NullPointerException.
        for (final Validator validator : mValidators)
        {
            if (!validator.isValid(input))
            {
                return validator;
            }
        }
        return null;
    }

    /**
     * Создание Parcelable
     *
     * @param dest  место, куда сохранается объект
     * @param flags дополнительные флаги
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeLong(mId);
        dest.writeLong(mParentId);
        dest.writeLong(mVersion);
        dest.writeString(mName);
        dest.writeString(mLabel);
        dest.writeString(mLabelEng);
        dest.writeString(mLabelKaz);
        dest.writeString(mFormLabel);
        dest.writeString(mUpdatedAt);
        dest.writeByte((byte) (mRequired ? 1 : 0));
        dest.writeByte((byte) (mModerated ? 1 : 0));
        dest.writeByte((byte) (mHasDependents ? 1 : 0));
        // Writing the type by name pairs with valueOf in the Parcel constructor.
        dest.writeString(mType.name());
        dest.writeList(mValidators);
        dest.writeMap(mPlaceholders);
        // The descriptor is written as a Parcelable so the reader can find its CREATOR through the
        // class loader.
        dest.writeParcelable(mHtmlValuesDescriptor, flags);
    }

    /**
     * Проверка на эквивалентность
     *
     * @param o другой параметр
     * @return true - другой параметр эквивалентен текущему
     */
    @Override
    public boolean equals(final Object o)
    {
        // Every field takes part, including all labels and updatedAt, so two copies of the same id
        // and version differ once any label is changed.
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof Parameter))
        {
            return false;
        }

        final Parameter that = (Parameter) o;

        if (mId != that.mId)
        {
            return false;
        }
        if (mVersion != that.mVersion)
        {
            return false;
        }
        if (mParentId != that.mParentId)
        {
            return false;
        }
        if (mRequired != that.mRequired)
        {
            return false;
        }
        if (mModerated != that.mModerated)
        {
            return false;
        }
        if (mHasDependents != that.mHasDependents)
        {
            return false;
        }
        if (mName != null ? !mName.equals(that.mName) : that.mName != null)
        {
            return false;
        }
        if (mLabel != null ? !mLabel.equals(that.mLabel) : that.mLabel != null)
        {
            return false;
        }
        if (mLabelEng != null ? !mLabelEng.equals(that.mLabelEng) : that.mLabelEng != null)
        {
            return false;
        }
        if (mLabelKaz != null ? !mLabelKaz.equals(that.mLabelKaz) : that.mLabelKaz != null)
        {
            return false;
        }
        if (mFormLabel != null ? !mFormLabel.equals(that.mFormLabel) : that.mFormLabel != null)
        {
            return false;
        }
        if (mUpdatedAt != null ? !mUpdatedAt.equals(that.mUpdatedAt) : that.mUpdatedAt != null)
        {
            return false;
        }
        if (mType != that.mType)
        {
            return false;
        }
        if (mValidators != null ? !mValidators.equals(that.mValidators) : that.mValidators != null)
        {
            return false;
        }
        if (mPlaceholders != null ? !mPlaceholders.equals(that.mPlaceholders) : that.mPlaceholders != null)
        {
            return false;
        }
        return mHtmlValuesDescriptor != null ? mHtmlValuesDescriptor.equals(that.mHtmlValuesDescriptor)
                                             : that.mHtmlValuesDescriptor == null;
    }

    /**
     * Получение хешкода
     *
     * @return хэш код
     */
    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, so equal parameters hash equally. Each long is folded to
        // an int by XOR of its halves: for id 5 the high half is 0 and the result is 5.
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + (int) (mVersion ^ (mVersion >>> 32));
        result = 31 * result + (int) (mParentId ^ (mParentId >>> 32));
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mLabel != null ? mLabel.hashCode() : 0);
        result = 31 * result + (mLabelEng != null ? mLabelEng.hashCode() : 0);
        result = 31 * result + (mLabelKaz != null ? mLabelKaz.hashCode() : 0);
        result = 31 * result + (mFormLabel != null ? mFormLabel.hashCode() : 0);
        result = 31 * result + (mUpdatedAt != null ? mUpdatedAt.hashCode() : 0);
        result = 31 * result + (mRequired ? 1 : 0);
        result = 31 * result + (mModerated ? 1 : 0);
        result = 31 * result + (mHasDependents ? 1 : 0);
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mValidators != null ? mValidators.hashCode() : 0);
        result = 31 * result + (mPlaceholders != null ? mPlaceholders.hashCode() : 0);
        result = 31 * result + (mHtmlValuesDescriptor != null ? mHtmlValuesDescriptor.hashCode() : 0);
        return result;
    }

    /**
     * Возвращает строку, описывающую содержимое параметра
     *
     * @return текстовое представление параметра
     */
    @Override
    public String toString()
    {
        return "Parameter{" + "id=" + mId + ", parentId=" + mParentId +  ", version=" + mVersion + ", name='" +
               mName + '\'' + ", label='" + mLabel + '\'' + ", labelEng='" + mLabelEng + '\'' + ", labelKaz='" +
               mLabelKaz + '\'' + ", formLabel='" + mFormLabel + '\'' + ", updatedAt='" + mUpdatedAt + '\'' +
               ", required=" + mRequired + ", moderated=" + mModerated + ", hasDependents=" + mHasDependents +
               ", type=" + mType + ", validators=" + mValidators + ", placeholders=" + mPlaceholders +
               ", htmlValuesDescriptor=" + mHtmlValuesDescriptor + '}';
    }

    /**
     * Получить тип параметра по его имени
     *
     * @param name имя типа
     * @return тип параметра
     */
    public static ParameterType getParameterTypeByName(final String name)
    {
        // Matching ignores case, so "string" gives STRING. Null or an unknown name gives UNKNOWN;
        // an unknown name is also logged as an error.
        if (name != null)
        {
            try
            {
                return ParameterType.valueOf(name.toUpperCase());
            }
            catch (IllegalArgumentException e)
            {
                Logger.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        return ParameterType.UNKNOWN;
    }

    /**
     * Создатель параметра
     */
    public static final Creator<Parameter> CREATOR = new Creator<Parameter>()
    {
        @Override
        public Parameter createFromParcel(final Parcel in)
        {
            return new Parameter(in);
        }

        @Override
        public Parameter[] newArray(final int size)
        {
            return new Parameter[size];
        }
    };

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Available parameter types
     */
    public enum ParameterType
    {
        BOOLEAN,
        ENUM,
        FLOAT,
        INTEGER,
        STRING,
        TIMESTAMP,
        UNKNOWN
    }
}
