/*
 * Sealed base for parcelable action payloads, each tagged with its ActionType.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcelable
import java.io.Serializable

sealed class MessageComponentModelActionData(
  val actionType: ActionType = ActionType.InitialFromReactivation
) : Parcelable, Serializable
