/*
 * Starts a paid-service payment from a BFF action and, once the payment succeeds, runs a follow-up
 * action, logs analytics and notifies observers. performWithContext reads a payment URI, builds
 * the service, stores the activity, listener and custom data, and calls the payment facade. It
 * also subscribes to the activity's lifecycle and to the success LiveData of
 * PaymentServiceViewModel. onPaymentSuccess relies on that stored state: it logs, runs
 * onSuccessReaction, then clears it. The service field must be assigned in performWithContext
 * before any analytics call reads it.
 */
package kz.dalbebex.bff.action.payment

import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import java.lang.ref.WeakReference

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.bff.utilities.toSafeInt
import kz.dalbebex.payment.model.DalbebexService
import kz.dalbebex.payment.model.ServiceHelper
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.payment.view.PaymentScreenFacade
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.observer.Observable

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel

open class PaidServiceClickWithReactionAction(
    private val bffActionRegistry: BffActionRegistry,
    private val analyticsLogger: PaymentBffAnalyticsLogger,
    private val paidServiceActionObservable: Observable<Boolean>,
    private val funnelClickAnalyticsLogger: FunnelClickBffAnalyticsLogger,
) : BffAction, LifecycleObserver {
    private var activityReference: WeakReference<AppCompatActivity>? = null
    private var actionListener: BffActionListener? = null
    private var customData: Map<String, Any>? = null
    private lateinit var service: DalbebexService

    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        // If the context has no component, nothing runs and the method returns false.
        context.component?.let {
            val activity = context.uiViewActivity ?: return false
            // Both observers are registered before the URI is checked, so they stay in place even
            // when the method returns early below.
            observeLifeCycle(activity)
            observePaymentServiceViewModel(activity)

            // The first non-null "uri" wins: the context's own custom data, then the component
            // model's target, then the context's target.
            val paymentUri = context.customData?.get("uri")
                ?: context.componentModel?.target?.customData?.get("uri")
                ?: context.target?.customData?.get("uri")
                ?: return false
            val uri = Uri.parse(paymentUri.toString())

            val pathSegments = uri.pathSegments
            val price = uri.getQueryParameter(PRICE_KEY)
            val author = uri.getQueryParameter(AUTHOR_KEY) ?: ""
            // toBoolean gives true only for "true" in any letter case; any other value counts as
            // false.
            val isSalesScreen = uri.getQueryParameter(IS_SALES_SCREEN_KEY)?.toBoolean() ?: false

            // The path must hold at least three segments: advert id, storage id and service type.
            // For example, "/123/abc/base-sale" gives advertId 123, storageId "abc" and service
            // "base-sale". A non-numeric first segment makes toLong throw.
            val advertId = pathSegments[ADVERT_ID_KEY].toLong()
            val storageId = pathSegments[ADVERT_STORAGE_ID_KEY]
            // This state is kept for the success callback, which may arrive after this method has
            // returned.
            activityReference = WeakReference(activity)
            actionListener = listener
            customData = context.customData

            service = createDalbebexService(pathSegments[SERVICE_KEY], customData.orEmpty())
            // The service's own price is passed to toSafeInt as the fallback.
            service.price = price.toSafeInt(service.price)
            // Only real Boolean values count; a string such as "true" is read as false.
            val isEditMode = (customData?.get(IS_EDIT_MODE_KEY) as? Boolean) ?: false
            val shouldIgnoreStorage = (customData?.get(SHOULD_IGNORE_STORAGE) as? Boolean) ?: false

            val facade = activity.getKoinScope().get<PaymentScreenFacade>()
            facade.startPayment(
                activity = activity,
                service = service,
                advertId = advertId,
                advertStorageId = storageId!!,
                authorLocalId = author,
                isSalesScreen = isSalesScreen,
                isEditMode = isEditMode,
                shouldIgnoreStorage = shouldIgnoreStorage,
            )

            // This must run after service is assigned, because the logger reads it.
            sendClickAnalytics()
        }

        // Every path returns false; completion is reported later through the listener in
        // completeAction.
        return false
    }

    /**
     * After the activity is destroyed, completeAction no longer reaches the listener.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onContextDestroyed() {
        actionListener = null
    }

    /**
     * Nothing happens once the activity has been garbage-collected. Otherwise the update action
     * runs with the saved custom data, and then the listener is told the payment action finished.
     */
    open fun onSuccessReaction() {
        activityReference?.get()?.let { activity ->
            val context = DefaultBffActionContext(customData, null, activity, null, null)
            val action = bffActionRegistry.createCustomActionForIdentifier(
                BffIdentifier(UPDATE_ADVERT_IN_MY_ADVERT_LIST))

            action?.performWithContext(context)

            completeAction(BffIdentifier(PAYMENT_ACTION_IDENTIFIER))
        }
    }

    fun completeAction(identifier: BffIdentifier) {
        actionListener?.onActionFinished(identifier)
    }

    /**
     * Existing observers are removed first, so repeated clicks in the same activity do not stack
     * success handlers.
     */
    private fun observePaymentServiceViewModel(activity: AppCompatActivity) {
        activity.viewModel<PaymentServiceViewModel>().value.run {
            updateOnSuccessLiveData.removeObservers(activity)
            updateOnSuccessLiveData.observe(activity, EventObserver(::onPaymentSuccess))
        }
    }

    private fun observeLifeCycle(lifeCycleOwner: LifecycleOwner) {
        lifeCycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Analytics and the reaction both read customData, so the state is cleared only after both
     * have run.
     */
    private fun onPaymentSuccess(successPaymentData: SuccessPaymentData) {
        sendPaymentAnalytics(successPaymentData)
        onSuccessReaction()
        customData = null
        activityReference?.clear()
        activityReference = null

        paidServiceActionObservable.post(true)
    }
    private fun sendPaymentAnalytics(successPaymentData: SuccessPaymentData) {
        // Logging is skipped when the "logging" entry is missing or is not a Map.
        val loggingData = customData?.get(LOGGING_KEY) as? Map<String, String> ?: return

        analyticsLogger.logAction(
            loggingData = loggingData,
            paymentMethodName = successPaymentData.paymentMethodName,
            service = service,
            identifier = BffIdentifier(PAYMENT_ACTION_IDENTIFIER),
        )
    }

    private fun sendClickAnalytics() {
        val loggingData = customData?.get(LOGGING_KEY) as? Map<String, String> ?: return

        funnelClickAnalyticsLogger.logAction(
            loggingData = loggingData,
            service = service,
            identifier = BffIdentifier(LOGGER_CLICK_IDENTIFIER),
        )
    }

    /**
     * Only "base-sale" gets the indexed service entries attached.
     */
    private fun createDalbebexService(serviceType: String, customData: Map<String, Any>): DalbebexService {
        return if (serviceType == "base-sale") {
            ServiceHelper.getInstance().getService(serviceType).apply {
                services = customData.getServices()
            }
        } else {
            ServiceHelper.getInstance().getService(serviceType)
        }
    }

    // Collects the indexed "services[i]" entries of the custom data.
    private fun Map<String, Any>.getServices(): Map<String, String> {
        // The scan covers indices 0 through the map size. For example, keys uri, services[0] and
        // services[1] give size 3, so indices 0 to 3 are checked and two entries are kept, each
        // value converted with toString.
        return (0..size).filter { serviceIndex ->
            containsKey("services[${serviceIndex}]")
        }.associate { serviceIndex ->
            "services[${serviceIndex}]" to this["services[${serviceIndex}]"].toString()
        }
    }
}

/**
 * These identifiers are sent to the action registry, the listener and the loggers.
 */
private const val LOGGER_CLICK_IDENTIFIER = "logger:click"
private const val PAYMENT_ACTION_IDENTIFIER = "payment:paid-service-click"
private const val UPDATE_ADVERT_IN_MY_ADVERT_LIST = "advert:update-advert-in-my-advert-list"

/**
 * Positions in the URI path, not map keys.
 */
private const val ADVERT_ID_KEY = 0
private const val ADVERT_STORAGE_ID_KEY = 1
private const val SERVICE_KEY = 2

private const val PRICE_KEY = "price"
private const val AUTHOR_KEY = "author"
private const val IS_SALES_SCREEN_KEY = "is_sales_screen"
private const val IS_EDIT_MODE_KEY = "isEditMode"
private const val SHOULD_IGNORE_STORAGE = "shouldIgnoreStorage"
private const val LOGGING_KEY = "logging"
