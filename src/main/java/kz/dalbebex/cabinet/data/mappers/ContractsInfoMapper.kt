/*
 * Turns a contracts info response into the domain ContractsInfo, replacing a missing url with an
 * empty string and missing counts with 0.
 */
package kz.dalbebex.cabinet.data.mappers

import kz.dalbebex.cabinet.data.model.ContractsInfoResponse
import kz.dalbebex.cabinet.domain.model.ContractsInfo

private const val DEFAULT_INT = 0

internal class ContractsInfoMapper {

    fun map(response: ContractsInfoResponse): ContractsInfo {
        return ContractsInfo(
                response.url.orEmpty(),
                response.contractsNumber ?: DEFAULT_INT,
                response.unsignedContractsNumber ?: DEFAULT_INT
        )
    }

}
