/*
 * Four switch states, each tied to a drawable for the switch track. Only CheckedLoading uses the
 * disabled track, while the other three share the enabled one.
 */
package kz.dalbebex.search.presentation.model

import androidx.annotation.DrawableRes
import kz.dalbebex.R

sealed class SavedSearchesSwitchProgressState(@DrawableRes val drawableRes: Int) {

    object CheckedLoading : SavedSearchesSwitchProgressState(R.drawable.bg_save_search_switch_track_disabled)

    object UncheckedLoading : SavedSearchesSwitchProgressState(R.drawable.bg_save_search_switch_track_enabled)

    object CheckedDone : SavedSearchesSwitchProgressState(R.drawable.bg_save_search_switch_track_enabled)

    object UncheckedDone : SavedSearchesSwitchProgressState(R.drawable.bg_save_search_switch_track_enabled)

}
