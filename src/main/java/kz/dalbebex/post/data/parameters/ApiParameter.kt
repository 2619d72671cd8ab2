/*
 * Converts parameter JSON, as read by Jackson, into domain Parameter objects. Missing strings,
 * flags and lists become empty defaults, and nested elements are converted recursively.
 * toParameter first checks the raw type against ParameterType. getParamType and getLayoutType then
 * turn the raw strings into enums. Children whose type is missing or unknown become null and are
 * dropped, so they do not fail the whole tree.
 */
package kz.dalbebex.post.data.parameters

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Locale
import kz.dalbebex.post.domain.parameters.LayoutType
import kz.dalbebex.post.domain.parameters.Parameter
import kz.dalbebex.post.domain.parameters.ParameterType

fun ApiParameter.toParameter(): Parameter? {
    if (type == null) return null
    // Parameters of unknown type are skipped
    ParameterType.values().find { it.name == type.uppercase(Locale.ROOT) } ?: return null
    return Parameter(
        name = name ?: "",
        type = getParamType(
            name ?: "",
            type
        ),
        label = label?.replaceFirstChar {
            // Only the first character is upper-cased, so "amount" becomes "Amount" and the rest
            // is kept as is.
            it.uppercase()
        } ?: "",
        subTitle = subTitle ?: "",
        values = values?.map { it.toParameterValue() } ?: emptyList(),
        value = value ?: "",
        isRequired = isRequired ?: false,
        requiredErrorText = requiredErrorText ?: "",
        validators = validators ?: emptyList(),
        marginLeft = marginLeft ?: "",
        marginTop = marginTop,
        marginBottom = marginBottom,
        textSize = textSize,
        maxLength = maxLength,
        placeholder = placeholder,
        hintText = hintText,
        elements = elements?.mapNotNull { it.toParameter() } ?: emptyList(),
        layoutType = getLayoutType(layoutType),
        weight = weight
    )
}

/**
 * valueOf throws IllegalArgumentException for a name with no matching constant, so callers must
 * check the type first, as toParameter does.
 */
fun getParamType(paramName: String, paramType: String): ParameterType {
    return if (paramName == "map.complex") {
        ParameterType.SELECT_COMPLEX
    } else {
        ParameterType.valueOf(paramType.uppercase(Locale.ROOT))
    }
}

/**
 * The match is exact and case-sensitive: "Text", an unknown string or null all give null.
 */
fun getLayoutType(layoutType: String?): LayoutType? {
    return when (layoutType) {
        "text" -> LayoutType.TEXT
        "int" -> LayoutType.INT
        "dynamic" -> LayoutType.DYNAMIC
        else -> null
    }
}

/**
 * Unknown JSON keys are ignored, and every field is nullable, so an absent key becomes null. Note
 * that the JSON key "subtitle" maps to subTitle.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiParameter(
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("type")
    val type: String?,
    @JsonProperty("label")
    val label: String?,
    @JsonProperty("subtitle")
    val subTitle: String?,
    @JsonProperty("values")
    val values: List<ApiParameterValue>?,
    @JsonProperty("value")
    val value: String?,
    @JsonProperty("isRequired")
    val isRequired: Boolean?,
    @JsonProperty("requiredErrorText")
    val requiredErrorText: String?,
    @JsonProperty("validators")
    val validators: List<String>?,
    @JsonProperty("marginLeft")
    val marginLeft: String?,
    @JsonProperty("marginTop")
    val marginTop: Int?,
    @JsonProperty("marginBottom")
    val marginBottom: Int?,
    @JsonProperty("textSize")
    val textSize: Int?,
    @JsonProperty("maxLength")
    val maxLength: Int?,
    @JsonProperty("placeholder")
    val placeholder: String?,
    @JsonProperty("hintText")
    val hintText: String?,
    @JsonProperty("elements")
    val elements: List<ApiParameter>?,
    @JsonProperty("layoutType")
    val layoutType: String?,
    @JsonProperty("weight")
    val weight: Int?
)
