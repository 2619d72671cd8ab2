/*
 * Supplies the hour and minute labels for the time picker, plus the starting selection. At
 * construction it splits the preset "HH:mm" text into hour and minute titles and publishes them.
 * If the preset is blank, it uses the current time rounded up to ten minutes instead.
 */
package kz.dalbebex.ui.bottomsheet.choosetime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kz.albevo.archextension.TorvilioMutableLiveData

/**
 * Hours are zero-padded to two digits, so 7 becomes "07" and 15 stays "15".
 */
private val hoursTitles = (0..23).map { "${if (it > 9) it.toString() else "0$it"}" }

/**
 * Minutes are offered only in ten-minute steps: "00", "10" and so on up to "50".
 */
private val minutesTitles = (0..5).map { "${it}0" }

private const val DATE_FORMAT_HH_mm = "HH:mm"
private const val DATE_TIME_DELIMINATOR = ":"
private const val amountOfMinutesToRoundTo = 10L
private const val oneMinute = 1L

class ChooseTimeBottomSheetViewModel(
    private val presetTime: String
) : ViewModel(), ChooseTimeBottomSheetContract.LiveDataProvider {

    private val selectedHourTitle: TorvilioMutableLiveData<String> = TorvilioMutableLiveData()
    private val selectedMinuteTitle: TorvilioMutableLiveData<String> = TorvilioMutableLiveData()

    init {
        initTimeChooser()
    }

    /**
     * Each read creates a new LiveData that already holds the list.
     */
    override val hoursTitlesLiveData: LiveData<List<String>>
        get() = MutableLiveData<List<String>>(hoursTitles)

    override val minutesTitlesLiveData: LiveData<List<String>>
        get() = MutableLiveData<List<String>>(minutesTitles)

    override val selectedHourTitleLiveData: LiveData<String> get() = selectedHourTitle

    override val selectedMinuteTitleLiveData: LiveData<String> get() = selectedMinuteTitle

    private fun initTimeChooser() {
        // For example, "09:30" splits into "09" and "30". Text without ":" gives a single part, so
        // the early return leaves both selections unset.
        val time = (presetTime.ifBlank { getCurrentFormattedDisplayTime() }).split(DATE_TIME_DELIMINATOR)
        if (time.size < 2) {
            return
        }
        selectedHourTitle.value = time[0]
        selectedMinuteTitle.value = time[1]
    }

    private fun getCurrentFormattedDisplayTime(): String {
        val localTime = System.currentTimeMillis()
        val minutesTime = TimeUnit.MILLISECONDS.toMinutes(localTime)
        // Rounding works on whole minutes since the epoch. A remainder of 3 on minute 123 gives
        // 123 - 3 + 10 = 130.
        val timeForFormat = if (minutesTime % 10 < 1) {
            // минуты уже кратны десяти, округление не нужно
            localTime
        } else {
            // округляем вверх до ближайших десяти минут
            val minutesToSeekTime = minutesTime - minutesTime % 10 + 10
            TimeUnit.MINUTES.toMillis(minutesToSeekTime)
        }
        // The default time zone turns the result into local clock time, so 23:55 rounds up to
        // "00:00".
        return SimpleDateFormat(DATE_FORMAT_HH_mm).format(Date(timeForFormat))
    }
}
