/*
 * Shows the bottom sheet that lists claim reasons for an advert and routes the user's choice. It
 * reads the advert id and analytics data from its arguments and hands them to the activity-scoped
 * ClaimReasonListViewModel once the view exists. It then renders that view model's list, progress,
 * error and dismiss signals. A selection event either sends the reason at once or opens the
 * comment dialog built by ClaimReasonCommentRouter, which works with the same view model type.
 */
package kz.dalbebex.claims.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.claims.data.model.ClaimAnalyticsData
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.claims.presentation.adapter.ClaimReasonsAdapter
import kz.dalbebex.claims.presentation.model.ClaimEvents
import kz.dalbebex.claims.presentation.router.ClaimReasonCommentRouter
import kz.dalbebex.extensions.gone
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import kz.dalbebex.ui.widget.SimpleDividerItemDecoration
import kz.dalbebex.utils.EventObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * Tag under which the comment dialog is added to the activity's fragment manager.
 */
private const val CLAIM_COMMENT_DIALOG_FRAGMENT_TAG = "claim_comment_dialog_fragment"

class ClaimReasonListBottomSheetFragment : ExpandedBottomSheetDialogFragment(), View.OnClickListener {

    /**
     * The activity, not this fragment, is the owner, so the comment dialog opened from here can
     * obtain the same view model instance.
     */
    private val claimReasonListViewModel: ClaimReasonListViewModel by sharedViewModel(
        owner = { requireActivity() }
    )
    /**
     * Koin builds the adapter with the view model as a parameter, so the adapter works against the
     * same instance this fragment observes.
     */
    private val claimReasonsAdapter: ClaimReasonsAdapter by inject(
        parameters = { parametersOf(claimReasonListViewModel) }
    )
    /**
     * Null when there are no arguments or no such key. That null is passed as is to onStart and to
     * the comment dialog.
     */
    private val advertId by lazy { arguments?.getString("advert_id") }
    /**
     * Unlike advertId, this value is required: the !! throws NullPointerException on first access
     * if the fragment has no arguments.
     */
    private val claimAnalyticsData: ClaimAnalyticsData by lazy {
        arguments?.getParcelableNotNull("claim_analytics_data")!!
    }

    private val claimReasonCommentRouter: ClaimReasonCommentRouter by inject()

    private lateinit var claimDialogTitle: TextView
    private lateinit var claimsRecyclerView: RecyclerView
    private lateinit var progressBar: SmoothProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(
        R.layout.fragment_claim_list_bottom_sheet_dialog, container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewElements(view)
        observeViewModel()
        // The observers are attached before the view model is started, so this view is subscribed
        // before any state changes that onStart triggers.
        claimReasonListViewModel.onStart(advertId, claimAnalyticsData)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The title is the only view given this listener, so tapping it closes the sheet.
            R.id.fragment_claim_list_bottom_sheet_dialog_title -> dismiss()
        }
    }

    private fun observeViewModel() {
        with(claimReasonListViewModel) {
            claimReasonsLiveData.observeNonNull(viewLifecycleOwner, claimReasonsAdapter::submitList)
            progressStatusLiveData.observeNonNull(viewLifecycleOwner, this@ClaimReasonListBottomSheetFragment::toggleProgress)

            claimReasonSelectedLiveData.observe(viewLifecycleOwner, EventObserver {
                handleClaimEvent(it)
            })
            claimErrorLiveData.observe(viewLifecycleOwner, EventObserver {
                displayError(it)
            })
            dismissReasonListDialogLiveData.observeOnce(viewLifecycleOwner) {
                dismiss()
            }
        }
    }

    /**
     * SendClaim sends the reason with no comment through the one-argument sendClaimReason.
     * OpenCommentScreen leaves sending to the comment dialog instead.
     */
    private fun handleClaimEvent(claimEvent: ClaimEvents) {
        when (claimEvent) {
            is ClaimEvents.SendClaim -> claimReasonListViewModel.sendClaimReason(claimEvent.claimReason)
            is ClaimEvents.OpenCommentScreen -> openClaimCommentBottomSheetFragment(claimEvent.claimReason)
        }
    }

    private fun openClaimCommentBottomSheetFragment(claimReason: ClaimReason) {
        // The dialog is shown on the activity's fragment manager rather than this sheet's child
        // manager. If the fragment has no activity, nothing is shown.
        val fragmentManager = activity?.supportFragmentManager ?: return
        claimReasonCommentRouter.createFragment(claimReason, advertId)
            .show(fragmentManager, CLAIM_COMMENT_DIALOG_FRAGMENT_TAG)
    }

    private fun toggleProgress(isActive: Boolean) {
        // Shows the bar while the view model reports progress and hides it otherwise.
        if (isActive) progressBar.show()
        else progressBar.gone()
    }

    private fun setupViewElements(view: View) {
        claimDialogTitle = view.findViewById(R.id.fragment_claim_list_bottom_sheet_dialog_title)
        claimDialogTitle.setOnClickListener(this)
        progressBar = view.findViewById(R.id.fragment_claim_list_bottom_sheet_dialog_progress)
        claimsRecyclerView = view.findViewById(R.id.fragment_claim_list_bottom_sheet_dialog_recycler_view)
        // Items are laid out in a vertical, non-reversed list, with a divider between them.
        claimsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        claimsRecyclerView.addItemDecoration(SimpleDividerItemDecoration(context))
        claimsRecyclerView.adapter = claimReasonsAdapter
    }

    /**
     * errorMessageRes is a string resource id, shown as a short toast.
     */
    private fun displayError(errorMessageRes: Int) {
        Toast.makeText(context, errorMessageRes, Toast.LENGTH_SHORT).show()
    }
}
