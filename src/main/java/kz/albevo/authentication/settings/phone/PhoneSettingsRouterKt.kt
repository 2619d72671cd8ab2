/*
 * Key that PhoneSettingsRouter puts into the phone list ScreenData.
 */
package kz.albevo.authentication.settings.phone

const val PHONE_LIST_SCREEN_KEY = "phone_list_screen"
