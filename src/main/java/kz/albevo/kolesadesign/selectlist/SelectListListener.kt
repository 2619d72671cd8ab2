/*
 * Callbacks through which a host receives the select list's creation, back, reset and
 * item-selection events.
 */
package kz.albevo.kolesadesign.selectlist

interface SelectListListener {
    fun onPostSelectListBackPressed()
    fun onPostSelectListReset(parameterName: String)
    fun onSelectListItemSelected(parameterName: String, selectedId: Int, selectedKey: String)
    fun onSelectListFragmentCreated()
}
