/*
 * A two-state flag telling whether complex search is running or stopped.
 */
package kz.dalbebex.searchcomplex.domain

sealed class SearchComplexStatus {
    object Stopped : SearchComplexStatus()
    object Running : SearchComplexStatus()
}
