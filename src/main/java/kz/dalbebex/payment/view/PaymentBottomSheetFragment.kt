/*
 * Shows the payment methods from the activity-shared PaymentServiceViewModel as an expanded bottom
 * sheet, configured by newInstance arguments read in onCreate. In group mode it flattens the
 * methods of every group-type item and closes on the additional-methods close event. Otherwise it
 * lists the items as given and closes on the primary close event. Taps on a method go to the view
 * model, which may answer with a PaymentScreenRouter that is shown over the host activity.
 */
package kz.dalbebex.payment.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodClickListener
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodItemDecoration
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsAdapter
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.dalbebex.R
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.payment.PaymentScreenRouter
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.observeNonNull
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val PAYMENT_METHODS_LIST_TYPE_KEY = "payment_methods_list_type"

private const val PAYMENT_METHODS_LIST_TITLE_KEY = "payment_methods_list_title"

private const val IS_EDIT_MODE_KEY = "is_edit_mode"

/**
 * Fraction of dimming behind the sheet, on the window's 0 to 1 scale.
 */
private const val DIALOG_DIM_AMOUNT = 0.4f

/**
 * Serves both as the list-type argument that selects group mode and as the item type picked out
 * when flattening.
 */
private const val PAYMENT_METHODS_LIST_TYPE_GROUP = "group"

class PaymentBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener, PaymentMethodClickListener {

    /**
     * Scoped to the host activity, so it is shared with the activity and with anything else taking
     * it from that activity's scope.
     */
    private val paymentServiceViewModel: PaymentServiceViewModel by sharedViewModel()

    private lateinit var paymentMethodsAdapter: PaymentMethodsAdapter

    private lateinit var paymentMethodsScreenTitle: TextView
    private lateinit var paymentMethodsLoadingProgressBar: ProgressBar
    private lateinit var emptyPaymentMethodsLayout: LinearLayout
    private lateinit var paymentMethodsRecyclerView: RecyclerView

