/*
 * Holds a counter's title, starting text, optional validator rules and key.
 */
package kz.dalbebex.ui.widget.forms

data class IncrementViewData(val title: String, val initialValue: String, val minValueValidator: String?, val maxValueValidator: String?, val key: String)
