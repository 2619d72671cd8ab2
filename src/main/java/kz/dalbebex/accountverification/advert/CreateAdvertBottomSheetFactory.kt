/*
 * Each public method pairs a title with a description string resource. create resolves both
 * strings and builds a bottom sheet through one router, always with the same OK button text. The
 * sheet is returned unshown, and the caller shows it.
 */
package kz.dalbebex.accountverification.advert

import android.content.res.Resources
import kz.dalbebex.R
import kz.dalbebex.ui.bottomsheet.result.BottomSheetResultFragmentRouter
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment

/**
 * The bottom sheets that tell the user what account verification means for their advert.
 */
class CreateAdvertBottomSheetFactory(
    private val resources: Resources
) {
    /**
     * One router per factory, reused for every sheet it builds.
     */
    private val router = BottomSheetResultFragmentRouter()

    /**
     * A general prompt to verify the account.
     */
    fun verifyAccountPromptBottomSheet(): ExpandedBottomSheetDialogFragment = create(
        R.string.account_verification_prompt_title,
        R.string.account_verification_prompt_description
    )

    /**
     * Same title as the next sheet, but the description says the verification is still processing.
     */
    fun advertWillBePostedAfterAccountVerificationTitleBottomSheet(): ExpandedBottomSheetDialogFragment = create(
        R.string.account_verification_advert_after_verification_title,
        R.string.account_verification_is_processing_message
    )

    /**
     * Same title as the previous sheet, with the description about posting after verification.
     */
    fun advertWillBePostedAfterAccountVerificationBottomSheet(): ExpandedBottomSheetDialogFragment = create(
        R.string.account_verification_advert_after_verification_title,
        R.string.account_verification_advert_after_verification_description
    )

    /**
     * The sheet CreateAdvertEventHandler shows for the VerifyAccount event.
     */
    fun verifyAccountToCreateAdvertBottomSheet(): ExpandedBottomSheetDialogFragment = create(
        R.string.account_verification_to_create_advert_title,
        R.string.account_verification_to_create_advert_description
    )

    /**
     * Strings are read from the given Resources at call time, so they follow that object's
     * configuration, including its locale.
     */
    private fun create(titleRes: Int, descriptionRes: Int): ExpandedBottomSheetDialogFragment =
        router.createFragment(
            title = resources.getString(titleRes),
            description = resources.getString(descriptionRes),
            buttonText = resources.getString(R.string.account_verification_ok)
        )
}
