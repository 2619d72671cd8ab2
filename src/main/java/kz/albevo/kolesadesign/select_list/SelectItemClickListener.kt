/*
 * Callback that receives the data of the tapped row in the select list.
 */
package kz.albevo.kolesadesign.select_list

import kz.albevo.kolesadesign.select_list.model.SelectListItemViewData

fun interface SelectItemClickListener {

    fun onSelectItemClicked(data: SelectListItemViewData)

}
