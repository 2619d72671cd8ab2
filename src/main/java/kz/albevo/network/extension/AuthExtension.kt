/*
 * Treats an Auth as logged in when its credentials are non-empty.
 */
package kz.albevo.network.extension

import kz.albevo.network.model.Auth

fun Auth.isLoggedIn(): Boolean = credentials.isNotEmpty()
