/*
 * Callback NpsView fires after it has cancelled its presenter on detach.
 */
package kz.albevo.nps.presentation

interface NpsDetachListener {

    fun onDetached()
}
