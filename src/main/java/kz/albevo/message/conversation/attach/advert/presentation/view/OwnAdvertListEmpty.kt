/*
 * Compose views for two empty states of the own-advert list, both built only from string and
 * colour resources and holding no state. OwnAdvertListEmptySearch shows one centred grey line of
 * text. OnwAdvertListEmpty shows a shadowed card with a title, explanatory text and a button, and
 * passes button taps to the caller's onEmptyClick lambda.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kz.albevo.compose.kolesadesign.buttons.RoundedButton
import kz.albevo.message.R

@Composable
fun OwnAdvertListEmptySearch() {
    // fillMaxSize followed by wrapContentHeight lets the text take the full available area. Its
    // height then shrinks to the text itself and is centred vertically, while TextAlign.Center
    // centres the lines horizontally.
    Text(
        text = stringResource(R.string.fragment_own_advert_list_empty_search),
        modifier = Modifier
            .fillMaxSize()
            .wrapContentHeight(),
        color = colorResource(R.color.message_app_grey_primary),
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun OnwAdvertListEmpty(onEmptyClick: () -> Unit = {}) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Leaves an 8dp gap above the card.
        Spacer(modifier = Modifier.height(8.dp))
        // Modifier order matters here. The shadow is drawn around the whole card, and the white
        // background is applied before the padding, so it also fills the 16dp side and top insets
        // and the 24dp bottom inset around the content.
        Surface(
            modifier = Modifier
                .shadow(elevation = 4.dp)
                .background(Color.White)
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 24.dp
                )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.fragment_own_advert_list_empty_layout_title),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(id = R.string.fragment_own_advert_list_empty_layout_text),
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                )
                Spacer(modifier = Modifier.height(24.dp))
                // defaultMinSize keeps the button at least 56dp tall unless the parent's
                // constraints are smaller, and it can still grow with its content.
                RoundedButton(
                    modifier = Modifier.defaultMinSize(
                        minHeight = 56.dp
                    ),
                    onClick = onEmptyClick,
                    title = stringResource(id = R.string.fragment_own_advert_list_empty_layout_button),
                    shape = RoundedCornerShape(8.dp)
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun OnwAdvertListEmptyPreview() {
    // Uses the default empty onEmptyClick, so tapping the button in the preview does nothing.
    OnwAdvertListEmpty()
}
