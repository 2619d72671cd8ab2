/*
 * Describes one post-form parameter: its kind, texts, current value and choices, required-check
 * data and layout hints; elements holds child parameters, so parameters can nest into a tree.
 */
package kz.dalbebex.post.domain.parameters

data class Parameter(
    val name: String,
    val type: ParameterType,
    val label: String,
    val subTitle: String,
    val values: List<ParameterValue>,
    val value: String,
    val isRequired: Boolean,
    val requiredErrorText: String,
    val validators: List<String>,
    val marginLeft: String,
    val marginTop: Int?,
    val marginBottom: Int?,
    val textSize: Int?,
    val maxLength: Int?,
    val placeholder: String?,
    val hintText: String?,
    val elements: List<Parameter>,
    val layoutType: LayoutType?,
    val weight: Int?,
)
