/*
 * Alias that gives Int values the PosterId name in signatures.
 */
package kz.albevo.payments.utils

internal typealias PosterId = Int
