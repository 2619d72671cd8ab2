/*
 * Concrete RetrofitExceptionFactory that overrides nothing, so it keeps all of the base mappings.
 */
package kz.albevo.authentication.data.exception

import kz.albevo.sdk.util.domain.global.application.ResourceManager

internal class DefaultRetrofitExceptionFactory(resourceManager: ResourceManager) : RetrofitExceptionFactory(resourceManager)
