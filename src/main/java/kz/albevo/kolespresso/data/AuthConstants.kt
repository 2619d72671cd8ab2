/*
 * Fixed inputs and expected values for login, sign-up and restore scenarios: email and phone
 * logins in valid, unconfirmed and malformed forms, passwords, confirmation-code settings, project
 * keys and the Russian validation messages shown for bad logins. All values are top-level
 * compile-time constants, so they also work in annotations and when branches.
 */
package kz.albevo.kolespresso.data

const val STATUS_OK = "ok"
const val TOKEN = "token"
const val EMAIL_LOGIN_TYPE = "email"
const val PHONE_LOGIN_TYPE = "phone"

const val USER_ID = 1235L
const val CABINET_NUMBER = 10_740_769L

const val PROJECT_DALBEBEX = "dalbebex"
const val PROJECT_MARKET = "market"
const val PROJECT_AVTOELON = "avtoelon"
const val PROJECT_TORVILIO = "torvilio"

const val USER_WITHOUT_PASSWORD = "+71231231231"

const val RETRY_AFTER = 60

const val EMAIL_VALID = "user.one@mail.example"
const val EMAIL_UNCONFRMD = "user.two@mail.example"
/**
 * Malformed emails: the first has no domain suffix after the host, the second has two at signs.
 */
const val EMAIL_INVALID_1 = "user.one@mail"
const val EMAIL_INVALID_2 = "user.one@@mail.example"

const val PHONE_VALID = "+77000000001"
const val PHONE_UNCONFRMD = "+70000000002"
/**
 * Malformed phones: one is too short after its leading 8, the other is a single digit.
 */
const val PHONE_INVALID_1 = "+877777"
const val PHONE_INVALID_2 = "5"
const val EMAIL_SIGN_VALID = "user.three@mail.example"
const val PHONE_SIGN_VALID = "+77000000003"

const val PASSWORD_VALID = "123123"
const val PASSWORD_INVALID = "123152"
const val PASSWORD_EMPTY = ""

/**
 * Four digits, the same length as REQUIRED_CODE_LENGTH and the codes in SmsConstants.
 */
const val CODE_LENGTH = 4
const val CODE_TYPE = "code"
const val PASSWORD_TYPE = "password"

const val RESTORE_LOGIN_EMAIL = "user.four@mail.example"
const val RESTORE_LOGIN_PHONE = "+77000000004"

const val AUTH_INVALID_LOGIN_CODE = -1

// Login validation error messages
const val EMPTY_LOGIN_ERROR = "Введите номер телефона"
const val EMPTY_PHONE_LOGIN_ERROR = "Введите Телефон или e-mail"
const val INCORRECT_LOGIN_ERROR = "Номер или e-mail введен в неверном формате"
const val INCORRECT_PHONE_FORMAT_ERROR = "Телефон указан неверно"

const val UNCONFIRMED_LOGIN_PHONE = "7000000005"
const val UNCONFIRMED_LOGIN_EMAIL = "user.five@mail.example"

/**
 * EMPTY_LOGIN and LOGIN_EMPTY hold the same empty value under two names.
 */
const val EMPTY_LOGIN = ""
const val LOGIN_EMPTY = ""
const val INVALID_LOGIN_PASSWORD = "ytrewq"
const val INCORRECT_LOGIN_PHONE = "777"
/**
 * Fifteen digits, longer than the eleven-digit valid phone forms below.
 */
const val INCORRECT_LOGIN_PHONE_FORMAT = "877712345678999"
// The same phone number written in different formats
const val VALID_LOGIN_PHONE_1 = "87000000006"
const val VALID_LOGIN_PHONE_2 = "77000000006"
const val VALID_LOGIN_PHONE_3 = "+77000000006"
const val VALID_LOGIN_PHONE_4 = "7000000006"
const val INCORRECT_LOGIN_EMAIL_1 = "invalidEmail@"
const val INCORRECT_LOGIN_EMAIL_2 = "Email"
const val VALID_LOGIN_EMAIL = "sample.user@mail.example"
const val VALID_PASSWORD = "qwerty1"
const val VALID_USER_NAME = "sample.user"
