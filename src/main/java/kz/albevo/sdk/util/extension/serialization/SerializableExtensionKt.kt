/*
 * Safe casts of a Serializable to T, giving null or a fallback on a mismatch.
 */
package kz.albevo.sdk.util.extension.serialization

import java.io.Serializable

inline fun <reified T> Serializable.asObjectOf(): T? = this as? T

inline fun <reified T> Serializable.asObjectOf(fallback: T): T = this as? T ?: fallback
