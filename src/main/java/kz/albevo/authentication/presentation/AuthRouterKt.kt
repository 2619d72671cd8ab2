/*
 * Intent extra keys and a sentinel shared by AuthRouter and the code that reads the extras back;
 * JvmName fixes the facade class name that Java callers see.
 */
@file:JvmName("AuthRouterKt")

package kz.albevo.authentication.presentation

const val LOGIN_TYPE_KEY: String = "login_type"
const val CREDENTIAL_KEY: String = "credential"
const val AUTH_PHONE_KEY: String = "auth_phone"
const val AUTH_CONFIG_KEY: String = "auth_config"
const val SHOULD_SKIP_SETUP_PASSWORD_SCREEN_KEY: String = "should_skip_setup_password_screen_key"
const val STORE_DATA_KEY: String = "store_data_key"
const val AUTH_SOURCE_KEY: String = "auth_source"
const val IS_SOURCE_PARAMETER_NEEDED: String = "is_source_parameter_needed"
const val SNACK_BAR_TITLE_KEY: String = "snack_bar_title"
/**
 * -1 marks the absence of a string resource, and createIntent skips the title extra when it gets
 * this value.
 */
const val NO_RESOURCE_ID: Int = -1
