/*
 * Pairs a URL with contract counts. Only positive counts are treated as present, so zero or
 * negatives mean none.
 */
package kz.dalbebex.cabinet.domain.model

data class ContractsInfo(
    val url: String,
    val contractsNumber: Int,
    val unsignedContractsNumber: Int
) {

    fun hasContracts(): Boolean {
        return contractsNumber > 0
    }

    fun hasUnsignedContracts(): Boolean {
        return unsignedContractsNumber > 0
    }
}
