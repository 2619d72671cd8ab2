/*
 * Defines the bottom-tab contract: each tab supplies a tag, a navigator and a container view id,
 * and NO_ID marks a tab without a container.
 */
package kz.dalbebex.main.presentation.navigation

import java.io.Serializable
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

const val NO_ID = -1

const val HOME_TAG = "Home"
const val VALUATION_TAG = "Valuation"
const val GID_TAG = "Gid"
const val FAVORITES_TAG = "Favorites"
const val MESSAGES_TAG = "Messages"
const val PROFILE_TAG = "Profile"
const val POST_TAG = "Post"
const val SEARCH_TAG = "Search"

abstract class BottomTabScreen : Serializable {
    abstract val tag: String
    abstract val navigator: ScreenNavigator
    abstract val id: Int

    /**
     * Equality uses only the tag, so Messages and MessagesBot, which share MESSAGES_TAG, compare
     * equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return if (other as? BottomTabScreen == null) false
        else tag == other.tag
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }
}
