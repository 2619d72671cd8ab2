/*
 * Receives each State a ViewStateMachine picks as the next or previous one.
 */
package kz.albevo.nps.domain.viewstate

interface StateNavigator {
    fun goToState(state: State)
}
