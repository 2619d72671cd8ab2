/*
 * Builds the shortcut badge presenter for Koin from the application context, the cabinet badge and
 * conversation repositories, and a coroutine context provider.
 */
package kz.dalbebex.di

import kz.dalbebex.push.shortcutbadge.domain.ShortcutBadgePresenter
import kz.dalbebex.push.shortcutbadge.presentation.DefaultShortcutBadgePresenter
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShortcutBadgePresenterDefinition : Function2<Scope, ParametersHolder, ShortcutBadgePresenter> {
  override fun invoke(scope: Scope, params: ParametersHolder): ShortcutBadgePresenter {
    // The application context is passed instead of an activity, so the presenter holds no
    // screen-bound context.
    return DefaultShortcutBadgePresenter(
      context = scope.androidApplication(),
      cabinetBadgeRepository = scope.get(),
      conversationRepository = scope.get(),
      coroutineContextProvider = scope.get()
    )
  }
}
