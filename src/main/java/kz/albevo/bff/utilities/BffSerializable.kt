package kz.albevo.bff.utilities

import android.os.Parcelable

/**
 * Маркерный интерфейс сериализуемых сущностей BFF
 */
interface BffSerializable : Parcelable
