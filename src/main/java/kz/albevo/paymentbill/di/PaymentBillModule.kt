/*
 * Builds a Koin module that wires the payment bill screen: a view model made from a URL and
 * headers, a router, a web view client bound to a controller, and a JavaScript object handler.
 * Runtime values arrive as Koin parameters at resolution time. The JavaScript delegate map comes
 * from a caller-supplied lambda run inside the resolving scope.
 */
package kz.albevo.paymentbill.di

import androidx.activity.ComponentActivity
import kz.albevo.paymentbill.PaymentBillRouter
import kz.albevo.paymentbill.presentation.PaymentBillJsObjectHandler
import kz.albevo.paymentbill.presentation.PaymentBillViewModel
import kz.albevo.paymentbill.presentation.PaymentWebViewClient
import kz.albevo.paymentbill.presentation.callback.PaymentBillJsCallback
import kz.albevo.paymentbill.presentation.controller.PaymentBillWebViewController
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webview_utils.domain.DeeplinkEventListener
import kz.albevo.webview_utils.presentation.ToolbarHandler
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The default lambda returns an empty map, so the handler gets no delegates unless the caller
 * supplies some.
 */
fun paymentBillModule(
    javaScriptDelegatesMap: Scope.(
        activity: ComponentActivity,
        toolbarHandler: ToolbarHandler?,
        deeplinkEventListener: DeeplinkEventListener,
    ) -> Map<String, BaseJavaScriptEventDelegate> = { _, _, _ -> emptyMap() },
): Module {
    return module {

        // The parameters are destructured by position, so callers must pass the URL first and then
        // the headers.
        viewModel { (url: String, headers: Map<String, String>) ->
            PaymentBillViewModel(
                url,
                headers,
            )
        }

        // A factory, so each request returns a new router.
        factory {
            PaymentBillRouter()
        }

        factory { (controller: PaymentBillWebViewController) ->
            PaymentWebViewClient(
                webViewController = controller,
            )
        }

        // The four parameters must be passed in this order. The delegate lambda runs on every
        // creation with this scope as receiver, so each handler gets a freshly built map. The
        // object mapper is resolved from the surrounding graph.
        factory { (activity: ComponentActivity,
                      toolbarHandler: ToolbarHandler,
                      callback: PaymentBillJsCallback,
                      deeplinkEventListener: DeeplinkEventListener) ->
            PaymentBillJsObjectHandler(
                delegatesMap = javaScriptDelegatesMap(
                    this,
                    activity,
                    toolbarHandler,
                    deeplinkEventListener,
                ),
                paymentBillJsCallback = callback,
                objectMapper = get(),
            )
        }
    }
}
