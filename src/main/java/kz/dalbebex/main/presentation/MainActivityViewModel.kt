package kz.dalbebex.main.presentation

const val DEEPLINK_URI_KEY: String = "deeplink_uri"
const val DEFAULT_SOURCE_VALUE: String = "undefined"
private const val BOTTOM_MENU_SOURCE_VALUE: String = "bottom_menu"
private const val QUERY_PARAMETER_KEY_VALUE_DELIMITER: String = "="
private const val QUERY_PARAMETERKEY_SUFFIX: String = "[]"
