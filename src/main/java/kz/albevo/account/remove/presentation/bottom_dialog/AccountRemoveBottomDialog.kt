/*
 * Bottom-sheet dialog that asks the user to confirm account removal. The remove button calls the
 * view model, whose loading state drives the button's spinner, whose error appears as a toast, and
 * whose success hands the activity to the injected callback for logout. onViewCreated binds the
 * views first, then sets listeners and observers, because both use the lateinit view fields.
 */
package kz.albevo.account.remove.presentation.bottom_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import kz.albevo.account.remove.R
import kz.albevo.account.remove.presentation.AccountRemoveCallback
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.kolesadesign.buttons.ProgressButton
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountRemoveBottomDialog : ExpandedBottomSheetDialogFragment() {

    /**
     * Both are resolved lazily through Koin, and the view model is scoped to this fragment.
     */
    private val viewModel: AccountRemoveBottomDialogViewModel by viewModel()
    private val accountRemoveCallback: AccountRemoveCallback by inject()

    private lateinit var closeIcon: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var positiveButton: ProgressButton
    private lateinit var negativeButton: ProgressButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme comes from the authentication module's resources, not from this module's R.
        setStyle(
            STYLE_NORMAL, kz.albevo.authentication.R.style.DefaultTransparentDialogTheme
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_account_remove, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        setClickListener()
        observeViewModel()
    }

    private fun initView(view: View) {
        closeIcon = view.findViewById(R.id.dialog_account_remove_close_icon)
        titleTextView = view.findViewById(R.id.dialog_account_remove_title)
        positiveButton = view.findViewById(R.id.dialog_account_remove_positive_button)
        negativeButton = view.findViewById(R.id.dialog_account_remove_negative_button)

        with(titleTextView) {
            text = getString(R.string.activity_account_remove_confirmation_of_removing)
        }

        with(positiveButton) {
            setText(getString(R.string.activity_account_remove_remove))
        }

        with(negativeButton) {
            setText(getString(R.string.activity_account_remove_cancel))
        }
    }

    private fun setClickListener() {
        // The close icon and the cancel button both dismiss the dialog without calling the view
        // model.
        closeIcon.setOnClickListener {
            dismiss()
        }

        positiveButton.setOnClickListener {
            viewModel.removeAccount()
        }

        negativeButton.setOnClickListener {
            dismiss()
        }
    }

    private fun observeViewModel() {
        // This is bound to the view lifecycle, so when the view is recreated the latest loading
        // value is replayed and the spinner state is restored.
        viewModel.isLoadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                positiveButton.showProgress()
            } else {
                positiveButton.stopProgress()
            }
        }
        // Errors arrive as ready-made strings and are shown as a short toast.
        viewModel.showErrorLiveData.observeOnce(viewLifecycleOwner) { error ->
            showError(error)
        }

        // Success triggers logout on the host activity, with the "account removed" snack bar title;
        // it is observed once so recreating the view does not log out a second time.
        viewModel.onSuccessLiveData.observeOnce(viewLifecycleOwner) {
            accountRemoveCallback
                .onLogout(
                    activity = requireActivity(),
                    snackBarTitleResId = R.string.activity_account_remove_account_removed
                )
        }
    }

    /**
     * requireContext would throw if the fragment were detached, but this is called only from an
     * observer tied to the view lifecycle.
     */
    private fun showError(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }
}
