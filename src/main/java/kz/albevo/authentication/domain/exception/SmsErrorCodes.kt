/*
 * Integer codes for SmsException.errorCode, where SMS_NON_ERROR_CODE (-1) is the default.
 */
package kz.albevo.authentication.domain.exception

const val SMS_NON_ERROR_CODE = -1
const val SMS_CODE_LENGTH_INVALID = 0
