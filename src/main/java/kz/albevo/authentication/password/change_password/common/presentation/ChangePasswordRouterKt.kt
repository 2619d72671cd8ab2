/*
 * Bundle argument keys that ChangePasswordRouter uses when it builds each screen fragment of the
 * flow.
 */
@file:JvmName("ChangePasswordRouterKt")

package kz.albevo.authentication.password.change_password.common.presentation

const val GET_INFO_RESULT_KEY = "get_info_result"

const val SETUP_PASSWORD_TYPE_KEY = "setup_password_type"

const val PHONE_KEY = "phone"

const val IS_FORGOT_PASSWORD_KEY = "is_forgot_password"

const val SMS_CONFIRMATION_FRAGMENT_VIEW_DATA_KEY = "sms_confirmation_fragment_view_data"
