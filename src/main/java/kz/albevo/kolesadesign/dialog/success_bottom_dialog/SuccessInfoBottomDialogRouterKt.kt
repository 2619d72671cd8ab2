/*
 * Bundle keys shared by the router, which writes the dialog's arguments, and the dialog, which
 * reads them, so both sides must use the same constants.
 */
@file:JvmName("SuccessInfoBottomDialogRouterKt")

package kz.albevo.kolesadesign.dialog.success_bottom_dialog

const val SUCCESS_INFO_TITLE_KEY = "success_info_title"
const val SUCCESS_INFO_DESCRIPTION_KEY = "success_info_description"
const val SUCCESS_INFO_PRIMARY_BUTTON_TEXT_KEY = "success_info_primary_button_text"
const val SUCCESS_INFO_ICON_KEY = "success_info_icon_res"

const val EXTRA_DATA_KEY = "extra_data_key"
