/*
 * Collects a top-up amount, offers preset amounts and a bonus preview, and opens payment method
 * selection for that amount. Typed text and preset taps go to BalanceFillAmountViewModel, which
 * sends back the amount, bonus, button state, progress, dialogs and navigation through LiveData
 * observed from onCreate. One-shot events are wrapped in EventObserver. Dependencies come from the
 * Koin scope, and the view model's parameters come from intent extras. A billing lifecycle
 * observer is attached for the activity's lifetime. Sign-in and payment flows report back through
 * onActivityResult, and an app-update dialog is shown or dismissed according to statuses from
 * UpdateAppViewModel.
 */
package kz.albevo.payments.presentation.balancefill

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.payments.R
import kz.albevo.payments.domain.delegates.OnNavigateToHistoryActionDelegate
import kz.albevo.payments.domain.delegates.OnOpenBalanceFillActionDelegate
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.models.balancefillscreen.AmountPreset
import kz.albevo.payments.domain.models.balancefillscreen.BalanceFillScreenData
import kz.albevo.payments.presentation.AbstractTextWatcher
import kz.albevo.payments.presentation.BalanceFillListener
import kz.albevo.payments.presentation.DecimalSpacesTextWatcher
import kz.albevo.payments.presentation.ErrorHandler
import kz.albevo.payments.presentation.OutlineProvider
import kz.albevo.payments.presentation.PaymentResultScreenCoordinator
import kz.albevo.payments.presentation.RemoveLeadingZerosTextWatcher
import kz.albevo.payments.presentation.balancefill.bonus.BonusesInfoBottomSheetFragment
import kz.albevo.payments.presentation.balancefill.models.PaymentMethodsDialogState
import kz.albevo.payments.presentation.billing.BillingClientLifecycle
import kz.albevo.payments.presentation.paymentmethods.InAppPaymentResultProcessor
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsBottomSheetFragment
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsBottomSheetFragmentRouter
import kz.albevo.payments.stategies.success.EmptyNavigateToHistoryActionStrategy
import kz.albevo.payments.utils.EventObserver
import kz.albevo.payments.utils.addDecimalSpaces
import kz.albevo.payments.utils.observeNonNull
import kz.albevo.payments.utils.observeNullable
import kz.albevo.payments.utils.removeNonDigitSymbols
import kz.albevo.payments.utils.removeSpaces
import kz.albevo.payments.utils.setAllOnClickListener
import kz.albevo.payments.utils.setCursorToEndPosition
import kz.albevo.payments.utils.setGone
import kz.albevo.payments.utils.setVisible
import kz.albevo.sdk.util.extension.view.showKeyboard
import kz.albevo.sdk.util.locale.LocaleContextCompat
import kz.albevo.updatenotifier.presentation.UpdateAppRouter
import kz.albevo.updatenotifier.presentation.UpdateAppStatus
import kz.albevo.updatenotifier.presentation.UpdateAppViewModel

/**
 * Request code for the sign-in screen opened before paying; onNavigate passes the same value as
 * the literal 0, and a result other than RESULT_OK for it closes this screen.
 */
private const val REQUEST_CODE_AUTH_BEFORE_PAY = 0
/**
 * Fragment manager tag for the bonuses info bottom sheet.
 */
private const val BONUSES_INFO_BOTTOM_SHEET = "bonuses_info_bottom_sheet"
/**
 * Fragment manager tag for the payment methods bottom sheet.
 */
private const val PAYMENT_METHODS_BOTTOM_SHEET_DIALOG = "payment_methods_bottom_sheet_dialog"

/**
 * Значение смещения тени от кнопки "Выбрать способ оплаты"
 */
private const val CHOOSE_PAYMENT_METHOD_BUTTON_SHADOW_SHIFT_Y = 0f

/**
 * Увеличение тени кнопки "Выбрать способ оплаты" по оси X
 */
private const val CHOOSE_PAYMENT_METHOD_BUTTON_SHADOW_SCALE_X = 1f

/**
 * Увеличение тени кнопки "Выбрать способ оплаты" по оси Y
 */
private const val CHOOSE_PAYMENT_METHOD_BUTTON_SHADOW_SCALE_Y = 0.95f

/**
 * Радиус скругления кнопки "Выбрать способ оплаты"
 */
private const val CHOOSE_PAYMENT_METHOD_BUTTON_CORNER_RADIUS = 6f

/**
 * Also implements BalanceFillListener; its onChoosePaymentMethodClicked is reached from this
 * class's own click handler for the choose button.
 */
