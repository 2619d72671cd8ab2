/*
 * Renders one row of a list of the user's own adverts: a rounded thumbnail on the left, then a
 * column with the title above an optional price. OwnAdvertItemView builds the layout and hands the
 * same OwnAdvertViewData to three private composables, one each for image, title and price. A tap
 * anywhere on the row returns that item through the click callback. Thumbnails load through Coil,
 * and the item's placeholder drawable stands in when there is no path, while loading, or on
 * failure.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kz.albevo.message.R
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData

@Composable
fun OwnAdvertItemView(
    item: OwnAdvertViewData,
    itemClickListener: (item: OwnAdvertViewData) -> Unit,
) {
    // The clickable modifier sits on the outer Surface, so the padding and spacer areas of the row
    // respond to taps too.
    Surface(
        modifier = Modifier.clickable { itemClickListener(item) }
    ) {
        Row(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 8.dp,
                bottom = 8.dp
            ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            AdvertImage(item)
            Spacer(Modifier.width(8.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AdvertTitle(item)
                Spacer(Modifier.height(2.dp))
                AdvertPrice(item)
            }
        }
    }
}

@Composable
private fun AdvertImage(item: OwnAdvertViewData) {
    // Both branches share this modifier, so the static and the loaded image get the same fixed
    // size and 3dp rounded clip.
    val modifier = Modifier
        .size(
            width = dimensionResource(R.dimen.item_own_advert_image_width),
            height = dimensionResource(R.dimen.item_own_advert_image_height)
        )
        .clip(RoundedCornerShape(3.dp))
    if (item.onwAdvertData.photoPath == null) {
        // The grey background is added after the clip, so it fills only the rounded shape behind
        // the placeholder drawable.
        Image(
            modifier = modifier.background(colorResource(R.color.message_app_grey)),
            painter = painterResource(item.placeholderDrawableId),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
    } else {
        // Passing one drawable as both placeholder and error means a failed load looks the same as
        // one still in progress.
        AsyncImage(
            modifier = modifier,
            model = item.onwAdvertData.photoPath,
            contentDescription = null,
            placeholder = painterResource(item.placeholderDrawableId),
            error = painterResource(item.placeholderDrawableId),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun AdvertTitle(item: OwnAdvertViewData?) {
    Text(
        modifier = Modifier.padding(
            vertical = 2.dp
        ),
        text = item?.onwAdvertData?.title ?: stringResource(R.string.loading),
        color = colorResource(R.color.message_app_primary),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium
    )
}

@Composable
private fun AdvertPrice(item: OwnAdvertViewData?) {
    val price = item?.onwAdvertData?.price
    // With no price, no Text is emitted at all, so the column ends after the title with no empty
    // padded line.
    if (price != null) {
        Text(
            modifier = Modifier.padding(
                vertical = 2.dp
            ),
            text = price,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
