/*
 * Builds a BottomSheetListFragment with its title and string array packed into arguments, under
 * the two keys the fragment reads back when its view is created.
 */
package kz.dalbebex.ui.bottomsheet

import android.os.Bundle

const val STRING_ARRAY_KEY = "string_array"
const val TITLE_KEY = "title"

class BottomSheetListRouter {
    fun createFragment(
        title: String,
        stringArray: Array<String>,
    ): BottomSheetListFragment {
        return BottomSheetListFragment().also { fragment ->
            val arguments = Bundle().apply {
                putString(TITLE_KEY, title)
                putStringArray(STRING_ARRAY_KEY, stringArray)
            }
            fragment.arguments = arguments
        }
    }
}
