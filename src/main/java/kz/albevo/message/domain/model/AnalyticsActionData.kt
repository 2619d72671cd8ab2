/*
 * Pairs optional show and click analytics actions and parcels them by nesting
 * ActionAnalyticsActionData's own Parcel layout.
 */
package kz.albevo.message.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class AnalyticsActionData(
    val show: ActionAnalyticsActionData?,
    val click: ActionAnalyticsActionData?
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable child is preceded by an int flag, 0 for null or 1 with its fields inline;
        // with show null and click present the Parcel holds 0, 1, then click's fields.
        if (show == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            show.writeToParcel(parcel, flags)
        }
        if (click == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            click.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<AnalyticsActionData> {
        /**
         * Arguments are evaluated left to right, so the first flag read belongs to show and the
         * second to click, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): AnalyticsActionData =
            AnalyticsActionData(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The companion CREATOR reads the nested fields from the current Parcel
                    // position.
                    ActionAnalyticsActionData.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ActionAnalyticsActionData.createFromParcel(parcel)
                }
            )

        override fun newArray(size: Int): Array<AnalyticsActionData?> {
            return arrayOfNulls(size)
        }
    }
}
