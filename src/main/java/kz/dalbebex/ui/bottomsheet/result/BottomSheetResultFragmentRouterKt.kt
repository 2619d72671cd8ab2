@file:JvmName("BottomSheetResultFragmentRouterKt")

package kz.dalbebex.ui.bottomsheet.result

const val DEFAULT_ICON_ID = 0
const val ICON_KEY = "icon"
const val TITLE_KEY = "title"
const val DESCRIPTION_KEY = "description"
const val BUTTON_TEXT_KEY = "button_text"
