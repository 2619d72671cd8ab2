/*
 * Holds BillingClientDelegate's simple class name, used as its log tag.
 */
@file:JvmName("BillingClientDelegateKt")

package kz.albevo.payments.presentation.billing

internal val billingClientDelegateTag = BillingClientDelegate::class.java.simpleName
