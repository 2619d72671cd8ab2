/*
 * Holds BillingClientLifecycle's simple class name as a log tag.
 */
@file:JvmName("BillingClientLifecycleKt")

package kz.albevo.payments.presentation.billing

internal val billingClientLifecycleTag = BillingClientLifecycle::class.java.simpleName
