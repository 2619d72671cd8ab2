/*
 * Holds a notification kind string and the key under which it is stored.
 */
package kz.albevo.push.models

data class NotificationParametersData(val kind: String) {

    companion object {
        const val KIND_KEY = "kind"
    }
}
