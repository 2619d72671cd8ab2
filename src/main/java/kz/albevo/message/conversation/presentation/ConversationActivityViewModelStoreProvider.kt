package kz.albevo.message.conversation.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** Supplies the view model store of the given activity. */
private class ConversationActivityViewModelStoreProvider(private val activity: ComponentActivity) :
  Function0<ViewModelStore> {

  /**
   * Read on each call, so the store is taken only once the activity exists rather than at
   * construction.
   */
  override fun invoke(): ViewModelStore {
    return activity.viewModelStore
  }
}
