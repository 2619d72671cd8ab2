/*
 * Schedule editor that lists either every day or a collapsed list. The switch picks which: on
 * shows every day, off shows the summary row plus the rest. Each row's tap opens an editing
 * dialog. Saved changes go through ScheduleDaysDelegate, then the rows are rebuilt and the
 * data-changed callback fires. getValue merges the switch state and the delegate's full day list
 * back into the stored ScheduleListViewData.
 */
package kz.albevo.kolesadesign.schedule

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import android.view.ViewGroup
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.schedule.schedule_picker.ScheduleChangeListener
import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.sdk.util.extension.view.setVisible

class ScheduleListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ScheduleItemClickListener, ScheduleChangeListener {

    private var data: ScheduleListViewData? = null

    /**
     * Fires after a switch toggle or a dialog save.
     */
    private var callback: (() -> Unit)? = null

    private val title: TextView
    private val daySetupContainer: ViewGroup
    private val daySetupTitle: TextView
    private val daySetupSwitch: SwitchCompat
    private val scheduleItemContainer: ViewGroup

    private val scheduleMainPageDialogRouter = ScheduleDialogRouter()
    private val scheduleDelegate = ScheduleDaysDelegate()

    init {
        inflate(context, R.layout.layout_schedule_list_view, this)
        orientation = VERTICAL

        title = findViewById(R.id.layout_schedule_list_title)
        daySetupContainer = findViewById(R.id.layout_schedule_list_day_setup_container)
        daySetupTitle = findViewById(R.id.layout_schedule_list_day_setup_title)
        daySetupSwitch = findViewById(R.id.layout_schedule_list_day_setup_switch)
        scheduleItemContainer = findViewById(R.id.layout_schedule_list_schedule_container)

        // setData's assignment to isChecked also triggers this listener when the value changes, so
        // the callback can fire there too.
        daySetupSwitch.setOnCheckedChangeListener { _, isChecked ->
            data = data?.copy(
                daySetupSwitchValue = isChecked
            )
            updateSchedule(isChecked)
            callback?.invoke()
        }
    }

    override fun onScheduleItemClicked(data: ScheduleItemViewData) {
        val dialog = scheduleMainPageDialogRouter.createDialogFragment(data)
        // The dialog is built first, but it is shown only when the context is an
        // AppCompatActivity.
        val appCompatActivity = context as? AppCompatActivity ?: return
        val fragmentManager = appCompatActivity.supportFragmentManager

        // This view receives the save in onScheduleChanged.
        dialog
            .apply { setOnScheduleChangeListener(this@ScheduleListView) }
            .show(fragmentManager, SCHEDULE_DIALOG_TAG)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A dialog restored after the screen was recreated lost its listener with the old view,
        // so this view takes it over and a save still reaches the schedule.
        val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager ?: return
        (fragmentManager.findFragmentByTag(SCHEDULE_DIALOG_TAG) as? ScheduleMainPageDialog)
            ?.setOnScheduleChangeListener(this)
    }

    override fun onScheduleChanged(data: ScheduleItemViewData) {
        scheduleDelegate.onScheduleChanged(data)
        // A checked switch redraws every day. Otherwise only the collapsed list is redrawn.
        updateSchedule(this.data?.daySetupSwitchValue == true)
        callback?.invoke()
    }

    fun setData(data: ScheduleListViewData) {
        this.data = data

        title.setTextAndVisibility(data.title)
        daySetupContainer.setVisible(data.daySetupTitle.isNotEmpty())
        daySetupTitle.text = data.daySetupTitle
        daySetupSwitch.isChecked = data.daySetupSwitchValue
        // The delegate must be refreshed before updateSchedule reads its lists.
        scheduleDelegate.updateData(data)
        updateSchedule(data.daySetupSwitchValue)
    }

    fun getValue(): ScheduleListViewData? {
        // In collapsed mode, the summary item is applied again so the collapsed days carry its
        // values. After setData, weekDays.first() is that summary.
        if (!daySetupSwitch.isChecked) {
            scheduleDelegate.onScheduleChanged(scheduleDelegate.weekDays.first())
        }
        // Returns null until setData has been called.
        return data?.copy(
            daySetupSwitchValue = daySetupSwitch.isChecked,
            scheduleItems = scheduleDelegate.allDays
        )
    }

    fun setOnDataChangedCallback(callback: () -> Unit) {
        this.callback = callback
    }

    private fun updateSchedule(isChecked: Boolean) {
        if (isChecked) {
            setupItems(scheduleDelegate.allDays)
        } else {
            setupItems(scheduleDelegate.weekDays)
        }
    }

    private fun setupItems(scheduleItems: List<ScheduleItemViewData>) {
        // Each call discards the old rows and creates new ones wired to this view.
        scheduleItemContainer.removeAllViews()
        scheduleItems.forEach {
            val scheduleItemView = ScheduleItemView(context)
            scheduleItemView.setData(it)
            scheduleItemView.setOnScheduleItemClicked(this)
            scheduleItemContainer.addView(scheduleItemView)
        }
    }
}

/**
 * The same tag both shows the dialog and finds it again after recreation.
 */
private const val SCHEDULE_DIALOG_TAG = "schedule_main_page_dialog"
