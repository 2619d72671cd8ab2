/*
 * Character constants PhoneNumberFormatter uses to find duplicate plus signs and spaces.
 */
package kz.albevo.authentication.domain

internal const val PHONE_NUMBER_PLUS = '+'

internal const val EMPTY = ' '
