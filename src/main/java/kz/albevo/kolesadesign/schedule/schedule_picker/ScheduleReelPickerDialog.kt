/*
 * Shows a dialog pinned to the bottom of the screen with two snapping reels, one for hours and one
 * for minutes, prefilled from the ScheduleReelPickerData argument. Each reel uses a
 * ScheduleReelAdapter for the endless wrap and a LinearSnapHelper to settle on one row. Tapping a
 * row smooth-scrolls the reel to it. Select reads back the snapped rows, turns them into minutes
 * since midnight and posts a copy of the data as a fragment result before dismissing. Build
 * instances through create so that data is set before onViewCreated reads it.
 */
package kz.albevo.kolesadesign.schedule.schedule_picker

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.CenterSmoothScroller
import kz.albevo.sdk.util.getViewById
import kz.albevo.sdk.util.delegates.arguments.argument

private const val MINUTE_INTERVAL = 30
private const val LIST_CENTER_ITEM_MARGIN = 1
private const val EMPTY_VALUE = 0
private const val HALF_DIVIDER = 2
private const val NO_SCROLL_MARGIN = 0
private const val FIRST_ITEM_POSITION = 0
private const val ONE_HOUR_MINUTES = 60
private const val TIME_FORMAT = "%02d"

/**
 * Schedule reel picker dialog for selecting hours and minutes.
 */
class ScheduleReelPickerDialog : DialogFragment() {

  private val title: TextView by getViewById(R.id.dialog_schedule_reel_picker_title)
  private val select: View by getViewById(R.id.dialog_schedule_reel_picker_select)
  private val close: View by getViewById(R.id.dialog_schedule_reel_picker_close)
  private val hourList: RecyclerView by getViewById(R.id.dialog_schedule_reel_picker_list_from)
  private val minuteList: RecyclerView by getViewById(R.id.dialog_schedule_reel_picker_list_to)

  private var data: ScheduleReelPickerData by argument()

  /**
   * Each list gets its own helper because a SnapHelper is attached to one RecyclerView at a time,
   * and getCenterValue must ask the helper attached to that list.
   */
  private val snapHelperHours: SnapHelper = LinearSnapHelper()
  private val snapHelperMinutes: SnapHelper = LinearSnapHelper()

