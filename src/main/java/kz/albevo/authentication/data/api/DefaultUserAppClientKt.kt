@file:JvmName("DefaultUserAppClientKt")

package kz.albevo.authentication.data.api

import kz.albevo.sdk.util.Logger

/**
 * Shared log tag for every call made by DefaultUserAppClient.
 */
internal val TAG: String = Logger.makeLogTag("DefaultUserAppClient")

/**
 * Endpoint paths, relative to the network manager's base address.
 */
internal const val USER_PHONE = "user/phone"
internal const val USER_CODE = "user/code"
internal const val USER_DELETE = "user/phone/delete"

internal const val X_AUTH_TOKEN = "X-AUTH-TOKEN"

internal const val PHONE = "phone"
internal const val CODE = "code"
internal const val LINK_USECASE = "usecase"

/**
 * Usecase values sent under the "usecase" key; they must match what the server accepts.
 */
internal const val POST_USECASE = "advert_post"
internal const val EDIT_USECASE = "advert_edit"
internal const val MESSAGE = "message"
internal const val COMMENT_USECASE = "comment"
internal const val SETTINGS = "settings"
internal const val MAIN_PHONE = "main"
internal const val ADD_MAIN_PHONE = "add_main_phone"
