/*
 * Remembers whether the account verification tooltip was viewed, reading the SharedPreferences
 * flag once at construction and caching it in memory afterwards.
 */
package kz.dalbebex.accountverification.tooltip

import android.content.SharedPreferences

private const val IS_TOOLTIP_VIEWED = "is_account_verification_tooltip_viewed"

internal class TooltipPresenter(
	private val preferences: SharedPreferences
) {

	private var viewed: Boolean = preferences.getBoolean(IS_TOOLTIP_VIEWED, false)

	fun setViewed() {
		preferences.edit().putBoolean(IS_TOOLTIP_VIEWED, true).apply()
		viewed = true
	}

	fun isViewed(): Boolean = viewed
}
