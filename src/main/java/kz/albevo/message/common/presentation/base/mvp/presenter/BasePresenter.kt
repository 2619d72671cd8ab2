package kz.albevo.message.common.presentation.base.mvp.presenter

/**
 * A presenter bound to one view at a time, from [attachView] until [detachView].
 */
interface BasePresenter<V> {

    fun attachView(view: V)

    fun detachView()
}
