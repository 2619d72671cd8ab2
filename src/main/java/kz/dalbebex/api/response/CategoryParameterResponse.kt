/*
 * Holds one category parameter as Jackson reads it from JSON, and lets it travel between Android
 * components as a Parcelable. Jackson fills the primary constructor by JSON key and skips unknown
 * keys. The Parcel constructor reads fields back in exactly the order writeToParcel writes them,
 * and CREATOR sends parcel restoration to that constructor.
 */
package kz.dalbebex.api.response

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CategoryParameterResponse(
    @JsonProperty("id")
    val id: Long,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("label")
    val label: String, // Название параметра на русском языке
    @JsonProperty("formLabel") //	Название параметра на форме
    val formLabel: String?,
    @JsonProperty("type")
    val type: String?, // Тип параметра
    @JsonProperty("required")
    var required: Boolean,
    @JsonProperty("is_moderated")
    val isModerated: Boolean?, // Требуют модерации или нет
    @JsonProperty("has_dependents")
    val hasDependents: Boolean?, // Является ли параметр влияющим на другие параметры
    @JsonProperty("html")
    val html: ParameterHtmlResponse,
    @JsonProperty("validators")
    var validators: List<String>, // Валидаторы
) : Parcelable {

    /**
     * Each read must match writeToParcel position for position. A null string read for name, label
     * or formLabel becomes "", while type keeps null. isModerated and hasDependents use a safe
     * cast, so a stored null stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as Long,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readParcelable(ParameterHtmlResponse::class.java.classLoader)!!,
        parcel.createStringArrayList()!!
    )

    /**
     * writeValue tags each value with its type, so nullable Booleans can round-trip null. Changing
     * this order without changing the Parcel constructor shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(formLabel)
        parcel.writeString(type)
        parcel.writeValue(required)
        parcel.writeValue(isModerated)
        parcel.writeValue(hasDependents)
        // html is written as a nested Parcelable and read back with readParcelable, which uses its
        // class loader.
        parcel.writeParcelable(html, flags)
        parcel.writeStringList(validators)
    }

    /**
     * Returns 0 because none of the fields hold file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator by the name CREATOR when it rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CategoryParameterResponse> {
        override fun createFromParcel(parcel: Parcel): CategoryParameterResponse {
            return CategoryParameterResponse(parcel)
        }

        override fun newArray(size: Int): Array<CategoryParameterResponse?> {
            return arrayOfNulls(size)
        }
    }
}
