/*
 * Custom layout that holds the saved-search switch and inflates `layout_save_search` into itself
 * when it is built. Callers attach a check-change listener, set the checked state, and push a
 * `SavedSearchesSwitchProgressState`. The progress state both locks or unlocks the switch and
 * picks its track drawable.
 */
package kz.dalbebex.search.savedsearches.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.search.presentation.model.SavedSearchesSwitchProgressState

class SavedSearchesViewGroup
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    // Looked up lazily, so the first access happens after `init` has inflated the layout that
    // contains this id.
    private val switch: SwitchCompat by lazy { findViewById<SwitchCompat>(R.id.layout_save_search_switch) }

    init {
        inflateToRoot(R.layout.layout_save_search)
    }

    fun setSwitchListener(switchListener: CompoundButton.OnCheckedChangeListener) {
        switch.setOnCheckedChangeListener(switchListener)
    }

    fun setSwitchCheckedState(isChecked: Boolean) {
        switch.isChecked = isChecked
    }

    // Loading states disable the switch so it cannot be toggled again while a request is in
    // progress. Done states enable it again.
    fun setSwitchTrackColor(switchProgressState: SavedSearchesSwitchProgressState) {
        when (switchProgressState) {
            is SavedSearchesSwitchProgressState.CheckedLoading,
            is SavedSearchesSwitchProgressState.UncheckedLoading -> switch.isEnabled = SWITCH_NOT_ENABLED

            is SavedSearchesSwitchProgressState.CheckedDone,
            is SavedSearchesSwitchProgressState.UncheckedDone -> switch.isEnabled = SWITCH_ENABLED
        }
        switch.setTrackResource(switchProgressState.drawableRes)
        // Makes the switch redraw with the new track resource and enabled state straight away.
        switch.refreshDrawableState()
    }
}

private const val SWITCH_ENABLED = true

private const val SWITCH_NOT_ENABLED = false
