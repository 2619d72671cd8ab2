/*
 * Fetches owner records for a list of user ids through the repository and indexes them by each
 * record's id, returning an empty map when the repository reports an error.
 */
package kz.dalbebex.user.ownerinfo

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.network.exception.RetrofitError
import kz.dalbebex.objects.OwnerInfo

class GetOwnerInfoUseCase(private val ownerInfoRepository: OwnerInfoRepository) {

    fun execute(userIds: List<String>): Map<Long, OwnerInfo> {
        when (val result = ownerInfoRepository.getOwnerInfoByIds(userIds)) {
            is Response.Success -> {
                // associateBy keeps the last record when two records share an id.
                return result.result.associateBy { it.id }
            }
            is Response.Error -> {
                // Errors fall through to an empty map
            }
        }

        return mapOf()
    }
}
