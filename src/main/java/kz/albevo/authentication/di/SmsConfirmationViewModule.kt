package kz.albevo.authentication.di

const val KZ_PHONE_PREFIX = "+7 7"
const val DEFAULT_PHONE_PREFIX = "+"
const val TEMP_PHONES_SHARED_PREFERENCE = "post_contact_preference"
/**
 * Koin qualifier name used to resolve the default LoginValidator.
 */
const val DEFAULT_LOGIN_VALIDATOR = "default_login_validator"
