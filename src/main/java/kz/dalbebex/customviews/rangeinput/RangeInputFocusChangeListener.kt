/*
 * Callback receiving focus changes from either field of a RangeInput.
 */
package kz.dalbebex.customviews.rangeinput

import android.view.View

interface RangeInputFocusChangeListener {
    fun onFocusChanged(v: View, hasFocus: Boolean)
}
