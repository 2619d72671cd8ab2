/*
 * Shows a short screen for one advert by rendering a server-driven component tree into a frame
 * layout, with services and view models supplied by Koin. The advert data is built lazily from
 * intent extras and handed to the advert view model, which onCreate starts, asks to delete the
 * badge count for the storage type, and then asks to load the package. Loading, error, data,
 * payment and archive-closing events come back through LiveData observers. A load error or a
 * missing connection clears the rendered views and shows a retry button that requests the package
 * again. Actions fired by rendered components return through performAction.
 */
package kz.dalbebex.cabinet.presentation.view

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.archivereason.presentation.ArchiveReasonsViewModel
import kz.dalbebex.bff.FrameComponentModelLayout
import kz.dalbebex.cabinet.presentation.AdvertShortViewModel
import kz.dalbebex.cabinet.presentation.model.AdvertShortViewData
import kz.dalbebex.includes.Helper
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.Util
import kz.albevo.archextension.extensions.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AdvertShortActivity : BaseDalbebexFragmentActivity(), BffActionPerformer {
    private val componentRenderer by inject<BffComponentRenderer>()
    private val actionRegistry by inject<BffActionRegistry>()
    private val mainActivityRouter by inject<MainActivityRouter>()
    /**
     * The view model is built with advertShortViewData as a parameter, so that lazy value is first
     * read when the view model is created in onCreate.
     */
    private val advertShortViewModel by viewModel<AdvertShortViewModel> {
        parametersOf(advertShortViewData)
    }
    private val paymentServiceViewModel by viewModel<PaymentServiceViewModel>()
    private val archiveReasonsViewModel by viewModel<ArchiveReasonsViewModel>()
    private lateinit var componentLayout: FrameComponentModelLayout
    private lateinit var loadingErrorTextView: TextView
    private lateinit var retryButton: Button

    /**
     * Missing string extras become empty strings and a missing "id" becomes -1, so construction
     * never fails on an incomplete intent.
     */
    private val advertShortViewData by lazy {
        val intent = intent
        val advertId = intent.getStringExtra("advert_id") ?: ""
        val type = intent.getStringExtra("type") ?: ""
        val cabinetType = intent.getIntExtra("id", -1)
        val advertStatus = "advertStatus"
        AdvertShortViewData(advertId, type, cabinetType, advertStatus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_advert_short)
        // initView must run before requestPackage, because the offline path writes to the lateinit
        // error views and would otherwise fail on uninitialized properties.
        initView()
        advertShortViewModel.onStart()
        advertShortViewModel.deleteBadgeCount(advertShortViewData.storageType)
        requestPackage()
        setupListeners()
        observeViewModel()
    }

    override fun performAction(
        identifier: BffIdentifier,
        componentModel: BffComponentModel?,
        customData: Map<String, Any>?,
        component: BffComponent?,
        actionListener: BffActionListener?
    ): Boolean {
        // When the registry has no action for the identifier, the call returns false, which
        // reports the action as not handled.
        val action = actionRegistry.createCustomActionForIdentifier(identifier)
        val context = DefaultBffActionContext(
            customData = customData,
            componentModel = componentModel,
            uiViewActivity = this,
            component = component,
            target = null
        )
        return action?.performWithContext(context, actionListener) ?: false
    }

    /**
     * With any fragment on the back stack, the whole stack is popped inclusively and the activity
     * finishes, so back never steps to an earlier fragment here.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            this.finish()
        }
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.layout_frame_component_model_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        componentLayout = findViewById(R.id.activity_advert_short_component_layout)
        loadingErrorTextView = findViewById(R.id.layout_frame_component_loading_error_textview)
        retryButton = findViewById(R.id.layout_frame_component_button_retry)
    }

    private fun setupListeners() {
        retryButton.setOnClickListener {
            requestPackage()
        }
    }

    private fun observeViewModel() {
        observeNonNull(advertShortViewModel.packageLoadingLiveData, this, ::onPackageLoading)
        // Every error event replaces the rendered content with the server-error message and the
        // retry button.
        advertShortViewModel.packageLoadingErrorLiveData.observe(this, EventObserver {
            displayLoadingError(R.string.error_server_request)
        })
        observeNonNull(advertShortViewModel.observableBffViewModelLiveData, this, ::onDataLoaded)
        observeNonNull(paymentServiceViewModel.paymentSuccessMessageLiveData, this, ::onPaymentSuccessMessage)
        // A successful payment reloads the package, so the rendered screen is rebuilt from fresh
        // data.
        paymentServiceViewModel.paymentSuccessLiveData.observe(this, Observer {
            requestPackage()
        })
        archiveReasonsViewModel.closeAdvertScreenLiveData.observe(this, EventObserver {
            handleScreenClosing()
        })
    }

    private fun requestPackage() {
        // When offline, the view model is not called at all and the no-connection message is shown
        // instead.
        if (Util.isOnline()) {
            advertShortViewModel.requestPackage()
        } else {
            displayLoadingError(R.string.no_connection)
        }
    }

    private fun displayLoadingError(@StringRes errorRes: Int) {
        // Clearing the container first keeps the error text from appearing next to stale
        // components.
        componentLayout.view.removeAllViews()
        loadingErrorTextView.text = getString(errorRes)
        loadingErrorTextView.show()
        retryButton.show()
    }

    private fun onDataLoaded(bffComponentModel: BffComponentModel?) {
        // A null model leaves the current content and toolbar unchanged.
        if (bffComponentModel == null) return

        // Old views are removed before rendering, so repeated loads after a retry or a payment
        // replace the tree instead of stacking a second one.
        componentLayout.view.removeAllViews()
        val component = componentRenderer.renderComponent(
            componentModel = bffComponentModel,
            parentViewGroup = componentLayout.view,
            bffActionPerformer = this,
            lifecycleOwner = this
        )
        // After the view is added, the toolbar title is set from the "toolbar_text" attribute only
        // when it is a String; otherwise the empty title from initView remains.
        componentLayout.view.addView(component.view)

        (bffComponentModel.attributes["toolbar_text"] as? String)?.let { title ->
            supportActionBar?.title = title
        }
    }

    private fun onPackageLoading(loading: Boolean?) {
        // A true value hides any earlier error and retry button before showing progress; false or
        // null only hides the progress bar.
        if (loading == true) {
            hideLoadingError()
            componentLayout.progressBar.setVisible()
        } else {
            componentLayout.progressBar.setGone()
        }
    }

    private fun hideLoadingError() {
        loadingErrorTextView.hide()
        retryButton.hide()
    }

    private fun onPaymentSuccessMessage(@StringRes messageResId: Int) {
        Helper.showLongSnackbar(rootView, getString(messageResId))
    }

    private fun handleScreenClosing() {
        // When this activity is the task root, the main screen is started before finishing, so the
        // task still has a screen afterwards.
        if (isTaskRoot) {
            val intent = mainActivityRouter.createIntent(this)
            startActivity(intent)
        }
        finish()
    }
}
