/*
 * Bottom sheet that lists bonus entries taken from a view model shared with the hosting activity.
 * onCreateView inflates the layout and sets the dim behind the dialog. onViewCreated wires the
 * close button, attaches the adapter and starts observing the bonus list, whose non-null values
 * pass through onBonusInfoListReceived into the adapter. onDestroyView removes the observers
 * registered under this fragment.
 */
package kz.albevo.payments.presentation.balancefill.bonus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.payments.R
import kz.albevo.payments.presentation.ExpandedBottomSheetDialog
import kz.albevo.payments.presentation.balancefill.BalanceFillAmountViewModel
import kz.albevo.payments.presentation.balancefill.models.BonusInfoData
import kz.albevo.payments.utils.observeNonNull
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Dim level behind the sheet, on the 0 (none) to 1 (fully dark) scale.
 */
private const val DIALOG_DIM_AMOUNT = 0.4f

internal class BonusesInfoBottomSheetFragment : ExpandedBottomSheetDialog(), View.OnClickListener {

    private val balanceFillAmountViewModel by sharedViewModel<BalanceFillAmountViewModel>()
    private val bonusesInfoAdapter = BonusesInfoAdapter()

    private lateinit var bonusesInfoRecyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_bonuses_info_bottom_sheet,
            container,
            false
        )
        // When dialog or its window is null, the dim is not applied.
        dialog?.window?.setDimAmount(DIALOG_DIM_AMOUNT)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.fragment_bonuses_info_bottom_sheet_close_button)
            .setOnClickListener(this)
        bonusesInfoRecyclerView = view.findViewById(R.id.bonuses_recycler_view)
        bonusesInfoRecyclerView.layoutManager = LinearLayoutManager(bonusesInfoRecyclerView.context)
        bonusesInfoRecyclerView.adapter = bonusesInfoAdapter

        observeBalanceFillAmountViewModel(balanceFillAmountViewModel = balanceFillAmountViewModel)
    }

    override fun onDestroyView() {
        // Observers are registered with the fragment as owner, which outlives its view, so without
        // this removal a recreated view would add a second observer.
        ignoreBalanceFillAmountViewModel(balanceFillAmountViewModel = balanceFillAmountViewModel)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // A null view or any other id reaches the empty branch, so only the close button
        // dismisses.
        when (v?.id) {
            R.id.fragment_bonuses_info_bottom_sheet_close_button -> {
                dismiss()
            }
            else -> {
                // ignore
            }
        }
    }

    private fun observeBalanceFillAmountViewModel(
        balanceFillAmountViewModel: BalanceFillAmountViewModel
    ) {
        balanceFillAmountViewModel.bonusInfoListLiveDataLiveData
            .observeNonNull(this, this::onBonusInfoListReceived)
    }

    private fun ignoreBalanceFillAmountViewModel(
        balanceFillAmountViewModel: BalanceFillAmountViewModel
    ) {
        balanceFillAmountViewModel.bonusInfoListLiveDataLiveData.removeObservers(this)
    }

    internal fun onBonusInfoListReceived(bonusInfoList: List<BonusInfoData>) {
        // Each emission replaces the adapter's list with the received one.
        bonusesInfoAdapter.submitList(bonusInfoList)
    }
}
