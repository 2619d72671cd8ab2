/*
 * Password values for change-password cases; the first two differ only in one letter's case.
 */
package kz.albevo.kolespresso.data

const val NEW_PASSWORD = "Newpassword"
const val OTHER_PASSWORD = "NewPassword"
const val ANOTHER_PASSWORD = "123123"
const val SHORT_PASSWORD = "New"
const val EMPTY_PASSWORD = ""
const val VALID_MARKET_PASSWORD = "QWERTY"
