/*
 * Bundle keys shared by the router and the dialog. JvmName fixes the Java facade class name for
 * these top-level constants.
 */
@file:JvmName("FraudMessageBottomSheetDialogRouterKt")

package kz.albevo.fraud.presentation

const val FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_PHONE_NUMBERS = "fraud_message_bottom_sheet_dialog_phone_numbers"

const val FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_THREAD_ID = "fraud_message_bottom_sheet_dialog_thread_id"

const val FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_SOURCE_SCREEN = "fraud_message_bottom_sheet_dialog_source_screen"

const val FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_ADVERT_ID = "fraud_message_bottom_sheet_dialog_advert_id"
