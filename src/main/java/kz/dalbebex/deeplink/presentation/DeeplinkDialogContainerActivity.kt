/*
 * Hosts one dialog picked by the "key_screen" extra: a category-selection bottom sheet for posting
 * an advert, or a phone-input dialog for adding a main phone. onCreate sets orientation, inflates
 * the layout and opens the dialog. The activity takes the dialog's close and phone-confirmation
 * callbacks, and each one finishes it, so the activity lasts only as long as its dialog.
 * Transition animations are suppressed on start and pause.
 */
package kz.dalbebex.deeplink.presentation

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import org.koin.android.ext.android.inject
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.selectcategory.SelectCategoryBottomSheetFragment
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

class DeeplinkDialogContainerActivity : BaseDalbebexFragmentActivity(), OnChildDialogClosedListener, PhoneConfirmationCallback {

    private val inputPhoneRouter: InputPhoneBottomSheetRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is not forced on API 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        setContentView(R.layout.activity_deeplink_dialog_container)
        openDialog()
    }

    override fun onStart() {
        // Cleared before super.onStart so the container appears without a visible transition.
        disableAnimation()
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Called after super.onPause so leaving this container also shows no transition.
        disableAnimation()
    }

    // --------------------------------------------------
    // Interface methods
    // --------------------------------------------------

    override fun onClose() { // Is called from 'SelectCategoryBottomSheetFragment' when it is closed.
        finish()
    }

    override fun onPhoneConfirmedSuccessfully(phoneNumber: String) {
        finish()
    }

    override fun onPhoneConfirmationAborted() {
        finish()
    }

    // ---------------------------------------------
    // Private methods
    // --------------------------------------------

    private fun disableAnimation() {
        // Zero for both enter and exit resources means no transition animation.
        overridePendingTransition(0, 0)
    }

    private fun openDialog() {
        // A missing or unknown key matches no branch, so no dialog opens and nothing finishes the
        // activity.
        when (intent.getStringExtra(KEY_SCREEN)) {
            NEW_ADVERT -> openPostAdvertBottomSheetDialog()
            CONFIRM_MAIN_PHONE -> openAddMainPhoneDialog()
        }
    }

    private fun openPostAdvertBottomSheetDialog() {
        // The activity itself is passed to the fragment, and its onClose ends the activity.
        val fragment = SelectCategoryBottomSheetFragment(this)
        val bundle = Bundle()
        // The source is forwarded so the bottom sheet knows where the request came from.
        bundle.putString(SOURCE, getSourceValue())
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, null)
    }

    private fun openAddMainPhoneDialog() {
        // The result comes back through this activity's PhoneConfirmationCallback methods, and
        // both success and abort finish it.
        val dialog = inputPhoneRouter.createInputPhoneDialogFragment(
                PhoneConfirmationType.AddNumber(LinkPhoneType.AddMainPhone)
        )
        dialog.show(supportFragmentManager)
    }

    private fun getSourceValue(): String {
        val value = intent.getStringExtra(SOURCE)
        // A null, empty or whitespace-only extra falls back to the default. For example, a source
        // of "  " yields "new_advert_deeplink".
        return if (value.isNullOrBlank()) {
            NEW_ADVERT_DEEPLINK
        } else {
            value
        }
    }
}

/**
 * The same key is used to read the intent extra and to write the fragment argument.
 */
private const val SOURCE = "source"

private const val NEW_ADVERT = "new_advert"

private const val NEW_ADVERT_DEEPLINK = "new_advert_deeplink"

private const val CONFIRM_MAIN_PHONE = "confirm_phone"

/**
 * This constant is not private so that DeeplinkDialogContainerRouter in another file can set the
 * extra that openDialog reads.
 */
const val KEY_SCREEN = "key_screen"
