/*
 * Shows a bottom sheet that lists bonus tiers taken from a BalanceFillAmountViewModel shared with
 * the host, and dims the screen behind it. Each list the view model emits is submitted to the
 * adapter while the view exists. Observation starts in onViewCreated and is removed in
 * onDestroyView, because the observer is registered against the fragment rather than its view
 * lifecycle. The close button dismisses the sheet.
 */
package kz.albevo.payments.presentation.balancefill

import kz.albevo.payments.presentation.balancefill.bonus.BonusesInfoAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import kz.albevo.payments.R
import kz.albevo.payments.presentation.ExpandedBottomSheetDialog
import kz.albevo.payments.presentation.balancefill.models.BonusInfoData
import kz.albevo.payments.utils.observe

/**
 * Passed to setDimAmount, where 0 means no dimming and 1 means fully dark behind the dialog.
 */
private const val DIALOG_DIM_AMOUNT = 0.4F

class BonusesInfoBottomSheetFragment : ExpandedBottomSheetDialog(),
    View.OnClickListener {
    /**
     * Because the view model is shared rather than created per fragment, the bonus list comes from
     * the same instance the host screen uses.
     */
    private val balanceFillAmountViewModel by sharedViewModel<BalanceFillAmountViewModel>()
    /**
     * The adapter lives as long as the fragment, so it is reattached to each new RecyclerView.
     */
    private val bonusesInfoAdapter = BonusesInfoAdapter()
    private lateinit var bonusesInfoRecyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_bonuses_info_bottom_sheet, container, false)

        // The dialog or its window can be null here, and in that case the dim amount is simply not
        // set.
        dialog?.window?.setDimAmount(DIALOG_DIM_AMOUNT)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageButton>(R.id.fragment_bonuses_info_bottom_sheet_close_button).setOnClickListener(this)
        bonusesInfoRecyclerView = view.findViewById<RecyclerView>(R.id.bonuses_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = bonusesInfoAdapter
        }
        observeBalanceFillAmountViewModel(balanceFillAmountViewModel)
    }

    override fun onDestroyView() {
        // Removal is needed because the observer is tied to the fragment, which can outlive its
        // view; without it, a recreated view would add a second observer.
        ignoreBalanceFillAmountViewModel(balanceFillAmountViewModel)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // A null view id matches no branch, so nothing happens.
        when(v?.id) {
            R.id.fragment_bonuses_info_bottom_sheet_close_button -> dismiss()
        }
    }

    private fun observeBalanceFillAmountViewModel(balanceFillAmountViewModel: BalanceFillAmountViewModel) {
        balanceFillAmountViewModel.bonusInfoListLiveDataLiveData.observe(this, ::onBonusInfoListReceived)
    }

    private fun ignoreBalanceFillAmountViewModel(balanceFillAmountViewModel: BalanceFillAmountViewModel) {
        balanceFillAmountViewModel.bonusInfoListLiveDataLiveData.removeObservers(this)
    }

    private fun onBonusInfoListReceived(bonusInfoList: List<BonusInfoData>) {
        bonusesInfoAdapter.submitList(bonusInfoList)
    }
}
