/*
 * Treats an Auth as logged in when its credentials are not empty.
 */
package kz.albevo.message.extension

import kz.albevo.network.model.Auth

fun Auth.isLoggedIn(): Boolean {
    return !this.credentials.isEmpty()
}
