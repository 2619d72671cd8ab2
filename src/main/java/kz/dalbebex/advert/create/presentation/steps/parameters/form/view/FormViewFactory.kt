/*
 * Parameter type strings for choosing a form view. Only LABEL_TYPE is visible outside this file.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

private const val CHECKBOX_TYPE = "checkbox"
private const val CHECKBOX_GROUP_TYPE = "checkboxgroup"
private const val TEXT_INPUT_TYPE = "text"
private const val ENUM_TYPE = "enum"
const val LABEL_TYPE = "label"
