/*
 * Shows a bottom sheet for writing, editing or removing a note, with the view model as the source
 * of all state. The fragment forwards typing and button clicks to the view model. It renders the
 * note text, counter, limit warning, save button state and snack bars from the view model's
 * LiveData streams. It publishes results and analytics to its host through actionsLiveData. The
 * view model is built lazily from the fragment arguments, so those arguments must be set before
 * the view is created. The views are bound in initViews before any observer runs, because the
 * handlers use the lateinit fields.
 */
package kz.albevo.notes.bottom_sheet.presentation.view

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.description
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.kolesadesign.buttons.RoundedButton
import kz.albevo.kolesadesign.dialog.confirm.ConfirmWithLoaderListener
import kz.albevo.kolesadesign.input.OutlinedEditText
import kz.albevo.notes.R
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogDataTransfer
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogViewModel
import kz.albevo.notes.bottom_sheet.presentation.model.NoteAnalyticsData
import kz.albevo.notes.bottom_sheet.presentation.model.NoteBottomDialogActions
import kz.albevo.notes.bottom_sheet.presentation.model.NoteNavigation
import kz.albevo.notes.bottom_sheet.presentation.model.NoteState
import kz.albevo.notes.bottom_sheet.presentation.model.NoteWarningType
import kz.albevo.notes.bottom_sheet.presentation.strategy.CreateNoteStrategy
import kz.albevo.notes.bottom_sheet.presentation.strategy.EditNoteStrategy
import kz.albevo.notes.bottom_sheet.presentation.strategy.NoteViewStateStrategy
import kz.albevo.notes.confirm.presentation.NoteConfirmDialog
import kz.albevo.notes.confirm.presentation.NoteConfirmWithLoaderRouter
import kz.albevo.sdk.util.extension.rootView
import kz.albevo.sdk.util.extension.view.placeCursorToEnd
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.showKeyboard

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val COUNTER_TEXT_FORMAT = "%d/%s"
private const val DELAY_MILLS = 200L

/**
 * Implements ConfirmWithLoaderListener so that the positive and negative clicks of the removal
 * confirmation are handled here.
 */
class NoteBottomDialog : BottomSheetDialogFragment(), ConfirmWithLoaderListener {

    private lateinit var closeImageView: ImageView
    private lateinit var noteEditText: OutlinedEditText
    private lateinit var noteCounterTextView: TextView
    private lateinit var limitWarningTextView: TextView
    private lateinit var spaceView: Space
    private lateinit var saveButton: RoundedButton

    /**
     * Lazy, so the arguments are first read when the view model is created. A missing argument
     * then throws at that moment, not at construction.
     */
    private val dataTransfer by lazy { unpackDataTransfer() }
    /**
     * Koin passes the unpacked data transfer to the view model's constructor parameters.
     */
    private val viewModel: NoteBottomDialogViewModel by viewModel { parametersOf(dataTransfer) }

    /**
     * Only this fragment writes to this field. The host observes the read-only actionsLiveData
     * below for Save, Remove, InputText and InternetConnectionError.
     */
    private val _actionsLiveData = MutableLiveData<NoteBottomDialogActions>()
    val actionsLiveData: LiveData<NoteBottomDialogActions> = _actionsLiveData

    /**
     * Kept so that onPositiveClick can dismiss the confirmation dialog that openConfirmDialog
     * showed.
     */
    private var noteConfirmDialog: NoteConfirmDialog? = null

    override fun getTheme() = R.style.NoteBottomSheetDialog

    /**
     * Outside taps do not cancel the sheet. Once shown, the sheet is fully expanded and cannot be
     * dragged, so a swipe cannot dismiss it. If the sheet view is not found, the default behavior
     * is kept.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_dialog_note, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeLiveData()
    }

    /**
     * Runs on every resume, so focus and the keyboard return after the app comes back to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        noteEditText.requestFocus()
        noteEditText.showKeyboard()
    }

    // closes the confirm dialog and refocuses the note field with the keyboard after a short delay
    override fun onPositiveClick() {
        noteConfirmDialog?.dismiss()
        noteEditText.postDelayed({
            noteEditText.requestFocus()
            noteEditText.showKeyboard()
        }, 200)
    }

    /**
     * In this confirmation dialog, the negative action is the one that confirms removal.
     */
    override fun onNegativeClick() = viewModel.onRemoveNoteConfirmed()