    /**
     * Null when no type was passed, which means the primary list.
     */
    private var paymentMethodsListType: String? = null
    private var paymentMethodsListTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.DefaultTransparentDialogTheme
        )
        paymentMethodsListType = arguments?.getString(PAYMENT_METHODS_LIST_TYPE_KEY)
        paymentMethodsListTitle = arguments?.getString(PAYMENT_METHODS_LIST_TITLE_KEY)
        paymentMethodsAdapter = PaymentMethodsAdapter(this)
        // Writes the flag into the shared view model, replacing any earlier value; missing
        // arguments give false.
        paymentServiceViewModel.isEditMode = arguments?.getBoolean(IS_EDIT_MODE_KEY) ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Forces the expanded state on each show, so the sheet opens at full height instead of its
        // collapsed peek.
        dialog.setOnShowListener {
            if (it is BottomSheetDialog) {
                val bottomSheet = it.findViewById<FrameLayout>(kz.dalbebex.R.id.design_bottom_sheet)!!
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog already exists here because onCreateDialog runs before onCreateView.
        dialog?.window?.setDimAmount(DIALOG_DIM_AMOUNT)
        val view = inflater.inflate(
            R.layout.fragment_payment_bottom_sheet, container, false
        )
        view.findViewById<ImageButton>(R.id.fragment_payment_bottom_sheet_close_button).apply {
            setOnClickListener(this@PaymentBottomSheetFragment)
        }
        paymentMethodsScreenTitle = view.findViewById(R.id.fragment_payment_bottom_sheet_title)
        paymentMethodsLoadingProgressBar = view.findViewById(R.id.fragment_payment_bottom_sheet_progress_bar)
        emptyPaymentMethodsLayout = view.findViewById(R.id.empty_payment_methods_layout)
        paymentMethodsRecyclerView = view.findViewById<RecyclerView>(R.id.payment_methods_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = paymentMethodsAdapter
            addItemDecoration(PaymentMethodItemDecoration(requireContext()))
        }

        // Falls back to the generic label when no title argument was given.
        paymentMethodsScreenTitle.text = paymentMethodsListTitle ?: getString(R.string.payment_method_label)
        observeViewModel(paymentServiceViewModel)

        return view
    }

    override fun onPaymentMethodClick(paymentMethod: PaymentMethodViewData) {
        paymentServiceViewModel.onPaymentMethodClicked(paymentMethod)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.fragment_payment_bottom_sheet_close_button -> {
                dismiss()
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the sheet be added even after the activity saved its state,
     * where a normal commit would throw. Such an add can be lost if that state is later restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Each mode listens only to its own close event, so a primary close event does not close a
     * group sheet, and the reverse.
     */
    private fun observeViewModel(paymentServiceViewModel: PaymentServiceViewModel) {
        paymentServiceViewModel.paymentMethodsLiveData.observeNonNull(this, ::onPaymentMethodsListChange)
        paymentServiceViewModel.paymentMethodsLoadErrorLiveData.observe(this, ::onPaymentMethodsLoadError)
        paymentServiceViewModel.paymentScreenLiveData.observe(this, ::onShowPaymentScreen)
        if (paymentMethodsListType == PAYMENT_METHODS_LIST_TYPE_GROUP) {
            paymentServiceViewModel.additionalPaymentMethodsDialogCloseLiveData.observe(this, EventObserver(::onPaymentMethodsDialogClose))
        } else {
            paymentServiceViewModel.primaryPaymentMethodsDialogCloseLiveData.observe(this, EventObserver(::onPaymentMethodsDialogClose))
        }
    }

    /**
     * Hides the spinner and the empty layout and shows the list on every update, even when the
     * submitted list is empty.
     */
    private fun onPaymentMethodsListChange(paymentMethodsList: List<PaymentMethodViewData>) {
        if (paymentMethodsListType == PAYMENT_METHODS_LIST_TYPE_GROUP) {
            paymentMethodsAdapter.submitList(getGroupPaymentMethodsList(paymentMethodsList))
        } else {
            paymentMethodsAdapter.submitList(paymentMethodsList)
        }
        paymentMethodsLoadingProgressBar.isVisible = false
        emptyPaymentMethodsLayout.isVisible = false
        paymentMethodsRecyclerView.isVisible = true
    }

    /**
     * Without an attached context, the error is dropped.
     */
    private fun onPaymentMethodsLoadError(error: ResponseException) {
        context?.let { context ->
            showPaymentMethodsLoadError(context, error)
        }
    }

    /**
     * Without an attached activity, the screen is not shown.
     */
    private fun onShowPaymentScreen(paymentScreen: PaymentScreenRouter) {
        activity?.let { activity ->
            paymentScreen.show(activity)
        }
    }

    private fun showPaymentMethodsLoadError(context: Context, error: ResponseException) {
        Toast.makeText(context, error.localizedMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Keeps source order. For example, items [card, group with methods x and y, group with null
     * data] give [x, y]; input without group items gives an empty list.
     */
    private fun getGroupPaymentMethodsList(paymentMethods: List<PaymentMethodViewData>): List<PaymentMethodViewData> {
        val groupPaymentMethodsList = arrayListOf<PaymentMethodViewData>()
        paymentMethods.filter {
            it.type == PAYMENT_METHODS_LIST_TYPE_GROUP
        }.forEach {
            it.data?.methods?.apply {
                groupPaymentMethodsList.addAll(this)
            }
        }
        return groupPaymentMethodsList
    }

    /**
     * A false value leaves the sheet open.
     */
    private fun onPaymentMethodsDialogClose(isClosePaymentMethodsDialog: Boolean) {
        if (isClosePaymentMethodsDialog) {
            dismiss()
        }
    }

    companion object {
        /**
         * All defaults give a primary list with the default title and edit mode off; null strings
         * are stored as null and read back as null.
         */
        fun newInstance(paymentMethodsListType: String? = null, paymentMethodsListTitle: String? = null, isEditMode: Boolean = false): PaymentBottomSheetFragment =
            PaymentBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(PAYMENT_METHODS_LIST_TYPE_KEY, paymentMethodsListType)
                    putString(PAYMENT_METHODS_LIST_TITLE_KEY, paymentMethodsListTitle)
                    putBoolean(IS_EDIT_MODE_KEY, isEditMode)
                }
            }
    }
}
