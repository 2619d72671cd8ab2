package kz.albevo.kolesadesign.dialog.confirm

/**
 * Receives the confirm dialog's button clicks; the host activity or parent fragment implements it.
 */
interface ConfirmWithLoaderListener {
    fun onPositiveClick()
    fun onNegativeClick()
}
