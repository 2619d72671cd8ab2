/*
 * Forwards only progress changes of a SeekBar to one callback and ignores touch start and stop;
 * passing null clears the listener.
 */
package kz.albevo.message.extension

import android.widget.SeekBar

fun SeekBar.setOnSeekPositionChanged(onSeek: ((Int, Boolean) -> Unit)?) {
    if (onSeek == null) {
        this.setOnSeekBarChangeListener(null)
        return
    }

    // Setting this replaces any listener set earlier, because a SeekBar keeps only one.
    this.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            onSeek.invoke(progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    })
}
