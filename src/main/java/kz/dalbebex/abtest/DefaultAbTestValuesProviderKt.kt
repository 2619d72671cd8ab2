@file:JvmName("DefaultAbTestValuesProviderKt")

package kz.dalbebex.abtest

/**
 * Prefix to distinguish ab-test parameters from others
 */
const val AB_TEST_PREFIX = "ab_test"

/**
 * A-z, 0-9, _, ., -
 */
internal val REGEX_AB_TEST_VALID_VALUES = "^[a-zA-Z0-9_.-]*$".toRegex()
