/*
 * Keeps one shared composable that shows the empty-list state inside a lazy list.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object `ComposableSingletons$OwnAdvertListItemsKt` {
    /**
     * The LazyItemScope receiver provides fillParentMaxSize, so the empty state fills the list's
     * whole viewport.
     */
    internal var `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        EmptyListState(
            modifier = Modifier.fillParentMaxSize(),
        )
    }
}
