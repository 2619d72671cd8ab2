package kz.albevo.kolespresso.base

import androidx.test.espresso.web.assertion.WebViewAssertions.webMatches
import androidx.test.espresso.web.model.Evaluation
import androidx.test.espresso.web.sugar.Web
import androidx.test.espresso.web.webdriver.DriverAtoms.findElement
import androidx.test.espresso.web.webdriver.DriverAtoms.getText
import androidx.test.espresso.web.webdriver.DriverAtoms.webClick
import androidx.test.espresso.web.webdriver.DriverAtoms.webKeys
import androidx.test.espresso.web.webdriver.DriverAtoms.webScrollIntoView
import androidx.test.espresso.web.webdriver.Locator
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import androidx.test.uiautomator.BySelector
import androidx.test.uiautomator.UiDevice
import androidx.test.uiautomator.UiObject
import androidx.test.uiautomator.UiSelector
import androidx.test.uiautomator.Until

import java.util.concurrent.TimeUnit

import org.hamcrest.Matchers.containsString
import org.hamcrest.Matchers.equalTo

open class BaseWebViewHelper {

    /**
     * The device instance is shared through UiAutomator and used for native lookups and waits.
     */
    val device: UiDevice = UiDevice.getInstance(getInstrumentation())

    /**
     * Находим веб-вью по имени класса
     */
    fun findWebViewByClass(text: String): Web.WebInteraction<Void> =
        Web.onWebView()
            .withElement(findElement(Locator.CLASS_NAME, text))
            .withTimeout(30000, TimeUnit.MILLISECONDS)

    /**
     * Находим веб-вью по id
     */
    fun findWebViewById(webViewId: String): Web.WebInteraction<Void> =
        Web.onWebView()
            .withElement(findElement(Locator.ID, webViewId))
            .withTimeout(30000, TimeUnit.MILLISECONDS)

    /**
     * Находим веб-вью по xpath
     */
    fun findWebViewByXpath(xpathValue: String): Web.WebInteraction<Void> =
        Web.onWebView()
            .withElement(findElement(Locator.XPATH, xpathValue))
            .withTimeout(30000, TimeUnit.MILLISECONDS)

    /**
     * Находим веб-вью по тексту, который содержится в локаторе
     */
    fun findWebViewByContainingText(textContains: String): UiObject =
        device.findObject(UiSelector().textContains(textContains))

    /**
     * Находим веб-вью по тексту
     */
    fun findWebViewByText(text: String): UiObject =
        device.findObject(UiSelector().text(text))

    /**
     * Клик по веб-вью
     */
    fun clickOn(webView: Web.WebInteraction<Void>): Web.WebInteraction<Evaluation> =
        webView.perform(webClick())

    /**
     * Ввод текста в поле ввода в веб-вью
     */
    fun type(webView: Web.WebInteraction<Void>, text: String) {
        webView.perform(webKeys(text))
    }

    /**
     * Скролл до веб-вью
     */
    fun scrollTo(webView: Web.WebInteraction<Void>) {
        webView.perform(webScrollIntoView())
    }

    /**
     * Дождаемся, когда появится нужное веб-вью
     */
    fun waitForWebView(bySelector: BySelector, timeout: Long) {
        device.wait(Until.findObject(bySelector), timeout)
    }

    /**
     * Проверяем, что на экране есть элемент с заданным локатором (класс элемента)
     */
    fun checkPageIsOpen(pageClass: String) {
        findWebViewByClass(pageClass)
    }

    /**
     * Проверяем, что элемент с заданным xpath содержит текст [text]
     */
    fun checkXpathWithContainsText(xPath: String, text: String) {
        findWebViewByXpath(xPath)
            .check(
                webMatches(
                    getText(),
                    containsString(text)
                )
            )
    }

    /**
     * Проверяем, что текст элемента с заданным xpath равен [text]
     */
    fun checkXpathWithText(xPath: String, text: String) {
        findWebViewByXpath(xPath)
            .check(
                webMatches(
                    getText(),
                    equalTo(text)
                )
            )
    }


    /**
     * Проверяем, что элемент содержит текст [text]
     */
    fun checkWebViewWithText(webView: Web.WebInteraction<Void>, text: String) {
        webView.check(
            webMatches(
                getText(),
                containsString(text)
            )
        )
    }

    /**
     * Получаем текст из веб-вью
     */
    fun getTextFromWebView(webView: Web.WebInteraction<Void>): String {
        return webView.perform(getText()).get()
    }
}
