/*
 * Forwards handle() to whichever strategy is currently assigned; it starts as the empty strategy
 * and can be replaced at any time.
 */
package kz.albevo.payments.domain.delegates

import kz.albevo.payments.stategies.success.EmptyNavigateToHistoryActionStrategy
import kz.albevo.payments.stategies.success.OnNavigateToHistoryActionStrategy

class OnNavigateToHistoryActionDelegate {

    var navigateToHistoryActionStrategy: OnNavigateToHistoryActionStrategy = EmptyNavigateToHistoryActionStrategy

    fun handle() {
        navigateToHistoryActionStrategy.execute()
    }
}
