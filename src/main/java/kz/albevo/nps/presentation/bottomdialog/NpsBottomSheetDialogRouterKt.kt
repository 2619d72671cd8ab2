/*
 * Argument keys shared by the router, which writes the fragment's Bundle, and the fragment, which
 * reads it.
 */
@file:JvmName("NpsBottomSheetDialogRouterKt")

package kz.albevo.nps.presentation.bottomdialog

const val NPS_KIND_KEY = "nps_kind"
const val APP_REVIEW_DATA_KEY = "app_review_data"
const val DIALOG_PAGE_NAME_KEY = "dialog_page_name"
const val ANSWER_PARAMS_KEY = "answer_params"
const val IS_FORCE_SHOW_KEY = "is_force_show"
