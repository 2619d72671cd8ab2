package kz.albevo.message.common.presentation.base.mvp.memento

/**
 * A presenter whose state the screen saves with [getState] and gives back with [setState] after
 * re-creation.
 */
interface MementoPresenter<M : Memento> {

    fun getState(): M

    fun setState(state: M)
}
