/*
 * Supplies A/B test values as a single string.
 */
package kz.dalbebex.api.bff.abtest

interface BffAbTestValueProvider {

  val abTestValue: String
}
