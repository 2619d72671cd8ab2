/*
 * Builds the PaymentWebViewJavaScriptCallBack for a payment web view from caller parameters plus
 * scope bindings. The caller supplies the activity, toolbar handler, payment listener and deeplink
 * listener. The injected javaScriptDelegatesMap function turns the scope, activity, toolbar
 * handler and deeplink listener into String-keyed delegates. The payment listener goes straight to
 * the callback, together with the PaymentEventMapper and Jackson ObjectMapper taken from the
 * scope.
 */
package kz.albevo.payments.di

import androidx.activity.ComponentActivity
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.payments.domain.mappers.PaymentEventMapper
import kz.albevo.payments.presentation.paymentweb.PaymentJavaScriptEventListener
import kz.albevo.payments.presentation.paymentweb.PaymentWebViewJavaScriptCallBack
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webview_utils.domain.DeeplinkEventListener
import kz.albevo.webview_utils.presentation.ToolbarHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PaymentWebViewJavaScriptCallBackDefinition(private val javaScriptDelegatesMap: (Scope, ComponentActivity, ToolbarHandler, DeeplinkEventListener) -> Map<String, BaseJavaScriptEventDelegate>) : (Scope, ParametersHolder) -> PaymentWebViewJavaScriptCallBack {
    /**
     * The destructuring reads the first four parameters by position with the declared types, so
     * the caller must pass them in exactly that order.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PaymentWebViewJavaScriptCallBack {
        // parameters are passed as (activity, toolbar handler, payment listener, deeplink listener)
        val (activity: ComponentActivity, toolbarHandler: ToolbarHandler, listener: PaymentJavaScriptEventListener, deeplinkEventListener: DeeplinkEventListener) = params
        // The delegates-map function is called again on every invocation with this call's activity
        // and handlers, and the constructor arguments are positional.
        return PaymentWebViewJavaScriptCallBack(
            javaScriptDelegatesMap(scope, activity, toolbarHandler, deeplinkEventListener),
            listener,
            scope.get<PaymentEventMapper>(),
            scope.get<ObjectMapper>()
        )
    }
}
