/*
 * Key of the SavedStateHandle flag that marks user info as loaded.
 */
@file:JvmName("ChangePasswordViewModelKt")

package kz.albevo.authentication.password.change_password.common.presentation

internal const val IS_DATA_LOADED_KEY = "is_data_loaded"
