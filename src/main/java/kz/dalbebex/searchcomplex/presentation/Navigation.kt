/*
 * Lists the screens or actions the complex search form can navigate to, each as a subclass with
 * its own arguments. Every subclass passes a navigationName to the base: a fixed constant for
 * applying the filter, and otherwise a name, title or label taken from its own arguments.
 */
package kz.dalbebex.searchcomplex.presentation

import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter

/**
 * Subclasses choose the name: ApplyFilter uses APPLY_FILTER_NAME, CheckableFormInfo uses its
 * title, DistinctRangeForm uses its label, and the rest use their selectableName.
 */
sealed class Navigation(val navigationName: String = EMPTY_NAME) {
    data class ApplyFilter(
        val filterSearchQueryParameters: List<ComplexSearchQueryParameter>
    ) : Navigation(APPLY_FILTER_NAME)

    data class SingleSelect(
        val selectableLabel: String,
        val selectableName: String
    ) : Navigation(selectableName)

    data class Selection(
        val selectableLabel: String,
        val selectableName: String
    ) : Navigation(selectableName)

    data class SelectList(
        val selectableLabel: String,
        val selectableName: String,
        val selectableSearch: String
    ) : Navigation(selectableName)

    data class CheckableFormInfo(val title: String, val info: String) : Navigation(title)

    data class RegionSelection(val selectableLabel: String, val selectableName: String) : Navigation(selectableName)

    data class DistinctRangeForm(val label: String) : Navigation(label)
}

/**
 * These constants are private to this file, so only the classes above use them.
 */
private const val APPLY_FILTER_NAME = "apply_filter"
private const val EMPTY_NAME = ""
