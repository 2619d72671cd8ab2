/*
 * Shows a bottom-sheet dialog for editing one day's schedule item: its start time, its end time
 * and a day-off switch. The item comes in through create and is kept in data, and every edit
 * replaces data with a copy. Tapping a time opens a reel picker. Its result comes back through the
 * fragment result listener registered in onCreate, which updates data and redraws both times.
 * Saving checks that start is before end, then passes data to the listener set by
 * setOnScheduleChangeListener and dismisses. If the check fails, a toast is shown and the dialog
 * stays open.
 */
package kz.albevo.kolesadesign.schedule

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.setFragmentResultListener
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.schedule.schedule_picker.ScheduleChangeListener
import kz.albevo.kolesadesign.schedule.schedule_picker.ScheduleReelPickerData
import kz.albevo.kolesadesign.schedule.schedule_picker.ScheduleReelPickerDialogRouter
import kz.albevo.kolesadesign.schedule.schedule_picker.ScheduleReelPickerType
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.sdk.util.delegates.arguments.argument
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.getViewById

/**
 * This is the value indexOfFirst and indexOfLast return when no character matches;
 * getHighlightedTime maps it to null.
 */
private const val NO_INDEX = -1
/**
 * Bundle key under which the picker result, a ScheduleReelPickerData, is read.
 */
const val SCHEDULE_REEL_PICKER_RESULT_DATA_KEY = "schedule_reel_picker_result_data_key"
/**
 * Request key this dialog listens on for picker results.
 */
const val SCHEDULE_REEL_PICKER_RESULT_REQUEST_KEY = "schedule_reel_picker_result_request_key"

class ScheduleMainPageDialog : ExpandedBottomSheetDialogFragment() {

    private val scheduleReelPickerDialogRouter = ScheduleReelPickerDialogRouter()
    private val title by getViewById<TextView>(R.id.dialog_schedule_main_page_title)
    private val close by getViewById<View>(R.id.dialog_schedule_main_page_close)
    private val save by getViewById<View>(R.id.dialog_schedule_main_page_save)
    private val startTime by getViewById<TextView>(R.id.dialog_schedule_main_page_start_time)
    private val endTime by getViewById<TextView>(R.id.dialog_schedule_main_page_end_time)
    private val switchTitle by getViewById<TextView>(R.id.dialog_schedule_main_page_switch_title)
    private val switch by getViewById<SwitchCompat>(R.id.dialog_schedule_main_page_switch)

    /**
     * Resolved lazily because requireContext only works once the fragment is attached; used for
     * the digits of times that are not grayed out.
     */
    private val timeTextColor by lazy { requireContext().getColorCompat(R.color.text_primary) }
    private val secondaryTextColor by lazy { requireContext().getColorCompat(R.color.text_secondary) }

