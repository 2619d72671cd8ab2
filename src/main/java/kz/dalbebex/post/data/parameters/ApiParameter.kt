package kz.dalbebex.post.data.parameters

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson mapping of one form parameter; every field is nullable and unknown keys are ignored, so
 * missing or extra keys never fail parsing. Elements nest the same type, so groups can hold
 * further parameters to any depth.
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
