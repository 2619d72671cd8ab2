package kz.albevo.authentication.password.change_password.common.data.mapper

import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoResult
import kz.albevo.authentication.password.change_password.setup_password.data.model.ApiGetInfoResult

/**
 * Mapper for [GetInfoResult].
 */
internal class GetInfoMapper {

    /**
     * Transform [apiModel] to domain model.
     *
     * @param apiModel - model from data source.
     *
     */
    fun map(apiModel: ApiGetInfoResult) =
            GetInfoResult(
                    userHasPassword = apiModel.userHasPassword ?: false,
                    userHasPhone = apiModel.userHasPhone ?: false,
                    isSmsConfirmationRequired = apiModel.isSmsConfirmationRequired ?: false,
                    phone = apiModel.phone.orEmpty()
            )
}
