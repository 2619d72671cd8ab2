/*
 * Keeps a newest-first stack of visited screens and derives the current and previous names
 * reported with events. add skips the empty placeholder, drops a sales screen left on top, ignores
 * a repeat of the current name, and clears the stack for top-level start screens. Reads use fixed
 * positions and fall back to EmptyAnalyticsScreen past the end. An advert details screen is
 * renamed after the screen recorded below it.
 */
package kz.dalbebex.analytics.domain

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder

/**
 * Positions count from the newest entry: 0 is the current screen and 1 is the one before it.
 */
private const val CURRENT_SCREEN_POSITION = 0
private const val PREVIOUS_SCREEN_POSITION = 1
/**
 * previousScreenName reads this position both under a sales screen and under an advert details
 * screen.
 */
const val PREVIOUS_SCREEN_FOR_SALES_SCREEN_POSITION = 2

class DalbebexAnalyticsScreenRecorder : ScreenRecorder<AnalyticsScreen> {

    private val path = mutableListOf<AnalyticsScreen>()

    override fun add(screen: AnalyticsScreen) {
        if (screen === EmptyAnalyticsScreen) return
        // Runs before the duplicate check, so a sales screen on top is discarded and the new
        // screen is compared with the one beneath it.
        removePaymentScreen()
        // Compares names only, so a second advert opened from an advert details screen, or a new
        // map instance, is not added.
        if (isCurrentScreen(screen)) return
        if (isStartPoint(screen)) path.clear()
        path.add(CURRENT_SCREEN_POSITION, screen)
    }

    /**
     * Returns false when the screen is not recorded.
     */
    override fun remove(screen: AnalyticsScreen): Boolean = path.remove(screen)
    override val currentScreen: AnalyticsScreen get() = getScreenAt(CURRENT_SCREEN_POSITION)
    override val previousScreen: AnalyticsScreen get() = getScreenAt(PREVIOUS_SCREEN_POSITION)
    /**
     * A negative or too-large position gives EmptyAnalyticsScreen instead of throwing.
     */
    override fun getScreenAt(position: Int): AnalyticsScreen =
        path.getOrNull(position) ?: EmptyAnalyticsScreen

    override val currentScreenName: String get() {
        val currentScreen = currentScreen
        var screenName: String = currentScreen.name
        val previousScreen = previousScreen
        // Example: path [advert details, search] yields search_advert. With nothing below, the
        // name falls back to advert.
        if (currentScreen is AdvertDetailsAnalyticsScreen) {
            screenName = getAdvertScreenNameByPreviousScreen(previousScreen)
        }
        return screenName
    }

    override val previousScreenName: String get() {
        val screenBeforePreviousScreen = getScreenAt(PREVIOUS_SCREEN_FOR_SALES_SCREEN_POSITION)
        var screenName: String = previousScreen.name

        // With fewer than three entries, the plain previous name is returned unmapped.
        if (screenBeforePreviousScreen is EmptyAnalyticsScreen) return screenName
        val currentScreen = currentScreen
        // Example: [sales, advert details, favorites] gives favorite_advert.
        if (currentScreen is SalesAnalyticsScreen) {
            screenName = getAdvertScreenNameByPreviousScreen(screenBeforePreviousScreen)
        } else if (previousScreen is AdvertDetailsAnalyticsScreen) {
            screenName = getAdvertScreenNameByPreviousScreen(screenBeforePreviousScreen)
        }
        return screenName
    }

    override fun clearRecords() = path.clear()

    private fun removePaymentScreen() {
        // An empty path reads as EmptyAnalyticsScreen here, so removeAt is never reached on an
        // empty list.
        if (currentScreen !is SalesAnalyticsScreen) return
        path.removeAt(CURRENT_SCREEN_POSITION)
    }

    private fun isStartPoint(screen: AnalyticsScreen): Boolean =
        screen is CabinetAnalyticsScreen ||
                screen is SearchAnalyticsScreen ||
                screen is ConversationAnalyticsScreen ||
                screen is MapAnalyticsScreen ||
                screen is FavoritesAnalyticsScreen ||
                screen is LimitPayAnalyticsScreen ||
                screen is MyAdvertsAnalyticsScreen ||
                screen is MainAdvertsAnalyticsScreen ||
                screen is HotAdvertsAnalyticsScreen

    private fun isCurrentScreen(screen: AnalyticsScreen) =
        currentScreen.name == screen.name

    /**
     * Unlisted screens, including the empty placeholder and the cabinet, get the generic advert
     * name.
     */
    private fun getAdvertScreenNameByPreviousScreen(previousScreen: AnalyticsScreen): String =
        when {
            previousScreen is SearchAnalyticsScreen -> SEARCH_ADVERT_SCREEN_NAME

            previousScreen is ConversationAnalyticsScreen -> MESSAGE_ADVERT_SCREEN_NAME

            previousScreen is MapAnalyticsScreen -> MAP_ADVERT_SCREEN_NAME

            previousScreen is FavoritesAnalyticsScreen -> FAVORITE_ADVERT_SCREEN_NAME

            previousScreen is LimitPayAnalyticsScreen -> CABINET_LIMIT_PAY_ADVERT_SCREEN_NAME

            previousScreen is MyArchivedAdvertsAnalyticsScreen -> CABINET_ARCHIVE_ADVERT_SCREEN_NAME

            previousScreen is MyDraftAdvertsAnalyticsScreen -> CABINET_DRAFT_ADVERT_SCREEN_NAME

            previousScreen is MyDeletedAdvertsAnalyticsScreen -> CABINET_DELETED_ADVERT_SCREEN_NAME

            previousScreen is MyRejectedAdvertsAnalyticsScreen -> CABINET_REJECTED_ADVERT_SCREEN_NAME

            previousScreen is MyAdvertsAnalyticsScreen -> CABINET_LIVE_ADVERT_SCREEN_NAME

            previousScreen is MainAdvertsAnalyticsScreen -> MAIN_ADVERT_SCREEN_NAME

            previousScreen is HotAdvertsAnalyticsScreen -> HOT_ADVERT_SCREEN_NAME

            else -> ADVERT_SCREEN_NAME

        }
}
