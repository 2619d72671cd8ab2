package kz.albevo.authentication.password.change_password.common.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import kz.albevo.authentication.password.change_password.auth_by_code.presentation.view.AuthByCodeFragment
import kz.albevo.authentication.password.change_password.auth_by_password.presentation.view.AuthByPasswordFragment
import kz.albevo.authentication.password.change_password.code_confirmation.presentation.CodeConfirmationFragment
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoResult
import kz.albevo.authentication.password.change_password.common.presentation.view.ChangePasswordActivity
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.password.change_password.setup_password.presentation.view.SetupPasswordFragment
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationFragmentViewData

/**
 * Router of Change Password flow
 */
class ChangePasswordRouter {

    /**
     * Create an intent to start Change Password flow
     *
     * @param context context for Intent
     */
    fun createIntent(context: Context): Intent {
        return Intent(context, ChangePasswordActivity::class.java)
    }

    /**
     * Create AuthByPasswordFragment
     *
     * @param info result of getting user information
     */
    fun createAuthByPasswordFragment(info: GetInfoResult): Fragment {
        // The fragment reads its GetInfoResult from arguments, so the Bundle survives recreation
        // where constructor parameters would be lost.
        return AuthByPasswordFragment().apply {
            arguments = Bundle().apply {
                // Stored under GET_INFO_RESULT_KEY; the receiving fragment must read the same key
                // or it gets null.
                putParcelable(GET_INFO_RESULT_KEY, info)
            }
        }
    }

    /**
     * Create SetupPasswordFragment
     *
     * @param type type in which need to set password
     */
    fun createSetupPasswordFragment(type: SetupPasswordType): Fragment {
        return SetupPasswordFragment().apply {
            arguments = Bundle().apply {
                // SetupPasswordType travels as a Parcelable, so every subtype passed here must be
                // parcelable.
                putParcelable(SETUP_PASSWORD_TYPE_KEY, type)
            }
        }
    }

    /**
     * Create AuthByCodeFragment
     *
     * @param phone phone to which the code was sent
     * @param isForgotPassword is forgot password
     */
    fun createAuthByCodeFragment(
        phone: String,
        isForgotPassword: Boolean = false,
    ): Fragment {
        // Both entry paths share this fragment; isForgotPassword defaults to false, so callers on
        // the forgot-password path must pass true explicitly.
        return AuthByCodeFragment().apply {
            arguments = Bundle().apply {
                putString(PHONE_KEY, phone)
                // The flag is always written, so a missing key never occurs and readers need no
                // default.
                putBoolean(IS_FORGOT_PASSWORD_KEY, isForgotPassword)
            }
        }
    }

    /**
     * Create CodeConfirmationFragment
     *
     * @param fragmentViewData data for the SMS confirmation screen
     * @param isForgotPassword is forgot password
     */
    fun createCodeConfirmationFragment(
        fragmentViewData: SmsConfirmationFragmentViewData,
        isForgotPassword: Boolean = false,
    ): Fragment {
        return CodeConfirmationFragment().apply {
            arguments = Bundle().apply {
                // The view data is passed whole as a Parcelable rather than as separate fields.
                putParcelable(SMS_CONFIRMATION_FRAGMENT_VIEW_DATA_KEY, fragmentViewData)
                putBoolean(IS_FORGOT_PASSWORD_KEY, isForgotPassword)
            }
        }
    }
}
