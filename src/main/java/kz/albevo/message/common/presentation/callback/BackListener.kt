package kz.albevo.message.common.presentation.callback

/**
 * A screen part that may handle the back press itself; true means it did and the host must not.
 */
interface BackListener {

    fun onBackPressed(): Boolean
}
