package kz.dalbebex.post.presentation.gov_check_service.presentation.webview

/**
 * Колбеки загрузки веб-страницы для проверки на гос. деталюзы
 */
internal interface PostAdvertGovServiceWebClientCallback {

    fun onPageLoadStarted()

    /**
     * Paired with the start callback to bracket one page load.
     */
    fun onPageLoaded()

    fun onPageLoadFailed()
}
