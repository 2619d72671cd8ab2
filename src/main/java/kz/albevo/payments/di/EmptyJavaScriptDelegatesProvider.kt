/*
 * Function object matching the JavaScript delegate-provider signature that yields no delegates, so
 * any lookup by delegate name finds nothing.
 */
package kz.albevo.payments.di

import androidx.activity.ComponentActivity
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webview_utils.domain.DeeplinkEventListener
import kz.albevo.webview_utils.presentation.ToolbarHandler
import org.koin.core.scope.Scope

/**
 * This delegate provider simply returns an empty map.
 */
internal object EmptyJavaScriptDelegatesProvider :
    (
        Scope,
        ComponentActivity,
        ToolbarHandler?,
        DeeplinkEventListener,
    ) -> Map<String, BaseJavaScriptEventDelegate> {
    /**
     * None of the four arguments is read, so nothing from the activity, toolbar handler or
     * deeplink listener is kept.
     */
    override fun invoke(
        scope: Scope,
        componentActivity: ComponentActivity,
        toolbarHandler: ToolbarHandler?,
        deeplinkEventListener: DeeplinkEventListener,
    ): Map<String, BaseJavaScriptEventDelegate> = emptyMap()
}
