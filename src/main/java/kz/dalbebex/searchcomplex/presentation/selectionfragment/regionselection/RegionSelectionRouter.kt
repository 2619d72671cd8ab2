/*
 * Builds a region selection fragment with its arguments packed into a Bundle under the public key
 * constants declared here. Any code that reads those arguments must use the same keys to get the
 * values back.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection

import android.os.Bundle

const val SELECTABLE_ITEMS_LABEL = "selectable_items_label"
const val SELECTABLE_ITEMS_NAME = "selectable_items_name"
const val REGION_LEVEL = "level"
const val PARENT_ID = "parent_id"
const val PARENT_KEY = "parent_key"

private const val DEFAULT_LEVEL = "1"

internal class RegionSelectionRouter {


    /**
     * The defaults describe the top level with no parent. A null parentId or parentKey is still
     * put into the Bundle, with a null value.
     */
    fun createFragment(
        selectableItemLabel: String,
        selectableItemName: String,
        regionLevel: String = DEFAULT_LEVEL,
        parentId: String? = null,
        parentKey: String? = null
    ): RegionSelectionFragment {
        val fragment = RegionSelectionFragment()
        val args = Bundle()
        args.putString(SELECTABLE_ITEMS_LABEL, selectableItemLabel)
        args.putString(SELECTABLE_ITEMS_NAME, selectableItemName)
        args.putString(REGION_LEVEL, regionLevel)
        args.putString(PARENT_ID, parentId)
        args.putString(PARENT_KEY, parentKey)
        fragment.arguments = args
        return fragment
    }

}
