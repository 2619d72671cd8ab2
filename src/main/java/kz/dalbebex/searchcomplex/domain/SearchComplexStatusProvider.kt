/*
 * Exposes the current search status as one mutable property shared between callers.
 */
package kz.dalbebex.searchcomplex.domain

interface SearchComplexStatusProvider {
    var status: SearchComplexStatus
}
