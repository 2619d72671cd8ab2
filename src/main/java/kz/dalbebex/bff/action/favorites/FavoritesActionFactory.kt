/*
 * Maps an action name to a new favorites action. "add" builds one with the observable and the
 * score repository, "remove" builds one with the observable only, and any other name yields null.
 */
package kz.dalbebex.bff.action.favorites

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionFactory
import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.utils.observer.Observable

private const val ADD = "add"
private const val REMOVE = "remove"

class FavoritesActionFactory(
        private val favoritesActionObservable: Observable<Boolean>,
        private val scoreViewRepository: ScoreViewRepository
) : BffActionFactory {
    override fun createActionWithName(name: String): BffAction? {
        // Each call returns a fresh instance, so no action state carries over between calls.
        return when (name) {
            ADD -> FavoritesAddAction(favoritesActionObservable, scoreViewRepository)
            REMOVE -> FavoritesRemoveAction(favoritesActionObservable)
            else -> null
        }
    }
}
