package kz.dalbebex.di

import kz.albevo.authentication.domain.model.AuthModuleConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthModuleConfigFactory : (Scope, ParametersHolder) -> AuthModuleConfig {

  /**
   * The project name tags this app to the auth library.
   */
  override fun invoke(scope: Scope, param: ParametersHolder): AuthModuleConfig {
    return AuthModuleConfig(
      PROJECT_NAME
    )
  }
}
