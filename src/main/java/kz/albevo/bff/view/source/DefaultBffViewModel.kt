/*
 * Default screen model that is passed around as a Parcelable. The secondary constructor rebuilds
 * it by reading the fields back in the same order that writeToParcel writes them. The CREATOR
 * companion sends unparcelling to that constructor.
 */
package kz.albevo.bff.view.source

import android.os.Parcel
import android.os.Parcelable

import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.view.BffViewModel

data class DefaultBffViewModel(
    override val identifier: String? = null,
    override val navigationBarTitle: String? = null,
    override val headerComponentModel: BffComponentModel? = null,
    override val bodyComponentModels: List<BffComponentModel>,
    override val overlayComponentModels: List<BffComponentModel>,
    override val customData: Map<String, Any>
) : BffViewModel {

    /**
     * Reads must mirror writeToParcel: two strings, the header parcelable, the body list, the
     * overlay list, then the map. Reordering either side misaligns every later field.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<BffComponentModel>(BffComponentModel::class.java.classLoader),
        ArrayList<BffComponentModel>().apply {
            parcel.readList(
                this as List<*>?,
                BffComponentModel::class.java.classLoader
            )
        },
        ArrayList<BffComponentModel>().apply {
            parcel.readList(
                this as List<*>?,
                BffComponentModel::class.java.classLoader
            )
        },
        LinkedHashMap<String, Any>().apply {
            parcel.readMap(
                this as Map<*, *>,
                Any::class.java.classLoader
            )
        }
    )

    /**
     * Set at construction and never parceled, so an unparcelled copy gets a fresh timestamp.
     * Because it sits outside the primary constructor, equals and copy also ignore it.
     */
    override val buildDate: Long = System.currentTimeMillis()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(navigationBarTitle)
        parcel.writeParcelable(headerComponentModel, flags)
        parcel.writeList(bodyComponentModels)
        parcel.writeList(overlayComponentModels)
        parcel.writeMap(customData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BffViewModel> {
        override fun createFromParcel(parcel: Parcel): BffViewModel {
            return DefaultBffViewModel(parcel)
        }

        override fun newArray(size: Int): Array<BffViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
