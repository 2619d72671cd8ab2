package kz.albevo.authentication.password.change_password.common.data.mapper

import kz.albevo.authentication.password.change_password.common.data.model.ApiChangePasswordResult
import kz.albevo.authentication.password.change_password.common.domain.model.ChangePasswordResult

/**
 * Mapper for [ApiChangePasswordResult].
 */
internal class ChangePasswordMapper{

    /**
     * Transform [apiModel] to domain model.
     *
     * @param apiModel - model from data source.
     *
     */
    fun map(apiModel: ApiChangePasswordResult) =
            ChangePasswordResult(
                    token = apiModel.token.orEmpty(),
            )
}
