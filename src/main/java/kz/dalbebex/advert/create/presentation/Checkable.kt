/*
 * Contract with one query that reports whether an implementer is enabled.
 */
package kz.dalbebex.advert.create.presentation

interface Checkable {

    fun isEnabled(): Boolean
}
