package kz.albevo.message.common.presentation.base.mvp.view

/**
 * A view that shows a loader at a position of its own choosing, for example above the list.
 */
interface LoadableView {

    fun showLoader(loaderPosition: Int)

    fun hideLoader(loaderPosition: Int)
}
