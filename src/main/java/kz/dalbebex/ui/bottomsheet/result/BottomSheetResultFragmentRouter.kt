/*
 * Builds a BottomSheetResultFragment and stores the given values in its arguments under the key
 * constants, which the fragment's bindArgs reads back. Null strings are still written and read
 * back as null, which the fragment treats like empty.
 */
package kz.dalbebex.ui.bottomsheet.result

import android.os.Bundle
import androidx.annotation.DrawableRes

/**
 * Android never uses zero as a resource id, so it marks "no icon".
 */
const val DEFAULT_ICON_ID = 0
const val ICON_KEY = "icon"
const val TITLE_KEY = "title"
const val DESCRIPTION_KEY = "description"
const val BUTTON_TEXT_KEY = "button_text"

class BottomSheetResultFragmentRouter {

    fun createFragment(
        title: String? = null,
        description: String? = null,
        buttonText: String? = null,
        @DrawableRes icon: Int = DEFAULT_ICON_ID
    ): BottomSheetResultFragment {
        val fragment = BottomSheetResultFragment()
        val args = Bundle()

        args.putString(TITLE_KEY, title)
        args.putInt(ICON_KEY, icon)
        args.putString(DESCRIPTION_KEY, description)
        args.putString(BUTTON_TEXT_KEY, buttonText)
        fragment.arguments = args
        return fragment
    }
}
