/*
 * Holds what opening a page needs: its URL, toolbar and share flags, logo and title resource IDs,
 * and extra request headers.
 */
package kz.albevo.gid.presentation.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class OpenGidData(
  val url: String,
  val isToolbarVisible: Boolean,
  val isShareAvailable: Boolean,
  @DrawableRes val gidLogo: Int,
  @StringRes val gidTitle: Int,
  val extraHeaders: HashMap<String, String>
)
