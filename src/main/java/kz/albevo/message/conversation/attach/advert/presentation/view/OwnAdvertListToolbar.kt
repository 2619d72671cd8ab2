/*
 * Renders the top bar of a list of the user's own adverts, switching between a titled app bar and
 * an inline search row. OwnAdvertListToolbar reads isSearchVisible and isSearchAvailable from the
 * shared state. It always draws the Toolbar and, while search is visible, draws the SearchBar
 * after it in the same centered Box, so the bar sits on top. The search text goes down as a lambda
 * and is read only inside SearchEditText. Typing, clearing and cancelling are only reported
 * through callbacks, so the caller must update the state for the text or visibility to change.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kz.albevo.compose.kolesadesign.appbar.ScreenTopAppbar
import kz.albevo.compose.kolesadesign.text.TorvilioOutlinedTextField
import kz.albevo.compose.kolesadesign.utils.StaticValueHolder
import kz.albevo.message.R
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertListToolbarColors

@Composable
fun OwnAdvertListToolbar(
    modifier: Modifier = Modifier,
    state: State<OwnAdvertListToolbarState>,
    colors: OwnAdvertListToolbarColors = OwnAdvertListToolbarColors(),
    onBackClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    onSearchChange: (String) -> Unit = {},
    onSearchClearClick: () -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // Reading state.value in this scope makes the whole toolbar recompose whenever the state
    // object changes.
    val searchVisible = state.value.isSearchVisible
    val searchAvailable = state.value.isSearchAvailable
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The search icon shows only when search is allowed and the bar is closed: available=true,
        // visible=true gives false, so the icon is hidden while the search row is open.
        Toolbar(
            isSearchAvailable = searchAvailable && !searchVisible,
            colors = colors,
            onBackClick = onBackClick,
            onSearchClick = onSearchClick
        )

        if (searchVisible) {
            SearchBar(
                searchText = { state.value.searchText },
                colors = colors,
                onSearchChange = onSearchChange,
                onSearchClearClick = onSearchClearClick,
                onCancelClick = onCancelClick
            )
        }
    }
}

@Preview
@Composable
private fun OwnAdvertListToolbarPreview1() {
    OwnAdvertListToolbar(
        state = StaticValueHolder(OwnAdvertListToolbarState(true))
    )
}

@Preview
@Composable
private fun OwnAdvertListToolbarPreview2() {
    OwnAdvertListToolbar(
        state = StaticValueHolder(OwnAdvertListToolbarState(false))
    )
}

@Composable
private fun Toolbar(
    isSearchAvailable: Boolean = true,
    colors: OwnAdvertListToolbarColors,
    onBackClick: () -> Unit,
    onSearchClick: () -> Unit,
) {
    // The title is always this string; onNavBackClick is the back action.
    val title = stringResource(R.string.fragment_own_advert_list_title)

    ScreenTopAppbar(
        title = title,
        onNavBackClick = onBackClick,
        actions = {
            if (isSearchAvailable) {
                // Tapping only reports the click; the search row appears once the caller sets
                // isSearchVisible in the state.
                IconButton(onClick = onSearchClick) {
                    Icon(
                        painter = painterResource(R.drawable.ic_multi_select_search_black),
                        contentDescription = null,
                    )
                }
            }
        },
        backgroundColor = colors.background
    )
}

@Composable
private fun SearchBar(
    modifier: Modifier = Modifier,
    searchText: () -> String,
    colors: OwnAdvertListToolbarColors,
    onSearchChange: (String) -> Unit,
    onSearchClearClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // The 16dp start and 8dp end padding, the 8dp spacer and the 8dp padding around Cancel
    // together set the horizontal insets of the row.
    Row(
        modifier = modifier
            .background(colors.background)
            .padding(start = 16.dp, end = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the field all width left over after the spacer and the Cancel text are
        // measured.
        SearchEditText(
            modifier = Modifier.weight(1f),
            text = searchText,
            onSearchChange = onSearchChange,
            onSearchClearClick = onSearchClearClick
        )
        Spacer(Modifier.width(8.dp))
        // clickable comes before padding, so the 8dp padding lies inside the touch area of Cancel.
        Text(
            modifier = Modifier
                .clickable(
                    onClick = { onCancelClick() }
                )
                .padding(8.dp),
            text = stringResource(id = R.string.cancel),
            fontSize = 16.sp,
            color = colors.actionOnBackgroundColor
        )
    }
}

@Composable
private fun SearchEditText(
    modifier: Modifier,
    text: () -> String,
    onSearchChange: (String) -> Unit,
    onSearchClearClick: () -> Unit,
) {
    // Запрос фокуса на поисковую строку
    val focusRequester = remember { FocusRequester() }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Read once so the field and the trailing icon see the same value in this composition.
        val textValue = text()
        TorvilioOutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .focusRequester(focusRequester)
                .onGloballyPositioned {
                    // Runs after the focusRequester modifier above has attached the requester. It
                    // runs again on every later positioning callback, requesting focus each time.
                    focusRequester.requestFocus()
                },
            query = textValue,
            onQueryChanged = onSearchChange,
            singleLine = true,
            placeholder = stringResource(R.string.fragment_own_advert_list_search_edit)
        )
        // Aligned to the Box's end, the icon is drawn over the right edge of the text field rather
        // than beside it, with its size taken from a dimension resource.
        SearchEditTextIcon(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 8.dp)
                .size(dimensionResource(id = R.dimen.multi_select_item_image_size_medium)),
            isTextEmpty = textValue.isEmpty(),
            onSearchClearClick = onSearchClearClick
        )
    }
}

@Composable
private fun SearchEditTextIcon(
    modifier: Modifier,
    isTextEmpty: Boolean,
    onSearchClearClick: () -> Unit,
) {
    // Empty text shows a non-clickable search icon with 2dp inner padding. Any other text shows
    // the clear icon, which only calls onSearchClearClick, so emptying the text is up to the
    // caller.
    if (isTextEmpty) {
        Image(
            painter = painterResource(R.drawable.ic_multi_select_search_black),
            contentDescription = null,
            modifier = modifier.padding(2.dp)
        )
    } else {
        Image(
            painter = painterResource(R.drawable.ic_multi_select_search_clear),
            contentDescription = null,
            modifier = modifier.clickable(onClick = { onSearchClearClick() })
        )
    }
}
