/*
 * Shows a permission prompt as a bottom-sheet fragment whose Compose content is read from its
 * arguments bundle. The host context must implement PermissionDialogListener. Both buttons pass
 * the dialog itself to that listener, so the listener decides when to call dismissDialog. Callers
 * set the arguments first, then call showDialog.
 */
package kz.albevo.permissions.dialog.bottomsheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.permissions.R
import kz.albevo.permissions.dialog.PermissionDialog
import kz.albevo.permissions.dialog.PermissionDialogListener

public class PermissionBottomSheetDialog : ExpandedBottomSheetDialogFragment(), PermissionDialog {
    private var dialogListener: PermissionDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a PermissionDialogListener makes attach throw
        // IllegalArgumentException, so button clicks always have a receiver.
        dialogListener = context as? PermissionDialogListener
            ?: throw IllegalArgumentException(
                "Activity should implement PermissionDialogListener"
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it does
            // not outlive the view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                // imageRes is null when no arguments were set and -1 when the key is missing. The
                // text fields fall back to empty strings.
                val imageRes = arguments?.getInt("imageRes", -1)
                val description = arguments?.getString("description", "") ?: ""
                val acceptText = arguments?.getString("acceptText", "") ?: ""

                PermissionContent(
                    image = imageRes,
                    description = description,
                    acceptText = acceptText,
                    onNegativeButtonClick = {
                        dialogListener?.onNegativeButtonClicked(this@PermissionBottomSheetDialog)
                    },
                    onPositiveButtonClick = {
                        dialogListener?.onPositiveButtonClicked(this@PermissionBottomSheetDialog)
                    }
                )
            }
        }
    }

    override fun showDialog(
        isCancelable: Boolean,
        fragmentManager: FragmentManager,
        tag: String
    ) {
        // Cancelability is set before show so that it applies to the dialog being shown.
        setCancelable(isCancelable)
        show(fragmentManager, tag)
    }

    override fun dismissDialog() {
        dismiss()
    }
}
