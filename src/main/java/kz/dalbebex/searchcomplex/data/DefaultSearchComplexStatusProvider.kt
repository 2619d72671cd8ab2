/*
 * Holds the complex-search status in memory. It starts as `Stopped`.
 */
package kz.dalbebex.searchcomplex.data

import kz.dalbebex.searchcomplex.domain.SearchComplexStatus
import kz.dalbebex.searchcomplex.domain.SearchComplexStatusProvider

class DefaultSearchComplexStatusProvider : SearchComplexStatusProvider {

    override var status: SearchComplexStatus = SearchComplexStatus.Stopped
        /**
         * Only the setter is synchronized. The getter reads the field without taking the lock.
         */
        @Synchronized set
}
