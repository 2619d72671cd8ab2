package kz.dalbebex.ui.widget.forms

/**
 * A time range of two fields, "from" and "to"; each default text is the time already saved
 * (e.g. "09:00"), or empty.
 */
data class GroupTimeContainerViewData(
    val fromLabel: String,
    val fromFieldName: String,
    val fromDefaultText: String,
    val toLabel: String,
    val toFieldName: String,
    val toDefaultText: String
)