  private val scheduleReelPickerItemGenerator = ScheduleReelPickerItemGenerator()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.dialog_schedule_reel_picker, container, false).apply {
    dialog?.window?.attributes?.gravity = Gravity.FILL_HORIZONTAL
    dialog?.window?.attributes?.gravity = Gravity.BOTTOM
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    // The stored minutes are split into two-digit strings, for example 570 into "09" and "30", to
    // match the reel items.
    bindList(hourList, getHoursListItems(), getHour(data.minutes), snapHelperHours)
    bindList(minuteList, getMinuteListItems(), getMinutes(data.minutes), snapHelperMinutes)
    bindTitle()
    initListeners()
  }

  override fun onStart() {
    super.onStart()
    dialog?.window?.apply {
      setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
  }

  private fun bindList(
    listView: RecyclerView,
    items: List<String>,
    prefilledValue: String,
    snapHelper: SnapHelper
  ) {
    listView.layoutManager = LinearLayoutManager(listView.context)
    listView.setHasFixedSize(true)
    // A tapped row is smooth-scrolled toward the middle, where the snap helper then holds it.
    listView.adapter = ScheduleReelAdapter(items) { position ->
      smoothScrollTo(listView, position)
    }
    snapHelper.attachToRecyclerView(listView)
    scrollToPrefilledValue(listView, prefilledValue, items)
  }

  private fun bindTitle() {
    val title = when (data.type) {
      ScheduleReelPickerType.Start -> resources.getString(R.string.dialog_schedule_reel_picker_opening_title)
      ScheduleReelPickerType.End -> resources.getString(R.string.dialog_schedule_reel_picker_closing_title)
    }
    this.title.text = title
  }

  private fun initListeners() {
    close.setOnClickListener { dismiss() }
    select.setOnClickListener { setResult() }
  }

  private fun setResult() {
    // For example, snapped rows "09" and "30" give 9 * 60 + 30 = 570. If a reel has no snap view,
    // its part counts as 0.
    val selectedMinutes = getCenterValue(hourList, snapHelperHours) * ONE_HOUR_MINUTES +
      getCenterValue(minuteList, snapHelperMinutes)
    val result = data.copy(minutes = selectedMinutes)
    // The parent receives the copied data as a Parcelable under the data key, and only for this
    // request key.
    setFragmentResult(
      "schedule_reel_picker_result_request_key",
      bundleOf("schedule_reel_picker_result_data_key" to result)
    )
    dismiss()
  }

  private fun getCenterValue(listView: RecyclerView, snapHelper: SnapHelper): Int {
    // The snap view's adapter position goes through the adapter's modulo wrap, so the string it
    // yields is a real item and can be parsed as an Int.
    return snapHelper.findSnapView(listView.layoutManager)?.let { snapView ->
      val adapter = listView.adapter as ScheduleReelAdapter
      adapter.getAdjustedItem(listView.getChildAdapterPosition(snapView))
    }?.toInt() ?: EMPTY_VALUE
  }

  private fun smoothScrollTo(listView: RecyclerView, position: Int) {
    val smoothScroller = CenterSmoothScroller(listView.context).apply {
      targetPosition = position
    }
    listView.layoutManager?.startSmoothScroll(smoothScroller)
  }

  private fun scrollToPrefilledValue(
    listView: RecyclerView,
    value: String,
    items: List<String>
  ) {
    // The index of the prefilled value is used, or 0 when it is absent. For example, minute "15"
    // is absent with a 30-minute interval, so that reel starts at "00".
    val scrollMargin = getScrollMargin(items, items.find { it == value })
    val listCenterPosition = getListCenterPosition(listView.adapter?.itemCount, items.size)
    listView.scrollToPosition(
      scrollMargin + listCenterPosition
    )
    // The jump leaves the target row just above the one that should be chosen. The smooth scroll
    // then goes one row further, to the offset that wraps to index k.
    smoothScrollTo(listView, scrollMargin + listCenterPosition + LIST_CENTER_ITEM_MARGIN)
  }

  /**
   * With Int.MAX_VALUE rows the half is 1073741823 and the remainder is 1. For 24 hours,
   * 1073741823 % 24 = 15, which gives 1073741807, or index 23. Prefilling hour 9 then
   * smooth-scrolls to 1073741807 + 9 + 1, which wraps to index 9. With no adapter, the result is
   * 0.
   */
  private fun getListCenterPosition(adapterItemsCount: Int?, listItemsCount: Int): Int {
    val exactCenterPosition = adapterItemsCount?.div(HALF_DIVIDER) ?: EMPTY_VALUE
    val centerPositionRemainder = adapterItemsCount?.rem(HALF_DIVIDER) ?: EMPTY_VALUE
    val realCenterPosition =
      exactCenterPosition - exactCenterPosition % listItemsCount - centerPositionRemainder
    return realCenterPosition
  }

  private fun getScrollMargin(items: List<String>, item: String?): Int {
    return item?.let { items.indexOf(it) } ?: NO_SCROLL_MARGIN
  }

  private fun getHoursListItems() = scheduleReelPickerItemGenerator.getListHourItems()

  private fun getMinuteListItems(interval: Int = MINUTE_INTERVAL) =
    scheduleReelPickerItemGenerator.getListMinuteItems(interval)

  /**
   * The same "%02d" format as the generator is needed so that find can match the value in the item
   * list.
   */
  private fun getHour(time: Int) = (time / ONE_HOUR_MINUTES).let { String.format(TIME_FORMAT, it) }

  private fun getMinutes(time: Int) =
    (time % ONE_HOUR_MINUTES).let { String.format(TIME_FORMAT, it) }

  companion object {
    /**
     * The data is set here, before the dialog is shown and its views are built.
     */
    fun create(data: ScheduleReelPickerData): DialogFragment = ScheduleReelPickerDialog().apply {
      this.data = data
    }
  }
}
