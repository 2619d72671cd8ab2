/*
 * Null-object machine: every call returns Unit, so no navigation ever happens.
 */
package kz.albevo.nps.domain.viewstate

import kz.albevo.nps.domain.model.NpsData

object EmptyViewStateMachine : ViewStateMachine {

    override fun goNextState(currentState: State) = Unit

    override fun goPreviousState(currentState: State) = Unit

    override fun setNpsData(npsData: NpsData) = Unit
}
