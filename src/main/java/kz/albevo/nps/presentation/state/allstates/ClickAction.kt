/*
 * Names three click actions as enum constants: Send, Back and None.
 */
package kz.albevo.nps.presentation.state.allstates

enum class ClickAction {
    Send, Back, None
}
