/*
 * Callback that receives the item a user tapped in the dialog.
 */
package kz.albevo.kolesadesign.search_select

import kz.albevo.kolesadesign.search_select.model.SearchSelectData

fun interface SearchSelectItemClickListener {
    fun onSearchSelectItemClick(data: SearchSelectData)
}
