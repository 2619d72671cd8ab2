/*
 * Shows a bottom-sheet dialog with a title and two wheel pickers, one for hours and one for
 * minutes. The title and a preset time come from the fragment arguments. The view model is built
 * from the preset time and feeds the pickers their value lists and starting selections through
 * LiveData. Pressing the choose button sends the pickers' current values to the callback set by
 * setCallback, then closes the dialog. The close icon closes it without calling back.
 */
package kz.dalbebex.ui.bottomsheet.choosetime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kz.dalbebex.R
import kz.dalbebex.ui.dialog.NonDraggableBottomSheetDialogFragment
import kz.dalbebex.ui.widget.WheelPicker
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

const val KEY_TITLE = "title"
const val KEY_TIME = "time"

/**
 * Диалог выбора времени
 */
class ChooseTimeBottomSheetDialog : NonDraggableBottomSheetDialogFragment() {

    /**
     * A missing time argument becomes an empty string, which makes the view model fall back to the
     * current time.
     */
    private val viewModel by viewModel<ChooseTimeBottomSheetViewModel> {
        parametersOf(arguments?.getString(KEY_TIME) ?: "")
    }
    private val liveDataProvider: ChooseTimeBottomSheetContract.LiveDataProvider by lazy { viewModel }

    private var callback: ChooseTimeBottomSheetCallback? = null

    private lateinit var titleTextView: TextView
    private lateinit var hoursPicker: WheelPicker
    private lateinit var minutesPicker: WheelPicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, so it is applied here in onCreate
        // rather than later.
        setStyle(DialogFragment.STYLE_NORMAL, kz.dalbebex.R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_time_chooser, container, false)
        bindViews(view)
        // This must run after bindViews, because the bound method references read the lateinit
        // pickers when they are created and would throw if the pickers were still unset.
        observeViewModel()
        return view
    }

    fun setCallback(callback: ChooseTimeBottomSheetCallback) {
        this.callback = callback
    }

    private fun bindViews(view: View) {
        hoursPicker = view.findViewById(R.id.bottom_sheet_time_chooser_hours_picker)
        minutesPicker = view.findViewById(R.id.bottom_sheet_time_chooser_minutes_picker)
        titleTextView = view.findViewById(R.id.bottom_sheet_time_chooser_title)
        titleTextView.text = arguments?.getString(KEY_TITLE) ?: ""

        view.findViewById<View>(R.id.bottom_sheet_time_chooser_close_icon).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.bottom_sheet_time_chooser_choose_button).setOnClickListener {
            // If no callback was set, the chosen time is dropped but the dialog still closes.
            callback?.onTimeChosen(hoursPicker.value, minutesPicker.value)
            dismissAllowingStateLoss()
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner ties these observers to the view, so they are removed
        // when the view is destroyed.
        liveDataProvider.hoursTitlesLiveData.observe(viewLifecycleOwner, hoursPicker::setValues)
        liveDataProvider.minutesTitlesLiveData.observe(viewLifecycleOwner, minutesPicker::setValues)
        liveDataProvider.selectedHourTitleLiveData.observe(viewLifecycleOwner, hoursPicker::setSelectedValue)
        liveDataProvider.selectedMinuteTitleLiveData.observe(viewLifecycleOwner, minutesPicker::setSelectedValue)
    }
}