    /**
     * The TextWatcher fires for every change, including the setText in handleNoteText. The count
     * passed along is the number of characters just inserted: typing one letter gives 1, a
     * deletion gives 0 and pasting "abc" gives 3.
     */
    private fun initViews(view: View) = with(view) {
        closeImageView =
            findViewById(R.id.bottom_dialog_note_close_image_view)
        closeImageView.setOnClickListener { dismiss() }

        noteEditText =
            findViewById(R.id.bottom_dialog_note_outlined_edit_text)
        noteEditText.requestFocus()
        noteEditText.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.onNoteTextChanged(text.toString(), count)
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun afterTextChanged(s: Editable?) = Unit
            }
        )

        noteCounterTextView =
            findViewById(R.id.bottom_dialog_note_note_counter_text_view)
        limitWarningTextView =
            findViewById(R.id.bottom_dialog_note_note_limit_warning_text_view)
        spaceView =
            findViewById(R.id.bottom_dialog_note_space_view)
        saveButton =
            findViewById(R.id.bottom_dialog_note_save_button)
    }

    /**
     * The observers are bound to viewLifecycleOwner and stop when the view is destroyed. The snack
     * bar, navigation and analytics streams use observeOnce, while the state streams use observe.
     */
    private fun observeLiveData() {
        with(viewModel) {
            noteTextLiveData.observe(viewLifecycleOwner, ::handleNoteText)
            noteStateLiveData.observe(viewLifecycleOwner, ::handleNoteState)
            textCounterLiveData.observe(viewLifecycleOwner, ::handleTextCounter)
            noteWarningTypeLiveData.observe(viewLifecycleOwner, ::handleNoteErrorType)
            snackBarLiveData.observeOnce(viewLifecycleOwner, ::handleSnackBar)
            navigationLiveData.observeOnce(viewLifecycleOwner, ::handleNavigation)
            saveButtonStateLiveData.observe(viewLifecycleOwner, ::handleSaveButtonState)
            analyticsLiveData.observeOnce(viewLifecycleOwner, ::handleAnalyticsLiveData)
        }
    }

    /**
     * setText triggers the TextWatcher again, so the view model receives the text it just pushed.
     * The cursor is then moved to the end.
     */
    private fun handleNoteText(noteText: String) {
        noteEditText.setText(noteText)
        noteEditText.placeCursorToEnd()
    }

    /**
     * A new strategy is built for each state emission and applies itself to the current root view.
     */
    private fun handleNoteState(state: NoteState) {
        val viewStrategy = getViewStrategy(state)
        viewStrategy.initialize()
    }

    private fun handleNoteErrorType(errorType: NoteWarningType) {
        when (errorType) {
            is NoteWarningType.TextLimitWarning -> handleTextLimitWarning()
            NoteWarningType.NoWarning -> handleNoWarning()
        }
    }

    /**
     * SnackBarData subtypes other than the single-line and multi-line kinds are ignored.
     */
    private fun handleSnackBar(data: SnackBarData) {
        when (data) {
            is SingleLineSnackBarData -> showSingleLineSnackBar(data)
            is MultiLineSnackBarData -> showMultiLineSnackBar(data)
            else -> {}
        }
    }

    /**
     * The action is set before dismiss, so the host gets the result while the fragment still
     * exists. A removal request only opens the confirmation dialog; the sheet stays open until
     * RemoveNote arrives.
     */
    private fun handleNavigation(navigation: NoteNavigation) {
        when (navigation) {
            is NoteNavigation.SaveNote -> {
                _actionsLiveData.value = NoteBottomDialogActions.Save(navigation.noteText, navigation.advertId)
                dismiss()
            }
            NoteNavigation.RemoveConfirmationDialog -> openConfirmDialog()
            is NoteNavigation.RemoveNote -> {
                _actionsLiveData.value = NoteBottomDialogActions.Remove(navigation.advertId)
                dismiss()
            }
        }
    }

    private fun handleSaveButtonState(isEnabled: Boolean) {
        saveButton.isEnabled = isEnabled
    }

    /**
     * Analytics events go out on the same stream as the results, so the host tells them apart by
     * action type.
     */
    private fun handleAnalyticsLiveData(data: NoteAnalyticsData) {
        _actionsLiveData.value = when (data) {
            is NoteAnalyticsData.AddNoteErrorEvent -> NoteBottomDialogActions.InternetConnectionError(
                data.advertId,
                data.errorMessage
            )
            is NoteAnalyticsData.SendInputEvent -> NoteBottomDialogActions.InputText(data.advertId)
        }
    }

    /**
     * Joins the current count with the limit string resource. For example, a count of 12 and a
     * resource text of 300 give "12/300".
     */
    private fun handleTextCounter(counter: Int) {
        noteCounterTextView.text =
            String.format("%d/%s", counter, getString(R.string.bottom_dialog_note_text_limit))
    }

    /**
     * Both strategies route saving to onSaveNoteClicked. The edit strategy also receives the
     * existing text and a remove callback that goes to onRemoveNoteClicked.
     */
    private fun getViewStrategy(state: NoteState): NoteViewStateStrategy {
        return when (state) {
            NoteState.CreateNote -> {
                CreateNoteStrategy(requireView()) { noteText ->
                    viewModel.onSaveNoteClicked(noteText)
                }
            }
            is NoteState.EditNote -> {
                EditNoteStrategy(
                    requireView(),
                    noteText = state.noteText,
                    removeButtonClickListener = { viewModel.onRemoveNoteClicked() },
                    reSaveButtonClickListener = { noteText -> viewModel.onSaveNoteClicked(noteText) }
                )
            }
        }
    }

    /**
     * beginDelayedTransition is called before the visibility change, so hiding the warning
     * animates the layout of the root view.
     */
    private fun handleNoWarning() {
        noteEditText.updateErrorState(false)
        noteCounterTextView.setTextColor(getTextPrimaryColor())
        TransitionManager.beginDelayedTransition(rootView)
        limitWarningTextView.setVisible(false)
    }

    /**
     * Mirrors handleNoWarning: it marks the input as an error, colors the counter red and shows
     * the warning text with an animated transition.
     */
    private fun handleTextLimitWarning() {
        noteEditText.updateErrorState(true)
        noteCounterTextView.setTextColor(getTextWarningColor())
        TransitionManager.beginDelayedTransition(rootView)
        limitWarningTextView.setVisible(true)
    }

    /**
     * Anchored to spaceView, so the single-line bar sits above that spot inside the sheet instead
     * of at the bottom edge.
     */
    private fun showSingleLineSnackBar(data: SingleLineSnackBarData) {
        val lineSnackBar = customSnackBar(
            bottomSheetDialog = this,
            duration = data.duration,
            colorTheme = data.theme
        ) {
            title {
                text = data.title
            }
            icon {
                res = data.iconRes
            }
        }
        lineSnackBar.anchorView = spaceView
        lineSnackBar.show()
    }

    /**
     * Unlike the single-line bar, this one has no anchor view and adds a description line.
     */
    private fun showMultiLineSnackBar(data: MultiLineSnackBarData) {
        val multiLineSnackBar = customSnackBar(
            bottomSheetDialog = this,
            duration = data.duration,
            colorTheme = data.theme,
        ) {
            title {
                text = data.title
            }
            icon {
                res = data.iconRes
            }
            description {
                text = data.description
            }
        }
        multiLineSnackBar.show()
    }

    @ColorInt
    private fun getTextWarningColor() = ContextCompat.getColor(
        requireContext(),
        kz.albevo.kolesadesign.R.color.red
    )

    @ColorInt
    private fun getTextPrimaryColor() = ContextCompat.getColor(
        requireContext(),
        kz.albevo.kolesadesign.R.color.text_primary
    )

    /**
     * The dialog is added to childFragmentManager with no tag. The reference is stored so
     * onPositiveClick can close it.
     */
    private fun openConfirmDialog() {
        noteConfirmDialog = NoteConfirmWithLoaderRouter().createNoteConfirmWithLoaderDialog()
        noteConfirmDialog?.show(childFragmentManager, null)
    }

    /**
     * requireArguments throws if no arguments were set at all. A bundle without the
     * "note_data_transfer" parcelable throws IllegalArgumentException.
     */
    private fun unpackDataTransfer(): NoteBottomDialogDataTransfer {
        return requireArguments().getParcelable<NoteBottomDialogDataTransfer>("note_data_transfer")
            ?: throw IllegalArgumentException("You have to provide note state")
    }

}
