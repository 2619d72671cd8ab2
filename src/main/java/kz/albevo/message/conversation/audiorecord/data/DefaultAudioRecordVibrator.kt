/*
 * Triggers a normal or short vibration through the system Vibrator service, and does nothing when
 * that service is unavailable.
 */
package kz.albevo.message.conversation.audiorecord.data

import android.content.Context
import android.os.Vibrator
import kz.albevo.message.conversation.audiorecord.domain.AudioRecordVibrator
import kz.albevo.message.extension.vibrateCompat

class DefaultAudioRecordVibrator(private val context: Context) : AudioRecordVibrator {

    /**
     * Looked up once on first use. The nullable cast lets a missing service turn both vibrate
     * calls into no-ops.
     */
    private val vibratorService: Vibrator? by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }

    override fun vibrate() {
        vibratorService?.vibrateCompat(VIBRATION_DURATION_IN_MILLIS)
    }

    override fun shortVibrate() {
        vibratorService?.vibrateCompat(VIBRATION_SHORT_DURATION_IN_MILLIS)

    }
}
