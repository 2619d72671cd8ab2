package kz.albevo.phone_confirmation.input_phone.presentation

import kz.albevo.sdk.util.Logger

/**
 * Log tag built once per file and shared by the view model's log calls.
 */
private val TAG = Logger.makeLogTag("InputPhoneBottomSheetDialogViewModel")
