/*
 * Keys looked up in the fetcher for the availability flag and for the regex data JSON.
 */
package kz.albevo.authentication.password.data.datasources

internal const val PASSWORD_COMPLEXITY_AVAILABILITY_KEY = "is_password_complexity_available"
internal const val PASSWORD_COMPLEXITY_KEY = "password_complexity"