internal class BalanceFillAmountActivity : AppCompatActivity(), BalanceFillListener,
    View.OnClickListener {

    /**
     * Added as a lifecycle observer in onCreate and removed in onDestroy, so it follows this
     * activity's lifecycle.
     */
    private val billingClientLifecycle: BillingClientLifecycle by lazy {
        getKoinScope().get()
    }

    /**
     * Its parseIntent result is handed to the view model in onCreate.
     */
    private val balanceFillIntentParser: BalanceFillIntentParser by lazy {
        getKoinScope().get()
    }

    /**
     * Created with the intent extras built by getParametersOf as its parameters.
     */
    private val balanceFillAmountViewModel: BalanceFillAmountViewModel by viewModel {
        getParametersOf()
    }

    private val onNavigateToHistoryActionDelegate: OnNavigateToHistoryActionDelegate by lazy {
        getKoinScope().get()
    }

    /**
     * Emits app update statuses; its updateMessageDialogStatus flag decides in onResume whether
     * the update dialog stays open.
     */
    private val updateAppViewModel: UpdateAppViewModel by lazy { getKoinScope().get() }
    private val updateAppRouter: UpdateAppRouter by lazy { getKoinScope().get() }

    private val onOpenBalanceFillActionDelegate: OnOpenBalanceFillActionDelegate by lazy {
        getKoinScope().get()
    }

    private val inAppPaymentResultProcessor: InAppPaymentResultProcessor by lazy {
        getKoinScope().get()
    }

    /**
     * Builds the sign-in intent used for SignInForPurchase navigation.
     */
    private val authRouter: AuthRouter by lazy { getKoinScope().get() }

    /**
     * Unlike the lazy fields, this one is resolved when the activity object is constructed, before
     * onCreate runs.
     */
    private val appLaunchAnalyticsLogger: AppLaunchAnalyticsLogger =
        getKoinScope().get()

    /**
     * These views are bound in onCreate and must not be touched before it.
     */
    private lateinit var topProgressBar: ProgressBar
    private lateinit var amountEditText: EditText
    private lateinit var currencyTextView: TextView
    private lateinit var bonusTextView: TextView
    private lateinit var choosePaymentMethodButton: Button
    private lateinit var presetsContainer: ViewGroup
    private lateinit var bonusInfoGroup: Group

    /**
     * Holds the last update dialog created by showUpdateDialog; it is dismissed on the Hide
     * status, or on resume when no update message is pending.
     */
    private var dialogFragment: DialogFragment? = null
    /**
     * Set once a payment result screen has been opened; it makes back navigation report RESULT_OK
     * to the caller.
     */
    private var isBalanceFillResultAvailable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(billingClientLifecycle)
        setContentView(R.layout.activity_balance_fill_amount)
        initToolbar(R.id.activity_balance_fill_amount_toolbar)
        supportFragmentManager.addOnBackStackChangedListener(backStackChangedListener)
        // The view model learns whether this is a restore and gets the parsed intent before any
        // observer is attached, so its state is ready when observation starts.
        balanceFillAmountViewModel.onViewCreate(savedInstanceState != null, balanceFillIntentParser.parseIntent(intent))

        topProgressBar =
            findViewById(R.id.activity_balance_fill_amount_top_progress_bar)
        amountEditText = findViewById(R.id.activity_balance_fill_amount_value_edit_text)
        currencyTextView = findViewById(R.id.activity_balance_fill_currency)
        bonusTextView = findViewById(R.id.activity_balance_fill_bonus_text)
        choosePaymentMethodButton =
            findViewById(R.id.activity_balance_fill_amount_choose_payment_method_button)
        presetsContainer = findViewById(R.id.activity_balance_fill_amount_presets_container)
        bonusInfoGroup = findViewById(R.id.activity_balance_fill_bonus_info_group)

        // Watchers run in registration order: leading zeros are stripped first, the amount is
        // reported next, and decimal spaces are inserted last.
        amountEditText.addTextChangedListener(RemoveLeadingZerosTextWatcher())
        amountEditText.addTextChangedListener(amountEditTextWatcher)
        amountEditText.addTextChangedListener(DecimalSpacesTextWatcher())
        choosePaymentMethodButton.setOnClickListener(this)
        bonusInfoGroup.setAllOnClickListener(::onBonusesInfoClick)

        // Replaces the button's outline with one from OutlineProvider built from the constants
        // above, which shape its shadow.
        setCustomElevationToButtons()
        // Observation starts only after all views are bound, because LiveData delivers current
        // values to new observers right away and these callbacks write to those views.
        observeBalanceFillAmountViewModel(balanceFillAmountViewModel)
        updateAppViewModel.onScreenCreated()

        updateAppViewModel.updateAppStatusLiveData.observeNonNull(this) {
            handleStartMessageDialogStatus(it)
        }

        // Receives the saved state, so it can tell a fresh launch from a recreation.
        appLaunchAnalyticsLogger.handleEvent(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Posted so that the keyboard request runs after the field is laid out and attached.
        amountEditText.post { amountEditText.showKeyboard() }
        // While an update message dialog is pending it stays open; otherwise any stored update
        // dialog is dismissed.
        if (updateAppViewModel.updateMessageDialogStatus) {
            return
        }
        dialogFragment?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.removeOnBackStackChangedListener(backStackChangedListener)
        lifecycle.removeObserver(billingClientLifecycle)
    }

    /**
     * If no payment result screen was shown, no result is set, so the caller gets the default
     * RESULT_CANCELED.
     */
    override fun onBackPressed() {
        if (isBalanceFillResultAvailable) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The history menu is inflated only when the history navigation strategy is not
        // EmptyNavigateToHistoryActionStrategy.
        if (!shouldHandleOptionMenu()) {
            return super.onCreateOptionsMenu(menu)
        }
        menuInflater.inflate(R.menu.activity_balance_fill_amount_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.activity_balance_fill_amount_menu_item_history -> {
                balanceFillAmountViewModel.onHistoryMenuItemClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Only the choose-payment button is registered with this listener; clicks with any other id
     * are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.activity_balance_fill_amount_choose_payment_method_button -> {
                onChoosePaymentMethodClicked()
            }
        }
    }

    /**
     * Spaces inserted by the formatting watcher are stripped before parsing, so "1 500" becomes
     * 1500; a blank field does nothing.
     */
    override fun onChoosePaymentMethodClicked() {
        val amountRawString = amountEditText.text.toString()
        if (amountRawString.isBlank()) {
            return
        }

        val amount = amountRawString.removeSpaces().toLong()
        balanceFillAmountViewModel.onChoosePaymentMethodButtonClicked(amount)
    }

    /**
     * The three checks are independent, and each matches its own request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A sign-in that returns anything other than RESULT_OK closes this screen.
        if (requestCode == REQUEST_CODE_AUTH_BEFORE_PAY && resultCode != Activity.RESULT_OK) {
            finish()
        }

        // The result for request code 50 is passed on only as a flag saying whether it was
        // RESULT_OK.
        if (requestCode == 50) {
            handleKaspiPaymentResult(resultCode)
        }

        // Results for request code 1234 go, together with their data, to the in-app payment result
        // processor.
        if (requestCode == 1234) {
            inAppPaymentResultProcessor.processResult(resultCode, data)
        }
    }

    /**
     * Wraps the incoming context through LocaleContextCompat and applies that context's
     * configuration before calling super, so resources use the wrapped locale; a null base gives a
     * null context and configuration.
     */
    override fun attachBaseContext(newBase: Context?) {
        val localeContextCompat by lazy { getKoinScope().get<LocaleContextCompat>() }
        val context = newBase?.let { localeContextCompat.wrap(it) }
        applyOverrideConfiguration(context?.resources?.configuration)
        super.attachBaseContext(context)
    }

    private fun observeBalanceFillAmountViewModel(model: BalanceFillAmountViewModel) {
        model.balanceFillScreenDataLiveData.observeNonNull(
            this,
            ::onBalanceFillScreenDataReceived
        )
        // paymentResultScreenLiveData is nullable, and when it is null nothing is observed for
        // payment result screens.
        model.paymentResultScreenLiveData?.observe(this, EventObserver(::onPaymentResultScreenOpen))
        model.apiResponseExceptionLiveData.observe(this, EventObserver(::onApiResponseException))
        model.amountLiveData.observeNonNull(this, ::onAmountChanged)
        model.bonusLiveData.observeNullable(this, ::onBonusDataReceived)
        model.choosePaymentMethodButtonStateLiveData.observeNonNull(
            this,
            ::onChoosePaymentMethodButtonState
        )
        model.paymentMethodsDialogStateLiveData.observe(
            this,
            EventObserver(::onPaymentMethodsDialogOpen)
        )
        model.bonusesInfoDialogStateLiveData.observe(
            this,
            EventObserver(::onBonusesInfoDialogOpen)
        )
        model.progressStateLiveData.observeNonNull(this, ::onProgressStateChanged)
        model.navigationLiveData.observe(this, EventObserver(::onNavigate))
    }

    /**
     * Preset buttons carry their amount as a Long tag set in getAmountPresetButtonView; any other
     * tag is ignored.
     */
    private fun onAmountPresetClick(view: View) {
        val amount = view.tag as? Long
        amount?.let { balanceFillAmountViewModel.onAmountPresetClicked(amount) }
    }

    private fun onBonusesInfoClick(view: View) {
        balanceFillAmountViewModel.onBonusesInfoButtonClicked()
    }

    /**
     * A null bonus hides both the text and the info group. Otherwise the bonus is passed through
     * addDecimalSpaces, put into the format string, and both views are shown.
     */
    private fun showBonus(bonusData: Int?) {
        if (bonusData == null) {
            bonusTextView.setGone()
            bonusInfoGroup.setGone()
            return
        }

        val text = getString(
            R.string.activity_balance_fill_amount_bonus_text_fmt,
            bonusData.toString().addDecimalSpaces()
        )
        bonusTextView.text = text

        bonusTextView.setVisible()
        bonusInfoGroup.setVisible()
    }

    /**
     * setText runs all three watchers again, so the value also reaches the view model through
     * amountEditTextWatcher. The cursor then moves to the end, and the open-balance-fill delegate
     * is notified on every amount update.
     */
    private fun onAmountChanged(amount: Long) {
        amountEditText.setText(amount.toString())
        amountEditText.setCursorToEndPosition()
        onOpenBalanceFillActionDelegate.handle(this)
    }

    private fun onBalanceFillScreenDataReceived(balanceFillScreenData: BalanceFillScreenData) {
        setupAmountPresets(balanceFillScreenData.presets)
    }

    /**
     * The container is cleared first so that repeated screen data does not duplicate buttons; the
     * buttons follow the order of the presets.
     */
    private fun setupAmountPresets(presets: List<AmountPreset>) {
        presetsContainer.removeAllViews()
        for (preset in presets) {
            val amountPresetButton = getAmountPresetButtonView(preset.value, presetsContainer)
            presetsContainer.addView(amountPresetButton)
        }
    }

    private fun onBonusesInfoDialogOpen(shouldOpen: Boolean) {
        if (!shouldOpen) {
            return
        }

        // A new sheet instance is shown for each open event that arrives with true.
        BonusesInfoBottomSheetFragment()
            .show(supportFragmentManager, BONUSES_INFO_BOTTOM_SHEET)
    }

    /**
     * The flag is set before the coordinator opens the result screen, so a later back press
     * reports RESULT_OK.
     */
    private fun onPaymentResultScreenOpen(screenCoordinator: PaymentResultScreenCoordinator) {
        isBalanceFillResultAvailable = true
        screenCoordinator.invoke(this)
    }

    private fun onBonusDataReceived(bonusData: Int?) {
        showBonus(bonusData)
    }

    /**
     * SignInForPurchase starts the auth screen for a result with request code 0, which
     * onActivityResult handles.
     */
    private fun onNavigate(balanceFillAmountNavigation: BalanceFillAmountNavigation) {
        when (balanceFillAmountNavigation) {
            is BalanceFillAmountNavigation.BalanceHistory -> {
                onNavigateToHistoryActionDelegate.handle()
            }
            is BalanceFillAmountNavigation.SignInForPurchase -> {
                startActivityForResult(
                    authRouter.createIntent(
                        context = this,
                        authSource = balanceFillAmountNavigation.authSource
                    ),
                    0
                )
            }
        }
    }

    private fun onProgressStateChanged(isProgress: Boolean) {
        if (isProgress) {
            topProgressBar.setVisible()
        } else {
            topProgressBar.setGone()
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy; it forwards every back stack change to each
     * PaymentMethodsBottomSheetFragment currently in the fragment manager.
     */
    private val backStackChangedListener = FragmentManager.OnBackStackChangedListener {
        // Передаём изменения бэкстека в onBackStackChanged у PaymentMethodsBottomSheetFragment
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is PaymentMethodsBottomSheetFragment) {
                fragment.onBackStackChanged()
            }
        }
    }

    /**
     * The currency label color follows the button state: primary text when enabled, secondary when
     * disabled.
     */
    private fun onChoosePaymentMethodButtonState(isEnabled: Boolean) {
        choosePaymentMethodButton.isEnabled = isEnabled
        val textColorId = if (isEnabled) R.color.text_primary else R.color.text_secondary
        currencyTextView.setTextColor(ContextCompat.getColor(this, textColorId))
    }

    /**
     * The amount is read again from the field, not from the dialog state. The sheet is skipped
     * when the state says not to open it or when the field is blank.
     */
    private fun onPaymentMethodsDialogOpen(dialogState: PaymentMethodsDialogState) {
        if (!dialogState.shouldOpenDialog) return
        val amountRawString = amountEditText.text.toString()
        if (amountRawString.isBlank()) return
        val amount = amountRawString.removeSpaces()?.toLong() ?: return
        val paymentMethodsBottomSheetDialog = PaymentMethodsBottomSheetFragmentRouter()
            .createFragment(paymentAmount = amount, advertId = dialogState.advertId)
        paymentMethodsBottomSheetDialog.show(
            supportFragmentManager,
            PAYMENT_METHODS_BOTTOM_SHEET_DIALOG
        )
    }

    private fun onApiResponseException(responseException: ResponseException) {
        ErrorHandler.showToastResponseExceptionMessage(this, responseException)
    }

    /**
     * Inflated without being attached, so the caller adds it; the Long tag is what
     * onAmountPresetClick reads back.
     */
    private fun getAmountPresetButtonView(amount: Long, viewGroup: ViewGroup): View {
        return (layoutInflater.inflate(
            R.layout.layout_amount_preset_button,
            viewGroup,
            false
        ) as TextView).apply {
            tag = amount
            text = amount.toString()
            setOnClickListener(::onAmountPresetClick)
        }
    }

    /**
     * Turns the typed text into a Long: spaces and non-digit characters are removed, and a blank
     * or null result becomes 0. For example, "2 500" gives 2500 and "" gives 0.
     */
    private val amountEditTextWatcher = object : AbstractTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            val amount = editable.removeSpaces().removeNonDigitSymbols().let {
                if (it?.isBlank() == true) {
                    null
                } else {
                    it?.toLong()
                }
            } ?: 0L
            balanceFillAmountViewModel.onAmountChanged(amount)
        }
    }

    private fun initToolbar(toolbarId: Int) {
        val toolbar = findViewById<View>(toolbarId) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.activity_balance_fill_screen_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setCustomElevationToButtons() {
        choosePaymentMethodButton.outlineProvider = OutlineProvider(
            resources,
            scaleX = CHOOSE_PAYMENT_METHOD_BUTTON_SHADOW_SCALE_X,
            scaleY = CHOOSE_PAYMENT_METHOD_BUTTON_SHADOW_SCALE_Y,
            yShift = CHOOSE_PAYMENT_METHOD_BUTTON_SHADOW_SHIFT_Y,
            cornerRadius = CHOOSE_PAYMENT_METHOD_BUTTON_CORNER_RADIUS
        )
    }

    private fun shouldHandleOptionMenu(): Boolean {
        return onNavigateToHistoryActionDelegate.navigateToHistoryActionStrategy !is
                EmptyNavigateToHistoryActionStrategy
    }

    /**
     * Koin parameters are positional, so this order must match what the view model expects: amount
     * (0 if absent), advert id (-1 if absent), and auth source (null if absent).
     */
    private fun getParametersOf(): ParametersHolder {
        return parametersOf(
            intent.getLongExtra("payment_amount", 0),
            intent.getLongExtra("advert_id", -1L),
            intent.getStringExtra("auth_source")
        )
    }

    /**
     * Error and Emergency show the update dialog, Hide dismisses the last one, and every other
     * status is ignored.
     */
    private fun handleStartMessageDialogStatus(updateAppStatus: UpdateAppStatus) {
        when (updateAppStatus) {
            UpdateAppStatus.Error,
            UpdateAppStatus.Emergency -> {
                showUpdateDialog()
            }
            UpdateAppStatus.Hide -> {
                dialogFragment?.dismiss()
            }
            else -> {}
        }
    }

    /**
     * Each call replaces the stored reference, so only the latest dialog can be dismissed through
     * dialogFragment later.
     */
    private fun showUpdateDialog() {
        dialogFragment = updateAppRouter.createDialog()
        dialogFragment?.show(supportFragmentManager, dialogFragment?.tag)
    }

    /**
     * The view model receives only whether the result code was RESULT_OK.
     */
    private fun handleKaspiPaymentResult(resultCode: Int) {
        balanceFillAmountViewModel.onKaspiPaymentResultReceived(
            success = resultCode == Activity.RESULT_OK
        )
    }
}
