/*
 * Holds optional colors, text sizing, alignment, padding and disabled-state colors for one message
 * component, plus three mutable current fields that can be changed after construction. Every
 * constructor value defaults to null, so a style may set any subset. Parcelize generates the
 * parcel code from the constructor, and Serializable also allows Java serialization.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcelable
import android.util.TypedValue
import java.io.Serializable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kz.albevo.sdk.util.domain.model.Padding

@Parcelize
data class MessageComponentModelStyle(
    val backgroundColor: Int? = null,
    val textColor: Int? = null,
    @Deprecated("size in pixels, use fontSize instead")
    val textSize: Float? = null,
    val textBackgroundColor: Int? = null,
    val valueBackgroundColor: Int? = null,
    val textAlign: Int? = null,
    val padding: Padding? = null,
    val fontSize: Float? = null,
    val borderColor: Int? = null,
    val disabledTextColor: Int? = null,
    val disabledBackground: Int? = null,

    var currentTextColor: Int? = null,
    var currentBackgroundColor: Int? = null,
    var currentClickableState: Boolean? = null
) : Parcelable, Serializable {

    // Units of textSize and fontSize; fixed values, not written to the parcel
    @IgnoredOnParcel
    var textSizeUnit: Int = TypedValue.COMPLEX_UNIT_PX
        /**
         * The setter is private, so code outside this class can read the pixel unit but cannot
         * change it.
         */
        private set

    @IgnoredOnParcel
    val fontSizeUnit: Int = TypedValue.COMPLEX_UNIT_SP
}
