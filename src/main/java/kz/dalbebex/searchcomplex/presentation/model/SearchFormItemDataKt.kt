/*
 * Private label constants and an empty string, usable only within this file.
 */
package kz.dalbebex.searchcomplex.presentation.model

private const val DIVIDER_LABEL = "divider"
private const val EMPTY_STRING = ""
private const val SECTION_TITLE_LABEL = "section_title"
private const val EXTRA_PARAMS_LABEL = "extra_params"
