/*
 * Pairs domain advert data with a placeholder image id; @DrawableRes lets lint reject non-drawable
 * resource ids.
 */
package kz.albevo.message.conversation.attach.advert.presentation.model

import androidx.annotation.DrawableRes
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertData

data class OwnAdvertViewData(
    val onwAdvertData: OwnAdvertData,
    @DrawableRes val placeholderDrawableId: Int,
)
