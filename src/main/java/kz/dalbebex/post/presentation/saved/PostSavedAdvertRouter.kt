/*
 * Creates the saved-advert bottom sheet with its source and category id put into a Bundle as
 * arguments. Fragment arguments are restored by Android when the fragment is recreated, unlike
 * constructor parameters.
 */
package kz.dalbebex.post.presentation.saved

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PostSavedAdvertRouter {

    fun createFragment(
        source: String,
        categoryId: Int,
    ): BottomSheetDialogFragment {
        return PostSavedAdvertBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString("source", source)
                putInt("category_id", categoryId)
            }
        }
    }
}
