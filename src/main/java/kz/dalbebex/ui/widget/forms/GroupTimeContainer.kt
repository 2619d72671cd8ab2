/*
 * Shows two equal-width time fields in a row and offers them to the form as its parameters.
 * setData gives each field its title, parameter id and starting text. A tap opens the time-chooser
 * bottom sheet with that field's current text and writes the picked hour and minute back into the
 * same field, so getParameters later reads the chosen times.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterContainer
import kz.dalbebex.ui.bottomsheet.choosetime.ChooseTimeBottomSheetRouter

/**
 * Tag under which each chooser is shown in the activity's fragment manager.
 */
private const val CHOOSE_TIME_DIALOG_TAG = "choose_time_dialog"

/**
 * Two time fields side by side ("from" and "to"). A tap on a field opens the time chooser; the
 * chosen time is shown as "HH:MM" and is the field's value.
 */
class GroupTimeContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PostParameterContainer {

    /**
     * One router serves both fields; each tap asks it for a new fragment.
     */
    private val chooseTimeRouter = ChooseTimeBottomSheetRouter()
    private val fromView = TimeDisplayView(context)
    private val toView = TimeDisplayView(context)

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Width 0 with weight 1 on each field splits the row's width evenly between them.
        addView(fromView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(toView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        fromView.setOnClickListener { showTimeChooser(fromView) }
        toView.setOnClickListener { showTimeChooser(toView) }
    }

    fun setData(data: GroupTimeContainerViewData) {
        fromView.title = data.fromLabel
        fromView.setParameterId(data.fromFieldName)
        fromView.setValue(data.fromDefaultText)
        toView.title = data.toLabel
        toView.setParameterId(data.toFieldName)
        toView.setValue(data.toDefaultText)
    }

    /**
     * The same two field views come back on every call, so values read later reflect the latest
     * chosen times.
     */
    override fun getParameters(): List<PostParameter> = listOf(fromView, toView)

    private fun showTimeChooser(timeView: TimeDisplayView) {
        // The context must itself be a FragmentActivity; any other context, a wrapper around one
        // included, makes the tap do nothing.
        val activity = context as? FragmentActivity ?: return
        // A blank field passes null instead of its blank text.
        val time = timeView.getValue().toString().takeIf { it.isNotBlank() }
        chooseTimeRouter.createFragment(title = timeView.title, time = time).apply {
            // The callback captures the tapped view, so only that field changes.
            setCallback { hour, minute -> timeView.setValue("$hour:$minute") }
        }.show(activity.supportFragmentManager, CHOOSE_TIME_DIALOG_TAG)
    }
}
