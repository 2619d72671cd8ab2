/*
 * Shows the user's own adverts as a list with pull-to-refresh and loads more pages on scroll. The
 * outer composable creates one pull-refresh state and one LazyListState. It hands the list state
 * to both the list and the pagination watcher, so the watcher reads the layout the list produces.
 * The refresh spinner follows the event state, and the list contents follow the view state. A
 * pagination callback fires when the last visible row comes within a threshold of the list end.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import kz.albevo.compose.kolesadesign.utils.StaticValueHolder
import kz.albevo.kolesadesign.R
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewEvent
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewState

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OwnAdvertListItems(
    state: State<OwnAdvertViewState>,
    event: State<OwnAdvertViewEvent>,
    visibleThreshold: Int = DEFAULT_VISIBLE_THRESHOLD,
    itemClickListener: (item: OwnAdvertViewData) -> Unit = {},
    onLoadNext: () -> Unit = {},
    onRefresh: () -> Unit = {},
) {
    // refreshing is read from the event on every recomposition, so the gesture state and the
    // indicator below use the same flag.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = event.isRefreshing,
        onRefresh = { onRefresh() }
    )

    // The same instance goes to AdvertList, which writes scroll and layout, and to ListPagination,
    // which only reads them.
    val listState = rememberLazyListState()
    Box(
        modifier = Modifier.pullRefresh(pullRefreshState)
    ) {
        AdvertList(listState, state, itemClickListener)
        ListPagination(listState, visibleThreshold, onLoadNext)
        PullRefreshIndicator(event.isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Only a Loading event with shouldShowRefreshing set counts as refreshing. Empty and every other
 * event give false.
 */
private val State<OwnAdvertViewEvent>.isRefreshing: Boolean
    get() = (value as? OwnAdvertViewEvent.Loading)?.shouldShowRefreshing ?: false

@Preview
@Composable
private fun OwnAdvertListItemsPreview() {
    OwnAdvertListItems(
        state = StaticValueHolder(
            value = OwnAdvertViewState.Adverts(listOf())
        ),
        event = StaticValueHolder(OwnAdvertViewEvent.Empty)
    )
}

@Composable
private fun AdvertList(
    listState: LazyListState,
    state: State<OwnAdvertViewState>,
    itemClickListener: (item: OwnAdvertViewData) -> Unit
) {
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(top = 8.dp, bottom = 32.dp),
    ) {
        // Any state other than Adverts is shown the same way as an empty list.
        val items = (state.value as? OwnAdvertViewState.Adverts)?.items ?: listOf()
        // Show Empty State View
        if (items.isEmpty()) {
            item {
                // The single empty item is sized to fill the list viewport.
                EmptyListState(modifier = Modifier.fillParentMaxSize())
            }
        } else {
            val lastItemIndex = items.lastIndex
            // Show adverts list
            itemsIndexed(
                items = items,
                key = { _, item -> item.onwAdvertData.advertId }
            ) { index, item ->
                Column(
                    modifier = Modifier.shadow(1.dp)
                ) {
                    OwnAdvertItemView(item, itemClickListener)
                    // Rows are separated by dividers, but no divider follows the last row.
                    if (index != lastItemIndex) {
                        Divider()
                    }
                }
            }
        }
    }
}

@Composable
internal fun EmptyListState(modifier: Modifier) {
    Spacer(modifier = modifier)
}

@Composable
private fun ListPagination(
    listState: LazyListState,
    visibleThreshold: Int,
    onLoadNext: () -> Unit
) {
    // Remember a derivedState of whether the last visible item is within the threshold of the list end
    val shouldStartPaginate = remember {
        derivedStateOf {
            // With 20 items and a threshold of 5, this turns true once the visible index reaches
            // 15. When the empty-state spacer is the only item, 0 >= 1 - 5 holds, so it is true
            // right away.
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            ((lastVisibleItem?.index ?: INVALID_INDEX) >= (listState.layoutInfo.totalItemsCount - visibleThreshold))
        }
    }

    // The effect is keyed on the boolean. Because of this, onLoadNext runs on each change from
    // false to true, not on every scroll frame. A load that leaves the value true does not trigger
    // it again.
    LaunchedEffect(shouldStartPaginate.value) {
        if (shouldStartPaginate.value) {
            onLoadNext()
        }
    }
}

@Composable
private fun Divider() {
    Box(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(colorResource(id = R.color.white_darkest))
    )
}

/**
 * This is the number of items from the end at which the next page is requested.
 */
private const val DEFAULT_VISIBLE_THRESHOLD = 5
/**
 * When nothing is visible, this index only passes the check if the threshold is at least the total
 * count plus one.
 */
private const val INVALID_INDEX = -1