    /**
     * Receives the edited item on a valid save; if it is null, saving only dismisses.
     */
    private var listener: ScheduleChangeListener? = null
    /**
     * The item being edited, read through the argument delegate; create sets it before the dialog
     * is shown, and every change assigns a new copy.
     */
    private var data: ScheduleItemViewData by argument()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
        // Registered in onCreate so that picker results are received for the whole life of the
        // fragment.
        initFragmentResultListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_schedule_main_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        title.text = data.label
        setupSwitch()
        // Both times are drawn grayed out when the item starts as a day off.
        setupTimes(data.isDayOff)
    }

    fun setOnScheduleChangeListener(listener: ScheduleChangeListener) {
        this.listener = listener
    }

    private fun initFragmentResultListener() {
        setFragmentResultListener(SCHEDULE_REEL_PICKER_RESULT_REQUEST_KEY) { _, bundle ->
            val result: ScheduleReelPickerData = bundle.get(SCHEDULE_REEL_PICKER_RESULT_DATA_KEY) as? ScheduleReelPickerData ?: return@setFragmentResultListener
            // Any type other than Start updates endMinutes.
            if (result.type == ScheduleReelPickerType.Start) {
                data = data.copy(startMinutes = result.minutes)
            } else {
                data = data.copy(endMinutes = result.minutes)
            }
            // Redraws with the current day-off state, so times that are grayed out stay gray.
            setupTimes(data.isDayOff)
        }
    }

    private fun setupSwitch() {
        // Because initListeners runs first, checking the switch here for a day-off item fires the
        // change listener, which also disables the time views.
        switch.isChecked = data.isDayOff
        switch.setVisible(data.isDayOffToggleVisible)
        switchTitle.setVisible(data.isDayOffToggleVisible)
    }

    /**
     * When the flag is true, each time is drawn entirely in the secondary color; otherwise only
     * its digits use the time color.
     */
    private fun setupTimes(shouldHighlightTime: Boolean) {
        setupStartTime(shouldHighlightTime)
        setupEndTime(shouldHighlightTime)
    }

    private fun setupStartTime(shouldHighlightTime: Boolean) {
        val startTime = data.startTime
        // Inserts the item's formatted startTime into a string resource template.
        val startTimeString = resources.getString(R.string.dialog_schedule_main_page_from_time_format, startTime)
        if (shouldHighlightTime) {
            this.startTime.text = startTimeString
            disableTextWithColor(this.startTime)
        } else {
            this.startTime.text = getHighlightedTime(startTimeString)
        }
    }

    private fun setupEndTime(shouldHighlightTime: Boolean) {
        val endTime = data.endTime
        val endTimeString = resources.getString(R.string.dialog_schedule_main_page_till_time_format, endTime)
        if (shouldHighlightTime) {
            this.endTime.text = endTimeString
            disableTextWithColor(this.endTime)
        } else {
            this.endTime.text = getHighlightedTime(endTimeString)
        }
    }

    private fun initListeners() {
        startTime.setOnClickListener { startSchedulePickerDialog(ScheduleReelPickerType.Start) }
        endTime.setOnClickListener { startSchedulePickerDialog(ScheduleReelPickerType.End) }
        close.setOnClickListener { dismiss() }
        save.setOnClickListener { saveResult() }
        // Keeps data, the enabled state of the time views and their coloring in step with the
        // switch.
        switch.setOnCheckedChangeListener { _, isChecked ->
            data = data.copy(isDayOff = isChecked)
            startTime.isEnabled = !isChecked
            endTime.isEnabled = !isChecked
            setupTimes(isChecked)
        }
    }

    private fun saveResult() {
        // The check runs even when the day is switched off.
        if (!checkForValid()) {
            val error = resources.getString(R.string.dialog_schedule_reel_picker_time_error)
            Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            // Returning here keeps the dialog open with the invalid times.
            return
        }
        listener?.onScheduleChanged(data)
        dismiss()
    }

    private fun checkForValid(): Boolean {
        // The comparison is strict: 540 to 1080 passes, but equal values such as 540 to 540 fail.
        return data.startMinutes < data.endMinutes
    }

    private fun disableTextWithColor(textView: TextView) {
        // Wraps the text already set, so that its whole length, from 0 to the end, takes the
        // secondary color.
        val spannableTime = SpannableString(textView.text)
        spannableTime.setColor(secondaryTextColor, 0, textView.text.length)
        textView.text = spannableTime
    }

    // Colors the digit part of the text with the time color and the rest with the secondary color.
    private fun getHighlightedTime(time: CharSequence): CharSequence {
        // The text is returned unchanged when it contains no digit.
        val firstDigitIndex = time.indexOfFirst { it.isDigit() }.takeUnless { it == NO_INDEX }
        val lastDigitIndex = time.indexOfLast { it.isDigit() }.takeUnless { it == NO_INDEX }
        if (firstDigitIndex == null || lastDigitIndex == null) return time

        return when {
            // For text that starts with a digit, the digits up to the last one get the time color
            // and the text after them gets the secondary color.
            firstDigitIndex == 0 -> {
                val spannableTime = SpannableString(time)
                spannableTime.setColor(timeTextColor, firstDigitIndex, lastDigitIndex + 1)
                spannableTime.setColor(secondaryTextColor, lastDigitIndex + 1, time.lastIndex)
                spannableTime
            }
            else -> {
                // For example, "from 09:00" has its first digit at index 5, so indices 5 to 10
                // take the time color and 0 to 5 the secondary color.
                val spannableTime = SpannableString(time)
                spannableTime.setColor(timeTextColor, firstDigitIndex, time.lastIndex + 1)
                spannableTime.setColor(secondaryTextColor, 0, firstDigitIndex)
                spannableTime
            }
        }
    }

    private fun startSchedulePickerDialog(type: ScheduleReelPickerType) {
        // Passes the item id, the label and the minutes of the side being edited, so the picker
        // opens on the current value.
        val scheduleReelPickerDialog = scheduleReelPickerDialogRouter.create(
            ScheduleReelPickerData(
                data.id,
                data.label,
                when (type) {
                    // Any type other than Start opens the picker on endMinutes.
                    ScheduleReelPickerType.Start -> data.startMinutes
                    else -> data.endMinutes
                },
                type
            )
        )
        (context as? AppCompatActivity)?.let { appCompatActivity ->
            appCompatActivity.supportFragmentManager?.let { scheduleReelPickerDialog.show(it, null) }
        }
    }

    /**
     * The end index is exclusive, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
     * from taking the color.
     */
    private fun SpannableString.setColor(@ColorInt color: Int, startIndex: Int, endIndex: Int) {
        this.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {

        /**
         * Assigns the item before the dialog is shown, so that onViewCreated can read it.
         */
        fun create(data: ScheduleItemViewData): ScheduleMainPageDialog {
            return ScheduleMainPageDialog().apply {
                this.data = data
            }
        }
    }
}
