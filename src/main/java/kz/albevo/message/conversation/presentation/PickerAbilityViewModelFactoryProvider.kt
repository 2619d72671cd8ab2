/*
 * Creates, when invoked, the Koin ViewModelProvider.Factory that builds PickerAbilityViewModel for
 * the given activity. It passes on the optional qualifier, the parameter supplier and the
 * saved-state bundle supplier.
 */
package kz.albevo.message.conversation.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kz.albevo.photopicker.presentation.PickerAbilityViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Builds the Koin view model factory for [PickerAbilityViewModel] with saved state support. */
private class PickerAbilityViewModelFactoryProvider(
  private val activity: ComponentActivity,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
  private val state: (() -> Bundle)?
) : Function0<ViewModelProvider.Factory> {

  override fun invoke(): ViewModelProvider.Factory {
    // The activity's Koin scope is read at call time, and each invoke builds a new factory rather
    // than reusing one.
    return getViewModelFactory(
      activity,
      PickerAbilityViewModel::class,
      qualifier,
      parameters,
      state,
      activity.getKoinScope()
    )
  }
}
