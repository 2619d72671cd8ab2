/*
 * Shows a centered confirmation dialog with leave and remove buttons and passes each tap on to a
 * ConfirmWithLoaderListener. The listener is picked up in onAttach and cleared in onDetach, so
 * callbacks only reach the current host. The buttons are looked up and wired in onViewCreated,
 * before any click can reach onClick. On every resume the window is resized to a share of the
 * width from getWindowWidth.
 */
package kz.albevo.notes.confirm.presentation

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import kz.albevo.kolesadesign.buttons.RoundedButton
import kz.albevo.kolesadesign.dialog.confirm.ConfirmWithLoaderListener
import kz.albevo.notes.R
import kz.albevo.sdk.util.extension.getWindowWidth

// Constants
private const val WIDTH_PERCENT = 0.9

class NoteConfirmDialog : DialogFragment(), View.OnClickListener {

    private var listener: ConfirmWithLoaderListener? = null
    private lateinit var leaveButton: RoundedButton
    private lateinit var removeButton: RoundedButton

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An activity that implements the listener wins over the parent fragment; if neither does,
        // the listener stays null and button taps do nothing.
        listener = if (context is ConfirmWithLoaderListener) {
            context
        } else {
            parentFragment as? ConfirmWithLoaderListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ConfirmDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_note_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            // Width example: a window width of 1080 px gives 1080 * 0.9 = 972 px; the height wraps
            // the content.
            setLayout((getWindowWidth() * WIDTH_PERCENT).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, taps that still arrive do not reach the old host.
        listener = null
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Leave maps to the positive callback and remove to the negative one; any other view
            // id is ignored.
            leaveButton.id -> listener?.onPositiveClick()
            removeButton.id -> listener?.onNegativeClick()
        }
    }

    /**
     * Only the leave button gets a custom background and text color; the remove button keeps its
     * default look apart from its label.
     */
    private fun initViews(view: View) {
        leaveButton = view.findViewById(R.id.confirm_note_dialog_leave_button)
        removeButton = view.findViewById(R.id.confirm_note_dialog_remove_button)
        leaveButton.setOnClickListener(this)
        leaveButton.setData(getString(R.string.states_dialog_confirm_with_loader_leave))
        leaveButton.setDrawableBackground(AppCompatResources.getDrawable(requireContext(), kz.albevo.kolesadesign.R.drawable.bg_any_white_view_with_rounded_stroke))
        leaveButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_primary))
        removeButton.setOnClickListener(this)
        removeButton.setData(getString(R.string.states_dialog_confirm_with_loader_remove))
    }
}
