/*
 * Holds one payment method for display, with a nested Data payload that carries URLs, product
 * fields and optional child methods. Both types are Parcelable. Each reader must take fields in
 * exactly the order its writer puts them, and Data's methods list writes its PaymentMethodViewData
 * items through their CREATOR. isSuccess and isError match a loaded URL against Data's successUrl
 * and errorUrl by host and path. equals and hashCode cover the same twelve constructor fields.
 */
package kz.albevo.payments.presentation.paymentmethods.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kz.albevo.sdk.util.extension.serialization.readBooleanCompat
import kz.albevo.sdk.util.extension.serialization.writeBooleanCompat

/**
 * Query key that isSuccess checks so that a redirect to the success page which also reports an
 * error is not taken as success.
 */
private const val ERROR_PARAMETER = "error"

const val NAME_ACCOUNT = "account"
const val NAME_CABINET = "cabinet"
const val NAME_KASPIBANK = "kaspibank"

class PaymentMethodViewData(
        val type: String? = null,
        val name: String? = null,
        val label: String? = null,
        val tag: String? = null,
        val data: Data? = null,
        val isDisabled: Boolean = false,
        val info: String? = null,
        val price: Int? = null,
        val iconSize: Int,
        val itemHeight: Int,
        val iconRes: Int?,
        val isAdditionalMethod: Boolean
) : Parcelable {

    /**
     * Swaps hyphens for underscores, so "a-b" becomes "a_b", and falls back to NAME_CABINET when
     * name is null.
     */
    val nameForAnalytics: String
        get() = name?.replace('-', '_') ?: NAME_CABINET

    /**
     * Reads values in the order writeToParcel writes them. A null price or iconRes was written as
     * 0, so it comes back as 0, not null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Data::class.java.classLoader),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readBooleanCompat()
    )

    fun isSuccess(url: String): Boolean =
        data?.successUrl?.run {
            val successUri = Uri.parse(this)
            val urlUri = Uri.parse(url)
            successUri.host == urlUri.host &&
                successUri.path == urlUri.path &&
                !urlUri.getBooleanQueryParameter(ERROR_PARAMETER, false)
        } ?: false

    // Matches when host and path agree and every query parameter of the error URL has the same value in the given URL.
    fun isError(url: String): Boolean =
        data?.errorUrl?.run {
            val errorUri = Uri.parse(this)
            val urlUri = Uri.parse(url)

            // An errorUrl with no query parameters leaves all() true, so any query on a matching
            // host and path counts as an error.
            errorUri.host == urlUri.host &&
                errorUri.path == urlUri.path &&
                errorUri.queryParameterNames.all {
                    errorUri.getQueryParameter(it) == urlUri.getQueryParameter(it)
                }
        } ?: false

    /**
     * The field order here is the wire format; changing it without changing the Parcel constructor
     * shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(tag)
        parcel.writeParcelable(data, flags)
        // Written as a raw byte, and the constructor reads it back by comparing that byte to zero.
        parcel.writeByte(if (isDisabled) 1 else 0)
        parcel.writeString(info)
        parcel.writeInt(price ?: 0)
        parcel.writeInt(iconSize)
        parcel.writeInt(itemHeight)
        parcel.writeInt(iconRes ?: 0)
        parcel.writeBooleanCompat(isAdditionalMethod)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            null,
            !is PaymentMethodViewData -> false
            else -> type == other.type && name == other.name && label == other.label &&
                    tag == other.tag && data == other.data && isDisabled == other.isDisabled &&
                    info == other.info && price == other.price && iconSize == other.iconSize &&
                    itemHeight == other.itemHeight && iconRes == other.iconRes &&
                    isAdditionalMethod == other.isAdditionalMethod
        }
    }

    /**
     * Hashes exactly the fields equals compares; a null field contributes 0 through Kotlin's
     * nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + isDisabled.hashCode()
        result = 31 * result + info.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + iconSize
        result = 31 * result + itemHeight
        result = 31 * result + iconRes.hashCode()
        result = 31 * result + isAdditionalMethod.hashCode()
        return result
    }

    /**
     * formUrl is a var, so changing it alters this Data's equals and hashCode results.
     */
    data class Data(
            val cardType: String?,
            val amount: String?,
            val action: String?,
            val googleSku: String?,
            val paymentUrl: String?,
            var formUrl: String?,
            val directUrl: String?,
            val successUrl: String?,
            val errorUrl: String?,
            val number: String?,
            val label: String?,
            val url: String?,
            val methods: List<PaymentMethodViewData>?,
            val productId: String?
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cardType)
            parcel.writeString(amount)
            parcel.writeString(action)
            parcel.writeString(googleSku)
            parcel.writeString(paymentUrl)
            parcel.writeString(formUrl)
            parcel.writeString(directUrl)
            parcel.writeString(successUrl)
            parcel.writeString(errorUrl)
            parcel.writeString(number)
            parcel.writeString(label)
            parcel.writeString(url)
            // Each nested method is written through its own writeToParcel, so the parcel can hold
            // methods inside Data inside methods to any depth.
            parcel.writeTypedList(methods)
            parcel.writeString(productId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    // Delegates to the companion function so that the Parcel reading lives in one
                    // place.
                    return Data.createFromParcel(parcel)
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Reads the twelve strings and then the list in writeToParcel's order; productId comes
             * last, after the list.
             */
            fun createFromParcel(parcel: Parcel): Data {
                return Data(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        mutableListOf<PaymentMethodViewData>().apply {
                            // Fills a freshly created list, so methods is never null after
                            // reading.
                            parcel.readTypedList(this, PaymentMethodViewData.CREATOR)
                        },
                        parcel.readString()
                )
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodViewData> = object : Parcelable.Creator<PaymentMethodViewData> {
            override fun createFromParcel(parcel: Parcel): PaymentMethodViewData {
                return PaymentMethodViewData(parcel)
            }

            override fun newArray(size: Int): Array<PaymentMethodViewData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
