/*
 * Lets callers register and remove observers of balance-fill screen data; BalanceFillInteractor
 * forwards both calls to its internal observable.
 */
package kz.albevo.payments.domain.interactors

import kz.albevo.payments.domain.models.balancefillscreen.BalanceFillScreenData
import kz.albevo.payments.utils.Observer

interface BalanceFillScreenDataObservable {

    fun subscribeToBalanceFillScreenData(subscriber: Observer<in BalanceFillScreenData>)

    fun unsubscribeFromBalanceFillScreenData(subscriber: Observer<in BalanceFillScreenData>)
}
