/*
 * Shows a bottom sheet listing archive reasons for an advert and passes the user's choice to an
 * activity-scoped ArchiveReasonsViewModel. The title and reasons come from a Parcelable argument,
 * and the advert id is handed to the view model once the view exists. Tapping a reason sets a flag
 * so that dismissing the sheet does not close the advert. The view model then reports success,
 * which shows a snackbar, or asks for a comment screen, which replaces this sheet. Any other
 * dismissal outside a configuration change calls closeAdvert.
 */
package kz.dalbebex.archivereason.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.dalbebex.R
import kz.dalbebex.archivereason.domain.model.ArchiveReason
import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon
import kz.dalbebex.archivereason.presentation.adapter.ArchiveReasonsListAdapter
import kz.dalbebex.archivereason.presentation.router.ArchiveReasonCommentRouter
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import kz.dalbebex.ui.widget.SimpleDividerItemDecoration
import kz.dalbebex.ui.widget.TopSnackbar
import kz.dalbebex.utils.EventObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

private const val ARCHIVE_REASON_COMMENT_FRAGMENT_TAG = "archive_reason_comment_fragment"

class ArchiveReasonListBottomSheetFragment : ExpandedBottomSheetDialogFragment() {

    /**
     * Set when a reason is tapped; onDismiss reads it and skips closeAdvert, leaving that call to
     * the success snackbar's lambda.
     */
    private var isArchiveReasonSelected = false

    /**
     * Scoped to the host activity rather than this fragment, so its state outlives this sheet's
     * dismissal.
     */
    private val viewModel by sharedViewModel<ArchiveReasonsViewModel>()
    private val archiveReasonCommentRouter by inject<ArchiveReasonCommentRouter>()

    /**
     * Read first in configureViews; the !! throws if the fragment has no arguments.
     */
    private val archiveReasonsCommon by lazy {
        arguments?.getParcelableNotNull<ArchiveReasonsCommon>("archive_reasons_common")!!
    }
    /**
     * The injected adapter gets onArchiveReasonSelected as a parameter.
     */
    private val archiveReasonsListAdapter by inject<ArchiveReasonsListAdapter> {
        parametersOf(this::onArchiveReasonSelected)
    }

    private lateinit var archiveReasonsRecyclerView: RecyclerView
    private lateinit var archiveReasonDialogTitle: TextView
    private lateinit var archiveReasonCloseIcon: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_archive_reasons_list_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        configureViews()
        observeViewModel()
        // Called after observeViewModel has registered observers; a missing advert_id argument
        // becomes an empty string.
        viewModel.onStart(arguments?.getString("advert_id").orEmpty())
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Example: the close icon calls onCloseIconClicked, then dismiss reaches here with no
        // reason selected, so closeAdvert runs as well. While the activity is being recreated,
        // this is skipped so a rotation does not close the advert.
        if (!isArchiveReasonSelected && activity?.isChangingConfigurations != true) {
            viewModel.closeAdvert()
        }
        super.onDismiss(dialog)
    }

    private fun initViews(view: View) {
        archiveReasonsRecyclerView =
            view.findViewById(R.id.fragment_archive_reason_list_bottom_sheet_dialog_recycler_view)
        archiveReasonDialogTitle =
            view.findViewById(R.id.fragment_archive_reason_list_bottom_sheet_dialog_title)
        archiveReasonCloseIcon =
            view.findViewById(R.id.fragment_archive_reason_list_bottom_sheet_dialog_close_image)
    }

    private fun configureViews() {
        archiveReasonsListAdapter.addItems(archiveReasonsCommon.archiveReasons)
        archiveReasonsRecyclerView.addItemDecoration(
            SimpleDividerItemDecoration(
                context = context
            )
        )
        archiveReasonsRecyclerView.adapter = archiveReasonsListAdapter
        archiveReasonDialogTitle.text = archiveReasonsCommon.title
        archiveReasonCloseIcon.setOnClickListener {
            viewModel.onCloseIconClicked()
            dismiss()
        }
    }

    private fun observeViewModel() {
        viewModel.advertArchiveSuccessLiveData.observe(
            viewLifecycleOwner, EventObserver(this::showAdvertArchiveSuccess)
        )
        viewModel.showArchiveReasonCommentLiveData.observe(
            viewLifecycleOwner, EventObserver(this::openArchiveReasonCommentScreen)
        )
    }

    private fun onArchiveReasonSelected(archiveReason: ArchiveReason) {
        // Set before calling the view model, because events it emits can lead to dismiss, and
        // onDismiss must already see the flag.
        isArchiveReasonSelected = true
        viewModel.onArchiveReasonSelected(archiveReason)
    }

    private fun showAdvertArchiveSuccess(@StringRes textResId: Int) {
        // The lambda passed to TopSnackbar calls closeAdvert, since onDismiss skips it once a
        // reason is selected.
        TopSnackbar.makeSuccess(requireActivity(), getString(textResId), R.drawable.ic_small_ok_fill) {
            viewModel.closeAdvert()
        }.show()
        dismiss()
    }

    private fun openArchiveReasonCommentScreen(title: String) {
        // If there is no activity, the comment dialog is not shown and this sheet stays open.
        activity?.supportFragmentManager?.let { fragmentManager ->
            archiveReasonCommentRouter.createFragment(title)
                .show(fragmentManager, ARCHIVE_REASON_COMMENT_FRAGMENT_TAG)
            dismiss()
        }
    }
}
