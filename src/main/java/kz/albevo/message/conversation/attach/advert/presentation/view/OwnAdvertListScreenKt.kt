/*
 * Shows a list of adverts taken from caller-supplied state, sends toolbar and list interactions to
 * a controller, and turns event state into toasts or closing the activity. OwnAdvertListScreen
 * starts the controller once. It hands the event and navigation states to EventHandler, which
 * draws nothing and only launches effects. Content chooses what to draw from the current list
 * state. A finish that carries a result returns the chosen item's data to the caller as RESULT_OK
 * under the "own_advert_list_result" extra.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import java.io.Serializable
import java.net.UnknownHostException
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioMaterialColors
import kz.albevo.compose.kolesadesign.theme.TorvilioMaterialTheme
import kz.albevo.compose.kolesadesign.utils.StaticValueHolder
import kz.albevo.message.R
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertFinishType
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertListToolbarColors
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewEvent
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewState
import kz.albevo.message.conversation.attach.advert.presentation.viewmodel.EmptyOwnAdvertListController
import kz.albevo.message.conversation.attach.advert.presentation.viewmodel.OwnAdvertListContract
import kz.albevo.sdk.util.extension.hideKeyboard

@Composable
fun OwnAdvertListScreen(
    toolbarState: State<OwnAdvertListToolbarState>,
    listState: State<OwnAdvertViewState>,
    listEvent: State<OwnAdvertViewEvent>,
    navigationEvent: State<OwnAdvertFinishType>,
    ownAdvertListController: OwnAdvertListContract.OwnAdvertListController,
    colors: OwnAdvertListToolbarColors = OwnAdvertListToolbarColors(),
) {
    // Keyed on Unit, this runs once each time the screen enters composition, so recompositions do
    // not call onStart again.
    LaunchedEffect(Unit) {
        ownAdvertListController.onStart()
    }

    // This only reacts to changes in the event values. It is placed beside the layout so that
    // toasts and finishing happen no matter which list state is drawn.
    EventHandler(
        listEvent = listEvent,
        navigationEvent = navigationEvent,
    )

    TorvilioMaterialTheme(colors = torvilioMaterialColors) {
        Surface(color = colorResource(R.color.message_app_grey)) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A zIndex of 2 against the list box's 1 keeps the toolbar and its shadow drawn
                // above the list content.
                OwnAdvertListToolbar(
                    modifier = Modifier
                        .shadow(2.dp)
                        .zIndex(2f),
                    toolbarState,
                    colors,
                    ownAdvertListController::onBackPressed,
                    ownAdvertListController::onOpenSearchClick,
                    ownAdvertListController::onSearchTextChange,
                    ownAdvertListController::onSearchClearClick,
                    ownAdvertListController::onSearchCancelClick,
                )
                // The lower zIndex keeps the list under the toolbar's shadow where they overlap.
                Box(Modifier.zIndex(1f)) {
                    Content(
                        listState = listState,
                        event = listEvent,
                        itemClickListener = ownAdvertListController::onOwnAdvertClick,
                        onLoadNext = ownAdvertListController::onLoadNext,
                        onRefresh = ownAdvertListController::onListRefresh,
                        onEmptyClick = ownAdvertListController::onEmptyButtonClick,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun OwnAdvertListScreenPreview() {
    OwnAdvertListScreen(
        StaticValueHolder(OwnAdvertListToolbarState(false)),
        StaticValueHolder(OwnAdvertViewState.EmptyList),
        StaticValueHolder(OwnAdvertViewEvent.Empty),
        StaticValueHolder(OwnAdvertFinishType.None),
        EmptyOwnAdvertListController()
    )
}

@Composable
private fun EventHandler(
    listEvent: State<OwnAdvertViewEvent>,
    navigationEvent: State<OwnAdvertFinishType>,
) {
    val context = LocalContext.current

    // The effect restarts only when the event value changes. If a new value equals the previous
    // one, it does not run again and no second toast appears.
    LaunchedEffect(listEvent.value) {
        val event = listEvent.value

        // Only Error events produce visible feedback here. Every other event is ignored by this
        // handler.
        when (event) {
            is OwnAdvertViewEvent.Error -> showErrorToast(context, event.exception)
            else -> Unit
        }
    }

    LaunchedEffect(navigationEvent.value) {
        // This runs on the first composition with the initial value, and again on every change.
        // The cast requires LocalContext to be the Activity itself; any other Context makes it
        // throw.
        handleFinish(context as Activity, navigationEvent.value)
    }
}


@Composable
internal fun Content(
    listState: State<OwnAdvertViewState>,
    event: State<OwnAdvertViewEvent>,
    itemClickListener: (OwnAdvertViewData) -> Unit,
    onLoadNext: () -> Unit,
    onRefresh: () -> Unit,
    onEmptyClick: () -> Unit,
) = when (listState.value) {
    is OwnAdvertViewState.Adverts -> {
        // The State holder is passed, not its value, so the items composable reads it itself and
        // recomposes when it changes.
        OwnAdvertListItems(
            state = listState,
            event = event,
            itemClickListener = itemClickListener,
            onLoadNext = onLoadNext,
            onRefresh = onRefresh
        )
    }
    is OwnAdvertViewState.EmptyList -> {
        OnwAdvertListEmpty(
            onEmptyClick
        )
    }
    is OwnAdvertViewState.EmptySearchList -> {
        OwnAdvertListEmptySearch()
    }
    else -> {

    }
}

private fun showErrorToast(context: Context, exception: Exception) {
    // A failed host lookup is reported as no connection. Every other exception type is shown as a
    // server response error.
    val messageId = if (exception is UnknownHostException) {
        R.string.no_connection
    } else {
        R.string.server_response_error
    }
    Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
}

private fun handleFinish(activity: Activity, finishType: OwnAdvertFinishType) {
    // None must be a no-op, because this is also called for the initial navigation value when the
    // screen first composes.
    when (finishType) {
        is OwnAdvertFinishType.Finish -> {
            finish(activity)
        }
        is OwnAdvertFinishType.FinishWithResult -> {
            finish(activity, finishType.result)
        }
        is OwnAdvertFinishType.None -> {
        }
    }
}

private fun finish(activity: Activity, item: OwnAdvertViewData? = null) {
    // The keyboard is hidden before the activity finishes.
    activity.hideKeyboard()
    // With no item, no result is set, so a plain Finish closes the activity with whatever result
    // it already had.
    item?.let {
        val intent = Intent()
            .putExtra(
                "own_advert_list_result",
                item.onwAdvertData as Serializable
            )
        activity.setResult(Activity.RESULT_OK, intent)
    }
    activity.finish()
}
