/*
 * Pairs a numeric user id with its token string.
 */
package kz.albevo.authentication.domain.model

data class Credential(val userId: Long, val token: String)
