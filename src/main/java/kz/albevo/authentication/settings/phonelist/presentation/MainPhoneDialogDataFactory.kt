/*
 * Builds the bottom-menu data for the main phone: a modify action and a delete action, whose ids
 * come from the shared constants so the menu listener can tell them apart.
 */
package kz.albevo.authentication.settings.phonelist.presentation

import android.content.Context
import kz.albevo.authentication.R
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuAction
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuViewData
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.extension.getColorCompat

internal class MainPhoneDialogDataFactory(
    private val context: Context,
    private val resourceManager: ResourceManager
) {

    /**
     * The delete icon colour is passed as a hex string: masking with 0xFFFFFF drops the alpha
     * byte, so an opaque colour 0xFF112233 becomes "#112233".
     */
    fun makeMainPhoneDialogData(): BottomMenuViewData = BottomMenuViewData(
        items = listOf(
            BottomMenuAction(
                id = MAIN_PHONE_DIALOG_MODIFY,
                iconResId = R.drawable.ic_phone_list_bottom_edit,
                text = resourceManager.getString(R.string.activity_phone_modify)
            ),
            BottomMenuAction(
                id = MAIN_PHONE_DIALOG_DELETE,
                iconResId = R.drawable.ic_trash,
                iconColor = String.format("#%06X", 0xFFFFFF and context.getColorCompat(kz.albevo.kolesadesign.R.color.red)),
                text = resourceManager.getString(R.string.activity_phone_delete)
            )
        )
    )
}
