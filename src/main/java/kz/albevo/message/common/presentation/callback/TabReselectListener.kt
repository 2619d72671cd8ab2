package kz.albevo.message.common.presentation.callback

/**
 * A tab's screen that reacts when the user taps its tab again (the list scrolls to the top).
 */
interface TabReselectListener {

    fun onTabReselected()
}
