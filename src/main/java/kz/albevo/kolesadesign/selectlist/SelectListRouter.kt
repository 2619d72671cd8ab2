/*
 * Builds the select-list fragment from its data by delegating to SelectListFragment.create.
 */
package kz.albevo.kolesadesign.selectlist

import androidx.fragment.app.Fragment
import kz.albevo.kolesadesign.selectlist.model.SelectListData

class SelectListRouter  {
    fun createSelectListFragment(data: SelectListData): Fragment = SelectListFragment.create(data)
}
