/*
 * A list screen the presenter can scroll to its end and stop loading.
 */
package kz.albevo.message.common.presentation.base.mvp.view

interface ListContainerView {

    fun scrollToLastPosition()

    fun hasRestoredScrollPosition(): Boolean

    fun stopLoading()
}
