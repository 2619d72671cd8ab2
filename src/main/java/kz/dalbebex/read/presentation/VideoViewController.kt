package kz.dalbebex.read.presentation

/**
 * Toggles full screen video playback requested by the web view.
 */
interface VideoViewController {

    /**
     * Показ полноэкранного видео
     */
    fun showFullScreenVideo()

    /**
     * Скрытие полноэкранного видео
     */
    fun hideFullScreenVideo()
}
