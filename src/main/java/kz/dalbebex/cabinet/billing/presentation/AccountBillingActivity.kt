/*
 * Shows the user's account balance and bonus sums and routes to the recharge, bonus info and
 * payment history screens. The view model is built from three long extras on the launching intent;
 * onCreate inflates the layout, binds the views and subscribes to two LiveData streams. One stream
 * carries balance and bonus display states that recolour and fill the sums; the other carries
 * one-off actions that navigate, toggle the top progress bar or show a retry snackbar. Clicks go
 * to the view model, which answers through the action stream instead of the activity navigating on
 * its own.
 */
package kz.dalbebex.cabinet.billing.presentation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.paymentbill.PaymentBillRouter
import kz.albevo.payments.domain.delegates.OnBalanceFillSuccessActionDelegate
import kz.albevo.payments.stategies.success.EmptyBalanceFillSuccessActionStrategy
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.BalanceAccount
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.BonusInfoRouter
import kz.dalbebex.cabinet.billing.presentation.model.AccountBillingAction
import kz.dalbebex.cabinet.billing.presentation.model.AccountBillingArgs
import kz.dalbebex.cabinet.billing.presentation.model.AccountBillingViewData
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.includes.Helper
import kz.dalbebex.payment.view.AccountRechargeRouter
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class AccountBillingActivity : BaseDalbebexFragmentActivity(), View.OnClickListener {

    /**
     * Koin calls the parameter lambda when the view model is first created, so the intent extras
     * are read at that point and handed to the view model as AccountBillingArgs.
     */
    private val viewModel: AccountBillingViewModel by viewModel { parametersOf(getAccountBillingArgs()) }
    private val bonusInfoRouter: BonusInfoRouter by inject()
    private val paymentBillRouter: PaymentBillRouter by inject()
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen> by inject()
    /**
     * Injected holder whose success strategy is overwritten just before the recharge screen is
     * opened.
     */
    private val onBalanceFillSuccessActionDelegate: OnBalanceFillSuccessActionDelegate by inject()

    private lateinit var fillBalanceButton: Button
    private lateinit var balanceSumTextView: TextView
    private lateinit var balanceSumSignTextView: TextView
    private lateinit var bonusSumTextView: TextView
    private lateinit var bonusSumSignImageView: ImageView
    private lateinit var bonusInfoTextView: TextView
    private lateinit var paymentHistoryTextView: TextView
    private lateinit var bonusInfoGroup: Group
    private lateinit var smoothProgressBar: SmoothProgressBar
    private lateinit var billingInfoRootLayout: ConstraintLayout

    /**
     * Stays false until the first onResume, so the resume that directly follows onCreate does not
     * fetch data a second time.
     */
    private var isNeedToRefreshData = false

    override fun getAnalyticsScreen(): AnalyticsScreen {
        return BalanceAccount
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes this screen from the recorder after the base class has finished its own
        // teardown.
        analyticsScreenRecorder.remove(analyticsScreen)
    }

    /**
     * Each missing extra falls back to -1, so an intent without key_bonus_balance produces a bonus
     * value of -1 in the args rather than failing.
     */
    private fun getAccountBillingArgs(): AccountBillingArgs {
        return intent.let {
            val userBalanceCount = it.getLongExtra("key_user_balance", -1)
            val userBonusBalanceCount = it.getLongExtra("key_bonus_balance", -1)
            val userOldBalanceCount = it.getLongExtra("key_old_balance", -1)

            AccountBillingArgs(userBalanceCount, userBonusBalanceCount, userOldBalanceCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_account_billing)

        setUpToolbar()

        initViews()

        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        // Later resumes, for example coming back from the recharge or history screen, ask the view
        // model to reload the balance so the sums reflect any payment made there.
        if (isNeedToRefreshData) viewModel.requestBalanceInfo()

        isNeedToRefreshData = true
    }

    private fun setUpToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.activity_account_billing_toolbar)

        // The toolbar lookup may return null, in which case no title, action bar or up button is
        // set.
        toolbar?.let {
            it.setTitle(R.string.account_balance_and_payments)
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initViews() {
        fillBalanceButton = findViewById(R.id.activity_account_billing_fill_balance_button)
        balanceSumTextView = findViewById(R.id.activity_account_billing_sum)
        balanceSumSignTextView = findViewById(R.id.activity_account_billing_sum_sign)
        bonusSumTextView = findViewById(R.id.activity_account_billing_bonus_sum)
        bonusSumSignImageView = findViewById(R.id.activity_account_billing_bonus_sign)
        bonusInfoTextView = findViewById(R.id.activity_account_billing_bonuses_title)
        paymentHistoryTextView = findViewById(R.id.activity_account_billing_payment_history_title)
        bonusInfoGroup = findViewById(R.id.activity_account_billing_bonus_info_group)
        smoothProgressBar = findViewById(R.id.layout_progress_bar_top)
        billingInfoRootLayout = findViewById(R.id.activity_account_billing_info_layout)

        // All three clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        fillBalanceButton.setOnClickListener(this)
        bonusInfoTextView.setOnClickListener(this)
        paymentHistoryTextView.setOnClickListener(this)
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Both observers are bound to this activity's lifecycle, so updates are only delivered
            // while it is at least started.
            accountBillingViewLiveData.observe(this@AccountBillingActivity, ::handleAccountBillingViewData)

            accountBillingActionLiveData.observe(this@AccountBillingActivity, ::handleAccountBillingActions)
        }
    }

    /**
     * Balance and bonus states arrive separately on the same stream, and each one updates only its
     * own views; null or any other state is ignored.
     */
    fun handleAccountBillingViewData(accountBillingViewData: AccountBillingViewData?) {
        when (accountBillingViewData) {
            is AccountBillingViewData.BalanceSumStatus -> setBalanceView(accountBillingViewData)
            is AccountBillingViewData.BonusSumStatus -> setBonusView(accountBillingViewData)
            else -> Unit
        }
    }

    private fun setBalanceView(accountBalanceViewData: AccountBillingViewData.BalanceSumStatus) {
        setBalanceViewStatus(accountBalanceViewData.isActive)
        balanceSumTextView.text = accountBalanceViewData.balanceFormatted
    }

    private fun setBalanceViewStatus(isActive: Boolean) {
        // An active balance turns both the amount and its currency sign green; otherwise both use
        // the normal text colour, so the two always match.
        val colorInt = if (isActive) R.color.colorGreen else R.color.colorText
        val color = ContextCompat.getColor(this, colorInt)

        balanceSumTextView.setTextColor(color)
        balanceSumSignTextView.setTextColor(color)
    }

    private fun setBonusView(accountBonusViewData: AccountBillingViewData.BonusSumStatus) {
        setBonusViewStatus(accountBonusViewData.isActive)
        bonusSumTextView.text = accountBonusViewData.bonusFormatted
    }

    private fun setBonusViewStatus(isActive: Boolean) {
        // An active bonus shows a green amount and the coloured sign and hides the bonus info
        // group; an inactive one greys the amount and sign and shows the group.
        if (isActive) {
            bonusSumTextView.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))
            bonusSumSignImageView.setImageResource(R.drawable.ic_account_billing_bonus_sign)

            bonusInfoGroup.gone()
        } else {
            bonusSumTextView.setTextColor(ContextCompat.getColor(this, R.color.colorText))
            bonusSumSignImageView.setImageResource(R.drawable.ic_account_billing_bonus_grey_sign)

            bonusInfoGroup.visible()
        }
    }

    /**
     * One-off commands from the view model; each branch maps to exactly one UI effect.
     */
    fun handleAccountBillingActions(action: AccountBillingAction) {
        when (action) {
            is AccountBillingAction.OpenBalanceFillAction -> openFillBalanceActivity()
            is AccountBillingAction.OpenBonusInfoAction -> openBonusInfoActivity()
            is AccountBillingAction.ShowError -> showError()
            is AccountBillingAction.ShowSmoothProgressBar -> handleSmoothProgressBarStatus(true)
            is AccountBillingAction.HideSmoothProgressBar -> handleSmoothProgressBarStatus(false)
            is AccountBillingAction.OpenPaymentHistoryAction -> openBalanceHistory(action)
        }
    }

    private fun openFillBalanceActivity() {
        // The shared delegate's strategy is set before the recharge screen starts, so whatever
        // reads the delegate after a successful top-up finds the empty strategy rather than one
        // left there by another screen.
        onBalanceFillSuccessActionDelegate.successActionStrategy = EmptyBalanceFillSuccessActionStrategy

        startActivity(AccountRechargeRouter().createIntent(this))
    }

    private fun openBonusInfoActivity() {
        startActivity(bonusInfoRouter.createIntent(this))
    }

    private fun showError() {
        // The snackbar's retry button repeats the balance request, which can produce this error
        // again if the connection is still down.
        Helper.showSnackbar(rootView,
            resources.getString(R.string.no_connection),
            R.string.retry) {
            viewModel.requestBalanceInfo()
        }
    }

    /**
     * Only an explicit true shows the bar; false and null both hide it.
     */
    private fun handleSmoothProgressBarStatus(isLoading: Boolean?) {
        if (isLoading == true) smoothProgressBar.visible()
        else smoothProgressBar.gone()
    }

    private fun openBalanceHistory(action: AccountBillingAction.OpenPaymentHistoryAction) {
        // The history page address and extra request headers come from the action, so the view
        // model decides what the payment bill screen loads.
        val balanceHistoryIntent = paymentBillRouter.createIntent(this, action.url, action.extraHeaders)

        startActivity(balanceHistoryIntent)
    }

    override fun onClick(view: View?) {
        // A null view yields a null id, which matches no branch, so the click is ignored.
        when (view?.id) {
            fillBalanceButton.id -> viewModel.onBalanceFillButtonClick()
            bonusInfoTextView.id -> viewModel.onBonusInfoButtonClick()
            paymentHistoryTextView.id -> viewModel.onPaymentHistoryClicked()
        }
    }
}
