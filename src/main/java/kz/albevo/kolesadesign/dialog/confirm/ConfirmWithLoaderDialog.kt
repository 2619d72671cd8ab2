/*
 * Centered confirmation DialogFragment with a title, text, two buttons and a progress view. Its
 * ConfirmDialogData is read from the arguments under CONFIRM_DIALOG_DATA_KEY, filled by
 * ConfirmWithLoaderRouter, and bound in onViewCreated; button clicks go to a
 * ConfirmWithLoaderListener found in onAttach. The host calls startProgress to hide the content
 * and block cancelling while work runs, then stopProgress to restore it; both need the view to
 * exist, since they use the lateinit views.
 */
package kz.albevo.kolesadesign.dialog.confirm

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.confirm.model.ConfirmDialogButton
import kz.albevo.kolesadesign.dialog.confirm.model.ConfirmDialogData
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.getWindowWidth
import kz.albevo.sdk.util.extension.view.childViews
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.setPadding
import kz.albevo.sdk.util.extension.view.show

const val CONFIRM_DIALOG_DATA_KEY = "confirm_dialog_data"

/**
 * Share of the window width that onResume gives the dialog.
 */
private const val WIDTH_PERCENT = 0.80

class ConfirmWithLoaderDialog : DialogFragment(), View.OnClickListener {

    private lateinit var titleText: TextView
    private lateinit var contentText: TextView
    private lateinit var positiveButtonView: Button
    private lateinit var negativeButtonView: Button
    private lateinit var progressView: View
    private var listener: ConfirmWithLoaderListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity wins over the parent fragment; if neither implements the interface,
        // clicks are ignored.
        listener = when {
            context is ConfirmWithLoaderListener -> context
            parentFragment is ConfirmWithLoaderListener -> parentFragment as ConfirmWithLoaderListener
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the dialog is built, so the style and no-title flag take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.ConfirmDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_confirm_with_loader, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        bindData()
    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.apply {
            // For example, a window width of 1080 px gives 864 px; the height follows the content.
            setLayout((getWindowWidth() * WIDTH_PERCENT).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onClick(view: View?) {
        // Matching is by view id, so the two buttons need different ids in the layout.
        when (view?.id) {
            positiveButtonView.id -> listener?.onPositiveClick()
            negativeButtonView.id -> listener?.onNegativeClick()
        }
    }

    private fun initViews(view: View) {
        titleText = view.findViewById(R.id.confirm_dialog_title)
        contentText = view.findViewById(R.id.confirm_dialog_text)
        positiveButtonView = view.findViewById(R.id.confirm_dialog_positive)
        negativeButtonView = view.findViewById(R.id.confirm_dialog_negative)
        progressView = view.findViewById(R.id.confirm_dialog_progress)
        positiveButtonView.setOnClickListener(this)
        negativeButtonView.setOnClickListener(this)
    }

    private fun bindData() {
        val data = getConfirmDialogData()

        // The root view is non-null here because bindData runs from onViewCreated.
        view?.setPadding(data.paddingData)

        titleText.setTextOrGone(data.title)
        contentText.setTextOrGone(data.text)

        positiveButtonView.setButtonData(data.positiveButton)
        negativeButtonView.setButtonData(data.negativeButton)
    }

    fun startProgress() {
        progressView.show()
        // Blocks back-press and outside-touch dismissal while the loader is visible.
        isCancelable = false
        // Disable click for all views in layout
        for (view in getViewsExceptLoader()) {
            view.hide()
        }
    }

    fun stopProgress() {
        progressView.hide()
        isCancelable = true
        // Both loops skip GONE children, so a title or text removed by setTextOrGone stays removed
        // after the loader stops.
        for (view in getViewsExceptLoader()) {
            view.show()
        }
    }

    private fun getConfirmDialogData(): ConfirmDialogData {
        // requireArguments throws when the dialog has no arguments; ConfirmWithLoaderRouter sets
        // them.
        return requireArguments().getParcelableNotNull<ConfirmDialogData>(CONFIRM_DIALOG_DATA_KEY)
    }

    private fun Button.setButtonData(data: ConfirmDialogButton?) {
        this.setTextOrGone(data?.text)
        // A colorResId of -1 keeps the layout's text color, and a null button is hidden by
        // setTextOrGone.
        if (data != null && data.colorResId != -1) {
            this.setTextColor(context.getColorCompat(data.colorResId))
        }
    }

    private fun TextView.setTextOrGone(text: String?) {
        // Null or empty text hides the view through gone() instead of showing it blank.
        if (text.isNullOrEmpty()) {
            gone()
        } else {
            this.text = text
            show()
        }
    }

    // Direct children of the root, without the loader and without views that are gone
    private fun getViewsExceptLoader(): List<View> {
        // Casts the fragment's root to ViewGroup, so the layout root must be one and the view must
        // exist when this runs.
        return (view as ViewGroup).childViews.toList()
            .filter { it != progressView && it.visibility != View.GONE }
    }
}
