/*
 * Default values BottomMenuAction uses when icon or colors are omitted.
 */
@file:JvmName("BottomMenuViewDataKt")

package kz.albevo.kolesadesign.dialog.bottom_menu.model

const val NO_ICON_RES_ID = 0

const val NO_ICON_COLOR = ""

const val NO_TEXT_COLOR = -1
