package kz.albevo.account.remove.data.exception

import kz.albevo.authentication.data.exception.RetrofitExceptionFactory
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * Error factory of the user account requests; uses the common mapping of statuses and exceptions.
 */
internal class UserApiExceptionFactory(resourceManager: ResourceManager) : RetrofitExceptionFactory(resourceManager)
