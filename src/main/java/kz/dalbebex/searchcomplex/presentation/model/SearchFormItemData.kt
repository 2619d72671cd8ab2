/*
 * Models each row of a search form as a sealed hierarchy in which every subtype fixes the view
 * holder type it is drawn with and carries its own mutable selection state. clearData resets that
 * state in place rather than building copies. Composite items such as room, range and distinct
 * range hand the reset to their nested items, and list-based items hand it to each ValueViewData.
 * Section titles, dividers and extra params leave their state untouched.
 */
package kz.dalbebex.searchcomplex.presentation.model

import kz.dalbebex.searchcomplex.presentation.adapter.Checkable
import kz.dalbebex.searchcomplex.presentation.adapter.DistinctRange
import kz.dalbebex.searchcomplex.presentation.adapter.Divider
import kz.dalbebex.searchcomplex.presentation.adapter.ExtraParams
import kz.dalbebex.searchcomplex.presentation.adapter.Input
import kz.dalbebex.searchcomplex.presentation.adapter.Range
import kz.dalbebex.searchcomplex.presentation.adapter.Region
import kz.dalbebex.searchcomplex.presentation.adapter.Room
import kz.dalbebex.searchcomplex.presentation.adapter.SearchFormViewHolderType
import kz.dalbebex.searchcomplex.presentation.adapter.SectionTitle
import kz.dalbebex.searchcomplex.presentation.adapter.SelectList
import kz.dalbebex.searchcomplex.presentation.adapter.Selection
import kz.dalbebex.searchcomplex.presentation.adapter.SingleSelect
import kz.dalbebex.searchcomplex.presentation.adapter.TabSelection

sealed class SearchFormItemData(
    open val label: String,
    val viewType: SearchFormViewHolderType,
    open val name: String = ""
) {
    /**
     * Resets user input in place; the object keeps its identity, so anything holding a reference
     * sees the cleared state.
     */
    abstract fun clearData()

    /**
     * Reading label returns this constructor argument, while the base constructor receives the
     * fixed "section_title" string.
     */
    data class SectionTitleFormItem(
        override val label: String
    ) : SearchFormItemData("section_title", SectionTitle) {
        override fun clearData() {}
    }

    data class TabFromItem(
        override val label: String,
        override val name: String,
        var values: List<ValueViewData> = emptyList()
    ) : SearchFormItemData(label, TabSelection, name) {

        /**
         * Each value clears itself; an empty list makes this a no-op.
         */
        override fun clearData() {
            for (value in values)
                value.clearData()
        }
    }

    data class SelectListFormItem(
        override val label: String,
        override val name: String,
        var selectedValueKey: String? = null,
        var selectedValueLabel: String? = null
    ) : SearchFormItemData(label, SelectList, name) {

        /**
         * Key and label are cleared together so the row never shows a label without a matching
         * key.
         */
        override fun clearData() {
            selectedValueKey = null
            selectedValueLabel = null
        }
    }

    data class SingleSelectFormItem(
        override val label: String,
        override val name: String,
        val default: List<String> = emptyList(),
        var values: List<ValueViewData> = emptyList()
    ) : SearchFormItemData(label, SingleSelect, name) {

        /**
         * The reset goes through each value; the default list is not consulted here.
         */
        override fun clearData() {
            for (value in values)
                value.clearData()
        }
    }

    data class RegionFormItem(
        override val label: String,
        override val name: String,
        val default: List<String> = emptyList(),
        var values: List<ValueViewData> = emptyList(),
        var selectedValueId: String? = null,
        var selectedValueKey: String? = null,
        var selectedValueLabel: String? = null
    ) : SearchFormItemData(label, Region, name) {

        /**
         * Only the three selected fields are cleared; the values list stays, so the options remain
         * available after a reset.
         */
        override fun clearData() {
            selectedValueId = null
            selectedValueKey = null
            selectedValueLabel = null
        }
    }

    /**
     * No name is passed, so the base name keeps its default empty string.
     */
    data class RoomFormItem(
        override val label: String,
        val rooms: SelectableFormItem,
        val customLayout: CheckableFormItem?
    ) : SearchFormItemData(label, Room) {
        /**
         * customLayout is nullable and is skipped when absent.
         */
        override fun clearData() {
            rooms.clearData()
            customLayout?.clearData()
        }
    }

    data class SelectableFormItem(
        override val label: String,
        override val name: String,
        val default: List<String> = emptyList(),
        var values: List<ValueViewData> = emptyList()
    ) : SearchFormItemData(label, Selection, name) {

        override fun clearData() {
            for (value in values)
                value.clearData()
        }
    }

    data class CheckableFormItem(
        override val label: String,
        override val name: String,
        val default: Boolean = false,
        var value: Boolean = false,
        var infoTitle: String? = null,
        var infoText: String? = null
    ) : SearchFormItemData(label, Checkable, name) {

        /**
         * Restores default rather than false; for example, an item with default true reads true
         * again after clearing.
         */
        override fun clearData() {
            value = default
        }
    }

    data class InputFormItem(
        override val label: String,
        override val name: String,
        val default: String = "",
        var value: String = ""
    ) : SearchFormItemData(label, Input, name) {

        override fun clearData() {
            // Empties the text whatever default holds.
            value = ""
        }
    }

    /**
     * The row label is taken from the lower input, so both bounds appear under the from field's
     * label.
     */
    data class RangeFormItem(
        override val name: String,
        val fromInputFormItemData: InputFormItem,
        val toInputFormItemData: InputFormItem,
        var hasError: Boolean = false
    ) : SearchFormItemData(fromInputFormItemData.label, Range, name) {

        /**
         * Clears both bounds; hasError is left as it was.
         */
        override fun clearData() {
            fromInputFormItemData.clearData()
            toInputFormItemData.clearData()
        }
    }

    data class DistinctRangeFormItem(
        override val name: String,
        val fromInputFormItemData: InputFormItem,
        val toInputFormItemData: InputFormItem
    ) : SearchFormItemData(fromInputFormItemData.label, DistinctRange, name) {

        override fun clearData() {
            fromInputFormItemData.clearData()
            toInputFormItemData.clearData()
        }
    }

    /**
     * Both values are Int resource references for the spacing above and below.
     */
    data class DividerFormItem(
        val topMarginRes: Int,
        val bottomMarginRes: Int,
    ) : SearchFormItemData("divider", Divider) {

        override fun clearData() {}
    }

    data class ExtraParamsFormItem(
        var value: Boolean = false
    ) : SearchFormItemData("extra_params", ExtraParams) {

        /**
         * Nothing is reset, so value keeps its current state across a form clear.
         */
        override fun clearData() {}
    }
}
