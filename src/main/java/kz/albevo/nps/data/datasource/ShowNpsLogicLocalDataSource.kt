package kz.albevo.nps.data.datasource

import kz.albevo.sdk.util.Settings

/**
 * Stores per-event answer and request timestamps used to decide whether Nps is shown.
 */
internal class ShowNpsLogicLocalDataSource(private val editor: Settings.Editor) {

	/** Устанавливает время последнего ответа на Nps для Nps-события [npsEvent]. */
	fun setLastAnswerTime(timeMs: Long, npsEvent: String?) {
		// A null event maps to an empty prefix, so all null-event calls share one key.
		val key = String.format(
			/* format = */ NPS_LAST_ANSWERED_TIME_FORMAT,
			/* ...args = */ npsEvent.orEmpty()
		)
		editor.putLong(key, timeMs)
	}

	/** Возвращает время последнее ответа на Nps для Nps-события [npsEvent]. */
	fun getLastAnswerTime(npsEvent: String?): Long {
		val key = String.format(
			/* format = */ NPS_LAST_ANSWERED_TIME_FORMAT,
			/* ...args = */ npsEvent.orEmpty()
		)
		return editor.getLong(key, DEFAULT_TIME)
	}

	/** Устанавливает время последнего запроса Nps для Nps-события [npsEvent]. */
	fun setLastRequestedTime(timeMs: Long, npsEvent: String?, shouldShow: Boolean) {
		// The key also includes shouldShow, so true and false requests are timed separately, e.g.
		// "x_nps_last_requested_time_true".
		val key = String.format(
			/* format = */ NPS_LAST_REQUESTED_TIME_FORMAT,
			/* ...args = */ npsEvent.orEmpty(),
			shouldShow
		)
		editor.putLong(key, timeMs)
	}

	/** Возвращает время последнего запроса Nps для Nps-события [npsEvent]. */
	fun getLastRequestedTime(npsEvent: String?, shouldShow: Boolean): Long {
		val key = String.format(
			/* format = */ NPS_LAST_REQUESTED_TIME_FORMAT,
			/* ...args = */ npsEvent.orEmpty(),
			shouldShow
		)
		return editor.getLong(key, DEFAULT_TIME)
	}
}

/**
 * Returned when nothing was stored for the key.
 */
private const val DEFAULT_TIME = -1L

// %s — Nps-событие
private const val NPS_LAST_ANSWERED_TIME_FORMAT = "%s_nps_answered_time"
private const val NPS_LAST_REQUESTED_TIME_FORMAT = "%s_nps_last_requested_time_%b"
