/*
 * Exception whose only state is a required message; as a data class, its equality compares that
 * message.
 */
package kz.dalbebex.api.exception

data class OrderCallException(override val message: String) : Exception()
