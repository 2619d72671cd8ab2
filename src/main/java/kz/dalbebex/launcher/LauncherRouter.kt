package kz.dalbebex.launcher

import android.content.Context
import android.content.Intent
import android.net.Uri
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.dalbebex.main.ACCOUNT_FILL_PATH
import kz.dalbebex.main.CARE_SERVICE_WEB_DEEPLINK
import kz.dalbebex.main.GID_DEEPLINK
import kz.dalbebex.main.MESSAGES_DEEPLINK
import kz.dalbebex.main.MESSAGES_PATH
import kz.dalbebex.main.MESSAGES_WEB_DEEPLINK_WITH_SLASH
import kz.dalbebex.main.NEW_ADVERT_PATH_REGEX
import kz.dalbebex.main.PROFILE_PATH
import kz.dalbebex.main.SEARCH_BUY_PATH_REGEX
import kz.dalbebex.main.SEARCH_RENT_PATH_REGEX
import kz.dalbebex.main.VALUATION_PATH_REGEX
import kz.dalbebex.main.WEBVIEW_PATH
import kz.dalbebex.main.presentation.navigation.BottomTabScreen
import kz.dalbebex.main.presentation.navigation.Gid
import kz.dalbebex.main.presentation.navigation.Home
import kz.dalbebex.main.presentation.navigation.Messages
import kz.dalbebex.main.presentation.navigation.Post
import kz.dalbebex.main.presentation.navigation.Profile
import kz.dalbebex.main.presentation.navigation.Search
import kz.dalbebex.main.presentation.navigation.Valuation
import kz.dalbebex.main.presentation.router.MainActivityRouter

/**
 * Key of the main screen in deep-link screen data.
 */
const val MAIN_SCREEN_KEY = "main"

private const val IS_MAIN_SCREEN_DEEPLINK_KEY = "is_main_screen_deeplink"
private const val SOURCE_QUERY_PARAMETER = "source"

/**
 * The way into the app's main screen: the screen data deep links resolve to when they name the main
 * screen (or nothing the app knows), its intent, and the bottom tab a deep link opens.
 */
class LauncherRouter {

    /**
     * Screen data of the main screen; it asks the main screen to start again from Home.
     */
    fun createScreenData(): ScreenData = ScreenData(
        type = ScreenType.Activity(),
        key = MAIN_SCREEN_KEY,
        data = mapOf(IS_MAIN_SCREEN_DEEPLINK_KEY to true),
    )

    fun createIntent(context: Context, screenData: ScreenData): Intent =
        MainActivityRouter().createIntent(context, screenData)

    /**
     * The bottom tab that shows the given deep link (app scheme `dalbebex://` or a website link).
     * Links no other tab claims go to Home, whose flow opens categories, complexes and news itself.
     */
    fun getScreenIndex(uri: String): BottomTabScreen {
        val parsedUri = Uri.parse(uri)
        val path = if (!uri.startsWith("http")) {
            // "dalbebex://my/messages" (or the app scheme's) has "my" as its host: the path is what
            // follows the scheme.
            "/" + uri.substringAfter(":/").trimStart('/').substringBefore('?')
        } else {
            parsedUri.path.orEmpty()
        }
        val source = runCatching { parsedUri.getQueryParameter(SOURCE_QUERY_PARAMETER) }.getOrNull()
        return when {
            uri == MESSAGES_DEEPLINK || path == MESSAGES_PATH || path == MESSAGES_WEB_DEEPLINK_WITH_SLASH ->
                Messages()
            path matches CARE_SERVICE_WEB_DEEPLINK.toRegex() -> Messages()
            uri == GID_DEEPLINK -> Gid()
            path matches VALUATION_PATH_REGEX.toRegex() -> Valuation(source)
            path matches NEW_ADVERT_PATH_REGEX.toRegex() -> Post(source)
            path matches SEARCH_BUY_PATH_REGEX.toRegex() || path matches SEARCH_RENT_PATH_REGEX.toRegex() ->
                Search(uri)
            path == WEBVIEW_PATH -> Profile(uri)
            path == PROFILE_PATH || path.startsWith("$PROFILE_PATH/") || path.startsWith(ACCOUNT_FILL_PATH) ->
                Profile(uri)
            else -> Home(uri)
        }
    }
}
