package kz.dalbebex.cabinet.billing.bonusinfo.presentation.callback

import android.webkit.JavascriptInterface

/**
 * Implementations are passed to the WebView as a JavaScript interface, so handleJavaScriptEvent
 * runs on a WebView binder thread.
 */
interface BonusInfoWebViewJavaScriptCallBack {
    /**
     * handleJavaScriptEvent - будем использовать для приема событий от java script
     * @param json - json строка
     * @return - Если событие обработано, то возвращаем true,
     *           Если нет, то возвращаем false
     */
    @JavascriptInterface
    fun handleJavaScriptEvent(json: String): Boolean

    /**
     * удаление коллбэк
     */
    fun onDestroy()
}
