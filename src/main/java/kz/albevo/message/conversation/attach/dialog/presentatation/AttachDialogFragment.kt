/*
 * Shows a bottom sheet of attachment options (image, advert, location, file, report) and forwards
 * each tap to the hosting context. Which options appear, and whether they are dimmed, comes from
 * the AttachConfigData stored in the fragment arguments, which each bind method reads again.
 * onViewCreated must look up the views before it wires listeners or binds state, because the view
 * fields are lateinit. The file binding runs after the location binding so that it can hide the
 * location option. The tooltip callbacks show toasts explaining why image or location sending is
 * unavailable.
 */
package kz.albevo.message.conversation.attach.dialog.presentatation

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.albevo.message.R
import kz.albevo.message.common.presentation.ExpandedBottomSheetDialog
import kz.albevo.message.conversation.attach.presentation.model.AttachConfigData
import kz.albevo.message.conversation.presentation.model.AttachAdvertState
import kz.albevo.message.conversation.presentation.model.AttachImageState
import kz.albevo.message.conversation.presentation.model.AttachLocationState
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

internal class AttachDialogFragment : BottomSheetDialogFragment(), AttachDialogTooltipListener {
    /**
     * Nullable because it is set only between onAttach and onDetach; the click handlers use safe
     * calls, so taps before or after that window do nothing.
     */
    private var attachDialogListener: AttachDialogListener? = null
    private lateinit var attachImageView: View
    private lateinit var attachAdvertView: View
    private lateinit var attachLocationView: View
    private lateinit var attachReportView: View
    private lateinit var attachReportDividerView: View
    private lateinit var attachFileView: View
    private lateinit var closeButton: View

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the context does not implement AttachDialogListener, this stays null and every option
        // tap is silently ignored.
        attachDialogListener = context as? AttachDialogListener
    }

    override fun onDetach() {
        super.onDetach()

        attachDialogListener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dialog_conversation_attach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: the listener and bind steps below read the lateinit view fields this
        // sets.
        initViews(view)
        initListeners()
        bindAttachImageState()
        bindAttachLocationState()
        bindAttachAdvertState()
        // Runs after bindAttachLocationState because it may hide the location view, and that hide
        // must not be undone.
        bindAttachFileState()
        bindAttachReportState()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ExpandedBottomSheetDialog(requireContext(), theme).also {
            // Once the dialog is shown, the parent of the fragment's root view gets the rounded
            // background; if there is no view or the parent is not a ViewGroup, nothing changes.
            it.setOnShowListener {
                (view?.parent as? ViewGroup)?.setBackgroundResource(
                    R.drawable.bg_bottom_sheet_white_smooth_corners
                )
            }
        }
    }

    override fun onShowImageSendDisabledMessage() {
        // DisabledWithoutPermission gets its own message; every other value, including null when
        // no config is present, falls back to the second message.
        val message = when (getAttachConfigData()?.attachImageState) {
            AttachImageState.DisabledWithoutPermission ->
                getString(R.string.activity_conversation_you_can_not_send_image_yet)
            else ->
                getString(R.string.activity_conversation_send_image_while_sending_error)
        }
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onShowLocationSendDisabledMessage() {
        val message = getString(R.string.activity_conversation_you_can_not_send_location_yet)
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun initViews(view: View) {
        attachImageView = view.findViewById(R.id.fragment_dialog_conversation_attach_image)
        attachAdvertView = view.findViewById(R.id.fragment_dialog_conversation_attach_advert)
        attachLocationView = view.findViewById(R.id.fragment_dialog_conversation_attach_location)
        attachFileView = view.findViewById(R.id.fragment_dialog_conversation_attach_file)
        attachReportView = view.findViewById(R.id.fragment_dialog_conversation_attach_report)
        attachReportDividerView = view.findViewById(R.id.fragment_dialog_conversation_attach_report_divider)
        closeButton = view.findViewById(R.id.fragment_dialog_conversation_attach_close_icon)
    }

    private fun bindAttachImageState() {
        val attachImageState = getAttachConfigData()?.attachImageState

        // A null config gives a null state, which is not Gone, so the option stays visible but is
        // dimmed to 0.5 because the state is not Enabled.
        if (attachImageState == AttachImageState.Gone) {
            attachImageView.gone()
            return
        }

        attachImageView.show()

        attachImageView.alpha =
            if (attachImageState == AttachImageState.Enabled) ALPHA_ENABLED else ALPHA_DISABLED
    }

    private fun bindAttachLocationState() {
        val attachLocationState = getAttachConfigData()?.attachLocationState

        // Uses the same rule as the image option: null or any non-Enabled state that is not Gone
        // shows the option at half alpha.
        if (attachLocationState == AttachLocationState.Gone) {
            attachLocationView.gone()
            return
        }

        attachLocationView.show()

        attachLocationView.alpha =
            if (attachLocationState == AttachLocationState.Enabled) ALPHA_ENABLED else ALPHA_DISABLED
    }

    private fun bindAttachAdvertState() {
        val attachAdvertState = getAttachConfigData()?.attachAdvertState

        // There is no dimming here: any state other than Gone, including null, shows the option at
        // full layout alpha.
        if (attachAdvertState == AttachAdvertState.Gone) {
            attachAdvertView.gone()
        } else {
            attachAdvertView.show()
        }
    }

    private fun bindAttachFileState() {
        val attachFileVisible = getAttachConfigData()?.isAttachFileVisible

        // The condition is true for both true and null, so a missing config also shows the file
        // option and hides location.
        if (attachFileVisible != false) {
            // The file option takes the place of the location option
            attachLocationView.gone()
            attachFileView.show()
        } else {
            attachFileView.gone()
        }
    }

    private fun bindAttachReportState() {
        // With no config, this returns at once; false also leaves the report row and divider in
        // their layout-default visibility, because this method only ever shows them.
        val attachReportVisible = getAttachConfigData()?.isAttachReportVisible ?: return

        if (attachReportVisible) {
            attachReportView.show()
            attachReportDividerView.show()
        }
    }

    private fun initListeners() {
        // Taps are forwarded whatever the view's alpha, so dimmed options still reach the
        // listener.
        attachImageView.setOnClickListener {
            attachDialogListener?.onAttachImageClick()
        }

        attachAdvertView.setOnClickListener {
            attachDialogListener?.onAttachAdvertClick()
        }

        attachLocationView.setOnClickListener {
            attachDialogListener?.onAttachLocationClick()
        }

        attachFileView.setOnClickListener {
            attachDialogListener?.onAttachFileClick()
        }

        attachReportView.setOnClickListener {
            attachDialogListener?.onAttachReportClick()
        }

        closeButton.setOnClickListener {
            dismiss()
        }
    }

    private fun getAttachConfigData(): AttachConfigData? {
        // Returns null if there are no arguments or if the key is absent; AttachDialogRouter
        // stores the value under this key.
        return arguments?.getParcelable(ATTACH_CONFIG_KEY)
    }
}

/**
 * Enabled options are fully opaque, and any other visible, non-Enabled state is drawn at half
 * opacity.
 */
private const val ALPHA_ENABLED = 1.0f
private const val ALPHA_DISABLED = 0.5f
