/*
 * Declares the single repository operation that sets the mergen header.
 */
package kz.albevo.mergen.domain.repository

interface MergenRepository {

    fun setMergenHeader()
}
