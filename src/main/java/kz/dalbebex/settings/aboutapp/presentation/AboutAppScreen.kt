/*
 * Renders the about-app settings screen in Jetpack Compose from an AboutAppUIState and forwards
 * every user tap to callbacks supplied by the caller. AboutAppScreen stacks a scrolling column and
 * the NPS bottom dialog inside one full-size Box. The column holds MainContent, which shows the
 * logo, version text, a care-service button and support hours, then the action list. Each entry in
 * uiState.actions becomes one clickable row through Actions and ActionItem, and a tap hands that
 * entry back through onActionClick. The screen keeps no state of its own beyond the remembered
 * scroll position.
 */
package kz.dalbebex.settings.aboutapp.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kz.albevo.compose.kolesadesign.buttons.RoundedButton
import kz.albevo.compose.kolesadesign.divider.DefaultDivider
import kz.albevo.nps.presentation.bottomdialog.NpsBottomDialog
import kz.dalbebex.R
import kz.dalbebex.settings.aboutapp.presentation.model.AboutAppAction
import kz.dalbebex.settings.aboutapp.presentation.model.AboutAppUIState
import kz.dalbebex.ui.dialog.npsbottomdialog.NpsBottomDialog

@Composable
fun AboutAppScreen(
    uiState: AboutAppUIState,
    onNpsInflated: (NpsBottomDialog) -> Unit,
    onActionClick: (AboutAppAction) -> Unit,
    onCareServiceClick: () -> Unit,
) {
    /*Box for NPS bottom dialog*/
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {

        val actions = uiState.actions
        // The Box draws its children in declaration order, so the dialog declared after this
        // column is layered above it. The background comes before the padding, so the white fill
        // also covers the 62dp top inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(colorResource(R.color.white))
                .padding(top = 62.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            MainContent(actions, { action -> onActionClick(action) }, onCareServiceClick)
        }
        /*NPS (Net Promoter Score) bottom dialog */
        NpsBottomDialog(onNpsInflated)
    }
}

@Composable
private fun MainContent(
    actions: List<AboutAppAction>,
    onActionClick: (AboutAppAction) -> Unit,
    onCareServiceClick: () -> Unit,
) {
    Image(
        painter = painterResource(id = R.drawable.ic_dalbebex_yellow),
        contentDescription = null,
        modifier = Modifier.size(76.dp)
    )
    Spacer(modifier = Modifier.height(24.dp))
    // The format resource receives "23.10.25" as its first argument and 294 as its second. This
    // text is not read from uiState.
    Text(
        text = stringResource(
            id = R.string.fragment_about_version_format_with_code,
            "23.10.25",
            294
        ),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        color = colorResource(R.color.dalbebex_yellow_text_secondary),
    )
    Spacer(modifier = Modifier.height(40.dp))
    RoundedButton(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp),
        title = stringResource(id = R.string.fragment_about_btn_care_service),
        onClick = onCareServiceClick
    )
    // The support-hours text sits directly under the button with only its own 8dp top padding and
    // no Spacer between them.
    Text(
        text = stringResource(id = R.string.fragment_about_text_support_work_time),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        color = colorResource(R.color.dalbebex_yellow_text_secondary),
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
    )

    Actions(actions, onActionClick)
}

@Composable
private fun Actions(actions: List<AboutAppAction>, onActionClick: (AboutAppAction) -> Unit) {
    // One divider before the loop plus one after each row gives n actions n+1 dividers, so every
    // row sits between two lines. An empty list still shows a single divider.
    DefaultDivider()
    actions.forEach { action ->
        ActionItem(action, onActionClick)
        DefaultDivider()
    }
}

@Composable
private fun ActionItem(
    action: AboutAppAction = AboutAppAction.REPORT_ERROR,
    onActionClick: (AboutAppAction) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .clickable {
                onActionClick(action)
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ActionItemIcon(action.iconRes)
        // With weight(1f), the title takes all the width left after the two 24dp icons, which
        // pushes the arrow to the right edge.
        Text(
            text = stringResource(id = action.titleRes),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                color = colorResource(id = R.color.dalbebex_yellow_text_main)
            )
        )
        RightArrowIcon()
    }
}

@Composable
fun ActionItemIcon(iconRes: Int) {
    Box(
        modifier = Modifier
            .size(24.dp)
    ) {
        Icon(
            modifier = Modifier.align(Alignment.Center),
            painter = painterResource(id = iconRes),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }
}

@Composable
private fun RightArrowIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_small_right),
        modifier = Modifier.size(24.dp),
        contentDescription = null,
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun AboutAppScreenPreview() {
    AboutAppScreen(
        uiState = AboutAppUIState(
            actions = AboutAppAction.values().toList()
        ),
        onNpsInflated = {},
        onActionClick = {},
        onCareServiceClick = {}
    )
}
