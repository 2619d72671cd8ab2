/*
 * Names for the intent extras and saved values of the advert services web screen, plus toolbar
 * layout numbers and the script interface name. AdvertServicesRouter stores its from-messages flag
 * under IS_FROM_MESSAGES_KEY. The private entries can be read only inside this file.
 */
@file:JvmName("AdvertServicesWebActivityKt")

package kz.dalbebex.advert.services.webview.presentation

const val KEY_SOURCE: String = "source"

const val ARCHIVE_EDIT_KEY = "edit_archive"

const val RESTORE_KEY = "restore"

const val CREATE_KEY = "create"

const val RE_KEY = "re"

const val EDIT_KEY = "edit"

const val IS_FROM_MESSAGES_KEY = "isFromMessages"

private const val NO_CABINET_STATUS = -1

const val STATUS_KEY = "status"

private const val STATUS = "status"

const val PACKAGE_SHOW_MODE_KEY = "packageShowMode"

private const val PACKAGE_SHOW_MODE = "packageShowMode"

private const val TOOLBAR_TITLE_DEFAULT_PADDING = 0

private const val TOOLBAR_TITLE_TEXT_VIEW_POSITION = 1

private const val ADVERT_ID = "advertId"

private const val ADVERT_ID_KEY = "advertId"

const val ADVERT_SOURCE_KEY = "advert_source"

private const val WEB_INTERFACE_NAME = "androidCallbackHandler"
