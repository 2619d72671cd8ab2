/*
 * Shows a bottom-anchored dialog where the user types a comment for an archive reason and sends it
 * to a view model shared with the host activity. onViewCreated binds the views, wires the
 * listeners and observes the success event. A successful archive shows a top snackbar and
 * dismisses the dialog. The isCommentSent flag, set on send, decides in onDismiss whether
 * dismissal must still close the advert itself.
 */
package kz.dalbebex.archivereason.presentation

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.showKeyboard
import kz.dalbebex.R
import kz.dalbebex.ui.widget.TopSnackbar
import kz.dalbebex.utils.EventObserver

class ArchiveReasonCommentBottomSheetFragment : DialogFragment() {

    /**
     * Scoped to the activity, so this dialog and the screen that opened it share one view model
     * and its events.
     */
    private val viewModel by sharedViewModel<ArchiveReasonsViewModel>()
    /**
     * Stays false until a non-blank comment is submitted; onDismiss reads it.
     */
    private var isCommentSent: Boolean = false

    private lateinit var archiveReasonTitle: TextView
    private lateinit var archiveReasonCommentEditText: EditText
    private lateinit var archiveReasonSendButton: Button
    private lateinit var archiveReasonCloseIcon: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Bottom gravity, together with the full-width layout set in onStart, makes the dialog sit
        // at the screen bottom like a sheet.
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM or Gravity.FILL_HORIZONTAL
        return inflater.inflate(
            R.layout.fragment_archive_reason_comment_bottom_sheet_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resize mode lets the window shrink when the keyboard that configureViews opens appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Must run first: configureViews and the click handlers use the lateinit views, which
        // would throw if still unassigned.
        initViews(view)
        configureViews()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismissing without sending closes the advert, for example through the close icon or a
        // back press. A configuration change is skipped because the dialog will be recreated.
        if (!isCommentSent && activity?.isChangingConfigurations != true) {
            viewModel.closeAdvert()
        }
        super.onDismiss(dialog)
    }

    private fun initViews(view: View) {
        archiveReasonTitle = view.findViewById(R.id.fragment_archive_reason_comment_bottom_sheet_dialog_title)
        archiveReasonCommentEditText = view.findViewById(R.id.fragment_archive_reason_comment_bottom_sheet_dialog_comment_edit_text)
        archiveReasonSendButton = view.findViewById(R.id.fragment_archive_reason_comment_bottom_sheet_dialog_send_button)
        archiveReasonCloseIcon = view.findViewById(R.id.fragment_archive_reason_comment_bottom_sheet_dialog_close_image)
    }

    private fun configureViews() {
        archiveReasonCommentEditText.setOnTextChanged(this::onCommentChanged)
        archiveReasonCommentEditText.showKeyboard()
        // Null when the argument is missing, which leaves the title empty.
        archiveReasonTitle.text = arguments?.getString("archive_reason_title")
        archiveReasonSendButton.setOnClickListener { onSendButtonClicked() }
        archiveReasonCloseIcon.setOnClickListener {
            viewModel.onCloseIconClicked()
            dismiss()
        }
    }

    private fun observeViewModel() {
        viewModel.advertArchiveSuccessLiveData.observe(viewLifecycleOwner, EventObserver(this::showAdvertArchiveSuccess))
    }

    private fun showAdvertArchiveSuccess(@StringRes resId: Int) {
        // closeAdvert goes to the snackbar as its callback instead, because isCommentSent is
        // already true and onDismiss will skip it.
        TopSnackbar.makeSuccess(requireActivity(), getString(resId), R.drawable.ic_small_ok_fill, viewModel::closeAdvert).show()
        dismiss()
    }

    private fun onSendButtonClicked() {
        // Empty or whitespace-only input only gets the error background; nothing is submitted and
        // the flag stays false.
        if (archiveReasonCommentEditText.text.isNullOrBlank()) {
            archiveReasonCommentEditText.setBackgroundResource(R.drawable.background_edit_text_error)
            return
        }
        // Set before submitting so that the dismiss after success does not call closeAdvert from
        // onDismiss.
        isCommentSent = true
        viewModel.onSubmitCommentClicked(archiveReasonCommentEditText.text.toString())
    }

    private fun onCommentChanged(comment: String) {
        // Each edit replaces any error background, for example "   " gets the unfocused style and
        // "ok" gets the not-empty style.
        if (comment.isBlank()) archiveReasonCommentEditText.setBackgroundResource(R.drawable.background_edit_text_not_focused) else archiveReasonCommentEditText.setBackgroundResource(R.drawable.bg_claim_comment_edit_text_not_empty)
    }
}
