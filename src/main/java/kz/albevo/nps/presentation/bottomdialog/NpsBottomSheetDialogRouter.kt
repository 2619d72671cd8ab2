/*
 * Creates the bottom sheet fragment with its settings packed into arguments, which the fragment
 * reads back by the same keys.
 */
package kz.albevo.nps.presentation.bottomdialog

import android.os.Bundle

import java.util.HashMap

import kz.albevo.nps.domain.model.AppReviewData
import kz.albevo.nps.domain.model.NpsKind

class NpsBottomSheetDialogRouter {
    fun createDialogFragment(
        npsKind: NpsKind,
        appReviewData: AppReviewData,
        dialogPageName: String? = null,
        answerParams: HashMap<String, String>? = null,
        isForceShow: Boolean = false
    ): NpsBottomSheetDialogFragment {
        val fragment = NpsBottomSheetDialogFragment()
        // A null page name or null answer params is stored as null and read back as null;
        // isForceShow defaults to false.
        fragment.arguments = Bundle().apply {
            putSerializable(NPS_KIND_KEY, npsKind)
            putSerializable(APP_REVIEW_DATA_KEY, appReviewData)
            putString(DIALOG_PAGE_NAME_KEY, dialogPageName)
            putSerializable(ANSWER_PARAMS_KEY, answerParams)
            putBoolean(IS_FORCE_SHOW_KEY, isForceShow)
        }
        return fragment
    }
}
