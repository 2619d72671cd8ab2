/*
 * Binds one grouped setting to a row with a title, a subtitle and a switch, and passes switch
 * toggles to a listener along with the row's bound position. Enabled items show a fixed enabled
 * string. Disabled items show the time left until expiration, counted in days, hours or minutes.
 */
package kz.dalbebex.settings.presentation

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.ParseException
import java.util.concurrent.TimeUnit
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.settings.domain.model.GroupedSettingsData
import kz.dalbebex.utils.Util

internal class SettingsViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    private val titleTextView: TextView =
        v.findViewById(R.id.fragment_settings_recycler_item_title)
    private val subTitleTextView: TextView =
        v.findViewById(R.id.fragment_settings_recycler_item_subtitle)
    private val switchCompat: SwitchCompat = v
        .findViewById(R.id.fragment_settings_recycler_item_switch)

    fun onBind(item: GroupedSettingsData, listener: SettingsSwitchListener, itemPosition: Int) {
        val context: Context = subTitleTextView.context
        titleTextView.text = item.label ?: ""
        // The old listener is removed first, so setting isChecked on a recycled row does not fire
        // the previous item's callback.
        switchCompat.setOnCheckedChangeListener(null)
        switchCompat.isChecked = item.isEnabled
        switchCompat.setOnCheckedChangeListener { _, isSwitchEnabled ->
            listener.onSwitchTriggered(itemPosition, isSwitchEnabled)
        }
        if (item.isEnabled) {
            subTitleTextView.text = context.resources.getString(R.string.notifications_enabled)
        } else {
            // With no expiration time, the subtitle is not touched and the method returns.
            item.expirationTime?.let {
                setExpirationTime(it, context)
            } ?: return
        }
    }

    private fun setExpirationTime(expirationTime: String, context: Context) {
        try {
            val minutesRemaining = Util.getMinutesRemaining(expirationTime)
            val remainingTime = Util.getRemainingTime(minutesRemaining)
            // The remaining time serves both as the plural quantity and as the format argument.
            subTitleTextView.text = context.resources.getQuantityString(
                getRemainingTimeStringFormat(minutesRemaining),
                remainingTime,
                remainingTime
            )
        } catch (e: ParseException) {
            Logger.e(TAG, e.localizedMessage, e)
            subTitleTextView.text = ""
        }
    }

    /**
     * Chooses the largest unit with a nonzero whole count: 1500 minutes gives 1 day, 90 minutes
     * gives 1 hour, and 45 minutes falls through to minutes.
     */
    private fun getRemainingTimeStringFormat(minutesLeft: Long): Int {
        val days = TimeUnit.MINUTES.toDays(minutesLeft).toInt()
        val hours = TimeUnit.MINUTES.toHours(minutesLeft).toInt()
        return when {
            days > 0 -> R.plurals.settings_notification_restart_remaining_day_fmt
            hours > 0 -> R.plurals.settings_notification_restart_remaining_hour_fmt
            else -> R.plurals.settings_notification_restart_remaining_minute_fmt
        }
    }
}
