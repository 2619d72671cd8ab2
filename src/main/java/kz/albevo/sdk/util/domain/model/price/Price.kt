/*
 * An open, serializable base holding a Long value that subclasses override or pass through.
 */
package kz.albevo.sdk.util.domain.model.price

import java.io.Serializable

open class Price(open val value: Long) : Serializable
