/*
 * Picks the next or previous State from the current one; also accepts NpsData.
 */
package kz.albevo.nps.domain.viewstate

import kz.albevo.nps.domain.model.NpsData

interface ViewStateMachine {

    fun goNextState(currentState: State)

    fun goPreviousState(currentState: State)

    fun setNpsData(npsData: NpsData)
}
