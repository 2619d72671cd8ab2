package kz.dalbebex.ui.bottomsheet.choosetime

/**
 * Zero-padded to two digits, e.g. 7 becomes "07" and 12 stays "12"; 24 titles for hours 0..23.
 */
private val hoursTitles = (0..23).map { "${if (it > 9) it.toString() else "0$it"}" }

private val minutesTitles = (0..5).map { "${it}0" }

private const val DATE_FORMAT_HH_mm = "HH:mm"
private const val DATE_TIME_DELIMINATOR = ":"
private const val amountOfMinutesToRoundTo = 10L
private const val oneMinute = 1L
