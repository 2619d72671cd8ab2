/*
 * Defines the full toolbar contract by merging every per-button interface and the title interface
 * into one type, then adds logo, background and separator control plus one nullable click-listener
 * setter per button. Visibility and badge methods come from the inherited interfaces, while
 * listeners are attached through the setters here. The navigation button has no setter here
 * because its click handler travels inside NavigationButtonState.
 */
package kz.albevo.kolesadesign.toolbar

import kz.albevo.kolesadesign.toolbar.buttons.FilterButton
import kz.albevo.kolesadesign.toolbar.buttons.LogoutButton
import kz.albevo.kolesadesign.toolbar.buttons.NavigationButton
import kz.albevo.kolesadesign.toolbar.buttons.NewsButton
import kz.albevo.kolesadesign.toolbar.buttons.ResetButton
import kz.albevo.kolesadesign.toolbar.buttons.SettingsButton
import kz.albevo.kolesadesign.toolbar.buttons.ShareButton
import kz.albevo.kolesadesign.toolbar.buttons.SortButton
import kz.albevo.kolesadesign.toolbar.buttons.TextButton

interface TorvilioToolbar: FilterButton,
                         SortButton,
                         ResetButton,
                         NewsButton,
                         NavigationButton,
                         ShareButton,
                         SettingsButton,
                         TorvilioToolbarTitles,
                         TextButton,
                         LogoutButton {

    /**
     * Takes an Int resource identifier, not a drawable object.
     */
    fun setLogo(res: Int)

    fun setBackground(res: Int)

    fun removeLogo()

    fun setSeparatorVisibility(isVisible: Boolean)

    /**
     * The listener type is nullable, so passing null is how a caller detaches it.
     */
    fun setFilterButtonClickListener(listener: FilterButton.FilterButtonClickListener?)

    fun setSortButtonClickListener(listener: SortButton.SortButtonClickListener?)

    fun setResetButtonClickListener(listener: ResetButton.ResetButtonClickListener?)

    fun setNewsButtonClickListener(listener: NewsButton.NewsButtonClickListener?)

    fun setShareButtonClickListener(listener: ShareButton.ShareButtonClickListener?)

    /**
     * The name reads setSetting while the inherited visibility method reads
     * setSettingsButtonVisibility, so implementations must match both spellings exactly.
     */
    fun setSettingButtonClickListener(listener: SettingsButton.SettingsButtonClickListener?)

    fun setTextButtonClickListener(listener: TextButton.ToolbarTextButtonClickListener?)

    fun setLogoutButtonClickListener(listener: LogoutButton.LogoutButtonClickListener?)
}
