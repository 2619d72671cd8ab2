/*
 * Holds a file-private prefix string for A/B test keys.
 */
package kz.dalbebex.api.bff.abtest

private const val AB_TEST_PREFIX = "ab_test"
