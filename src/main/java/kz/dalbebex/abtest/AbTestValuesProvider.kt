/*
 * Supplies A/B test values as one JSON string.
 */
package kz.dalbebex.abtest

interface AbTestValuesProvider {

    fun getAbTestValuesJson(): String

}
