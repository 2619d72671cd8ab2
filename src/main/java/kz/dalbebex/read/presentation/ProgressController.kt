package kz.dalbebex.read.presentation

/**
 * Receives page load lifecycle events from the web view so the screen can show progress, content
 * or an error.
 */
interface ProgressController {

    /**
     * Страница начала загружаться
     */
    fun onPageLoadStarted()

    /**
     * Страница прогрузилась
     */
    fun onPageLoaded()

    /**
     * Страница не прогрузилась
     */
    fun onPageError()
}
