package kz.albevo.message.common.presentation.callback

/**
 * A screen told by its host when it becomes the active one again.
 */
interface ActiveFragmentListener {

    fun onActiveFragmentResumed()
}
