/*
 * Shows a dialog pinned to the bottom of the screen where the user types a comment for one chosen
 * claim reason and sends it. The reason and an advert id come from the fragment arguments. The
 * reason's text becomes the title, and Send passes the reason, comment and advert id to the shared
 * ClaimReasonListViewModel. Results come back only through that view model's LiveData: a
 * validation message appears under the field, an error resource is shown as a toast, and a dismiss
 * signal closes the dialog.
 */
package kz.dalbebex.claims.presentation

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
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.showKeyboard
import kz.dalbebex.R
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.utils.EventObserver
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ClaimReasonCommentBottomSheetFragment : DialogFragment(), View.OnClickListener {

    /**
     * Read lazily on first use, in setupViewElements. requireArguments throws if the fragment has
     * no arguments, and the cast assumes the parcelable under this key is a ClaimReason.
     */
    private val claimReason by lazy { requireArguments().getParcelableNotNull("claim_reason") as ClaimReason }
    /**
     * Null when the key is absent. It is passed on unchanged to sendClaimReason.
     */
    private val advertId by lazy { requireArguments().getString("advert_id") }
    private val viewModel: ClaimReasonListViewModel by sharedViewModel()

    /**
     * Assigned in setupViewElements. onClick and the observers read these fields, so those paths
     * depend on onViewCreated having bound them first.
     */
    private lateinit var claimCommentTitle: TextView
    private lateinit var claimCommentGoBackIcon: ImageView
    private lateinit var claimCommentCloseIcon: ImageView
    private lateinit var claimCommentEditText: EditText
    private lateinit var claimCommentSendButton: Button
    private lateinit var claimErrorTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Anchors the dialog window to the bottom edge and stretches it horizontally, which gives
        // a plain DialogFragment its bottom-sheet placement. Nothing happens when there is no
        // dialog.
        dialog?.window?.attributes?.apply {
            gravity = Gravity.BOTTOM or Gravity.FILL_HORIZONTAL
        }
        return inflater.inflate(
            R.layout.fragment_claim_comment_bottom_sheet_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resize mode shrinks the window when the keyboard opens, keeping the field and Send
        // button above it. The keyboard is requested in setupViewElements.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        setupViewElements(view)
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()

        // Width fills the screen and height follows the content. The transparent window background
        // lets the layout's own background show through.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onClick(v: View?) {
        // Views are matched by id, so clicks from any other view are ignored. Back and close both
        // just dismiss this dialog.
        when (v?.id) {
            claimCommentSendButton.id -> onSendButtonClicked()
            claimCommentGoBackIcon.id -> dismiss()
            claimCommentCloseIcon.id -> dismiss()
        }
    }

    /**
     * Runs on every text change. It first hides any validation message left from an earlier send,
     * then picks the field background by emptiness. For example, typing one letter switches to the
     * non-empty style, and deleting it switches back.
     */
    internal fun onCommentTextChanged(comment: String) {
        claimErrorTextView.gone()
        if (comment.isEmpty())
            claimCommentEditText.setBackgroundResource(R.drawable.background_edit_text_not_focused)
        else
            claimCommentEditText.setBackgroundResource(R.drawable.bg_claim_comment_edit_text_not_empty)
    }

    private fun onSendButtonClicked() {
        // The text is sent as typed, with no trimming, even when empty. Any check is left to the
        // view model, whose answer arrives through claimValidationErrorLiveData.
        val comment = claimCommentEditText.text.toString()
        viewModel.sendClaimReason(claimReason, comment, advertId)
    }

    private fun setupViewElements(view: View) {
        claimCommentTitle =
            view.findViewById(R.id.fragment_claim_comment_bottom_sheet_dialog_title)
        // This is the first access of claimReason, so the argument is parsed here.
        claimCommentTitle.text = claimReason.text
        claimCommentGoBackIcon =
            view.findViewById(R.id.fragment_claim_comment_bottom_sheet_dialog_back_icon)
        claimCommentGoBackIcon.setOnClickListener(this)
        claimCommentCloseIcon =
            view.findViewById(R.id.fragment_claim_comment_bottom_sheet_dialog_close_icon)
        claimCommentCloseIcon.setOnClickListener(this)
        claimCommentEditText =
            view.findViewById(R.id.fragment_claim_comment_bottom_sheet_dialog_edit_text)
        claimCommentEditText.setOnTextChanged(::onCommentTextChanged)
        claimCommentEditText.showKeyboard()
        claimCommentSendButton =
            view.findViewById(R.id.fragment_claim_comment_bottom_sheet_dialog_button)
        claimCommentSendButton.setOnClickListener(this)
        claimErrorTextView =
            view.findViewById(R.id.fragment_claim_comment_bottom_sheet_dialog_error_text)
    }

    /**
     * All observers are tied to viewLifecycleOwner and stop when this dialog's view is destroyed.
     * The error streams go through EventObserver, while the dismiss signal uses observeOnce.
     */
    private fun observeViewModel() {
        viewModel.claimValidationErrorLiveData.observe(
            viewLifecycleOwner,
            EventObserver { showValidationError(it) })
        viewModel.dismissReasonCommentDialogLiveData.observeOnce(viewLifecycleOwner) { dismiss() }
        viewModel.claimErrorLiveData.observe(viewLifecycleOwner, EventObserver(::displayError))
    }

    /**
     * Marks the field with the error background and shows the message. The next text change undoes
     * both through onCommentTextChanged.
     */
    private fun showValidationError(errorMsg: String) {
        claimCommentEditText.setBackgroundResource(R.drawable.background_edit_text_error)
        claimErrorTextView.text = errorMsg
        claimErrorTextView.show()
    }

    internal fun displayError(errorMessageRes: Int) {
        Toast.makeText(context, errorMessageRes, Toast.LENGTH_SHORT).show()
    }
}
