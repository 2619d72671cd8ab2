/*
 * Holds the settings for a multi-select form field: identifier, optional texts and margins,
 * required and filter flags, error text and the selectable items.
 */
package kz.dalbebex.ui.widget.forms

import kz.dalbebex.ui.bottomsheet.multiselect.MultiSelectItem

data class MultiSelectorViewData(val id: String,
                                 val label: String? = null,
                                 val subTitle: String? = null,
                                 var items:List<MultiSelectItem>,
                                 val isRequired:Boolean = false,
                                 val errorText:String? = null,
                                 val isFilterParam: Boolean = false,
                                 val marginTop:Int? = null,
                                 val marginBottom:Int? = null)
