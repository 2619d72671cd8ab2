package kz.albevo.message.common.presentation.base.mvp.view

interface ToolbarView {

    fun showTitle(title: CharSequence)

    /** The title shown now; null where the view has no toolbar yet. */
    fun getConversationTitle(): String?
}
