/*
 * Contract for string checks; extending Parcelable lets validators travel inside Android Parcels.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcelable;

public interface Validator extends Parcelable {

    boolean isValid(String value);

}
