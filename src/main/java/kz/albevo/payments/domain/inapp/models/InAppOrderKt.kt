/*
 * Provides one shared placeholder order and pins the JVM class name explicitly.
 */
@file:JvmName("InAppOrderKt")

package kz.albevo.payments.domain.inapp.models

val EmptyInAppOrder: InAppOrder = InAppOrder(
    orderId = EMPTY_STRING,
    payload = EMPTY_STRING
)

private const val EMPTY_STRING = ""
