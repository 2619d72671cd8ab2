package kz.albevo.message.common.presentation.base.mvp.view

interface ToolbarView {

    fun showTitle(title: CharSequence)
}
