/*
 * Shows the alert dialogs of the conversation screen: confirmations for blocking, reporting and
 * deleting, a retry prompt after a failed block, a not-a-participant error, and an action list for
 * locally held messages. Most public methods pass string resource ids and wrap the caller's
 * callbacks as click listeners, then hand them to showDialogResIds. That method turns the ids into
 * text and passes them to showDialogStrings, which builds, shows and returns the AlertDialog. For
 * the action list, createMessageActionDialogResult turns the tapped index into a
 * MessageActionsDialogResult. Nothing is stored between calls, so each call makes a new dialog.
 */
package kz.albevo.message.conversation.presentation

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.ArrayRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import kz.albevo.message.R
import kz.albevo.message.domain.model.message.MessageType

/**
 * Holds no fields; the DialogInterface each method returns is the caller's only handle for
 * dismissing that dialog.
 */
internal class ConversationAlertDialogRouter {

  fun showBlockUserConfirmation(
    context: Context,
    onBlockUserConfirmed: () -> Unit,
    onBlockUserCancelled: () -> Unit
  ): DialogInterface {
    // Not cancelable, so back or an outside tap cannot close it; the dialog closes only through OK
    // or Cancel, and each button runs exactly one of the two callbacks.
    return showDialogResIds(
      context = context,
      message = R.string.activity_conversation_block_user_ensure_message,
      positiveButton = R.string.dialog_button_ok,
      positiveListener = { _, _ -> onBlockUserConfirmed() },
      negativeButton = R.string.dialog_button_cancel,
      negativeListener = { _, _ -> onBlockUserCancelled() },
      itemsId = null,
      itemsClickListener = null,
      isCancelable = false,
      theme = R.style.AlertDialogCustom
    )
  }

  fun showReportUserConfirmation(
    context: Context,
    onReportUserConfirmed: () -> Unit,
    onReportUserCancelled: () -> Unit
  ): DialogInterface {
    // Same shape as the block confirmation: not cancelable, so one of the two callbacks always
    // runs.
    return showDialogResIds(
      context = context ,
      message = R.string.activity_conversation_report_user_ensure_message,
      positiveButton = R.string.dialog_button_ok,
      positiveListener = { _, _ -> onReportUserConfirmed() },
      negativeButton = R.string.dialog_button_cancel,
      negativeListener = { _, _ -> onReportUserCancelled() },
      itemsId = null,
      itemsClickListener = null,
      isCancelable = false,
      theme = R.style.AlertDialogCustom
    )
  }

  fun showBlockUserFailedMessage(
    context: Context,
    onBlockUserRetryClicked: () -> Unit
  ): DialogInterface {
    // NO_RESOURCE_ID as the negative button leaves Retry as the only button, and no theme is
    // passed, so the builder's default theme is used.
    return showDialogResIds(
      context = context,
      message = R.string.activity_conversation_failed_to_block,
      positiveButton = R.string.retry,
      positiveListener = { _, _ -> onBlockUserRetryClicked() },
      negativeButton = NO_RESOURCE_ID,
      negativeListener = null,
      itemsId = null,
      itemsClickListener = null,
      isCancelable = false
    )
  }

  fun showDeleteConversationConfirmation(
    context: Context,
    onDeleteConversationConfirmed: () -> Unit,
    onDeleteConversationCancelled: () -> Unit
  ): DialogInterface {
    // Cancelable, unlike the block and report prompts: closing it with back or an outside tap runs
    // neither callback.
    return showDialogResIds(
      context = context,
      message = R.string.dialog_delete_conversation_title,
      positiveButton = R.string.dialog_button_yes,
      positiveListener = { _, _ -> onDeleteConversationConfirmed() },
      negativeButton = R.string.dialog_button_cancel,
      negativeListener = { _, _ -> onDeleteConversationCancelled() },
      itemsId = null,
      itemsClickListener = null,
      isCancelable = true,
      theme = R.style.AlertDialogCustom
    )
  }

  fun showUserIsNotPartOfConversationError(
    context: Context,
    onUserAcknowledgedThatNotPartOfConversation: () -> Unit
  ): DialogInterface {
    // Calls showDialogStrings directly because it needs a title, and the resource-id path always
    // passes an empty title.
    return showDialogStrings(
      context = context,
      title = context.getString(R.string.error),
      message = context.getString(R.string.not_participant),
      positiveButton = context.getString(R.string.dialog_button_ok),
      positiveListener = { _, _ -> onUserAcknowledgedThatNotPartOfConversation() },
      negativeButton = null,
      negativeListener = null,
      itemsId = null,
      itemsClickListener = null,
      isCancelable = false
    )
  }

  fun showLocalMessageActionsDialog(
    context: Context,
    messageId: String,
    messageType: MessageType,
    showRetryAction: Boolean,
    onLocalMessageActionDialogItemSelected: (MessageActionsDialogResult) -> Unit
  ): DialogInterface {
    // Message and both buttons are NO_RESOURCE_ID because a non-null itemsId makes
    // showDialogStrings show only the list. Dismissing the dialog without a tap reports no result.
    return showDialogResIds(
      context = context,
      message = NO_RESOURCE_ID,
      positiveButton = NO_RESOURCE_ID,
      positiveListener = null,
      negativeButton = NO_RESOURCE_ID,
      negativeListener = null,
      itemsId = if (showRetryAction) {
        // Failed messages get the list that includes Retry, at ERROR_MESSAGE_RETRY_ACTION_INDEX.
        R.array.error_message_actions_array
      } else {
        // Pending messages get a list without Retry, so every choice maps to Delete.
        R.array.pending_message_actions_array
      },
      itemsClickListener = { _, selectedItemIndex ->
        onLocalMessageActionDialogItemSelected(
          createMessageActionDialogResult(
            selectionIndex = selectedItemIndex,
            showRetryAction = showRetryAction,
            messageId = messageId,
            messageType = messageType
          )
        )
      },
      isCancelable = true
    )
  }

  /**
   * Each id equal to NO_RESOURCE_ID means the part is absent. A missing message becomes an empty
   * string, and a missing button becomes null, so it is never added. itemsId and theme pass
   * through unchanged.
   */
  private fun showDialogResIds(
    context: Context,
    @StringRes message: Int,
    @StringRes positiveButton: Int,
    positiveListener: DialogInterface.OnClickListener?,
    @StringRes negativeButton: Int,
    negativeListener: DialogInterface.OnClickListener?,
    @ArrayRes itemsId: Int?,
    itemsClickListener: DialogInterface.OnClickListener?,
    isCancelable: Boolean,
    @StyleRes theme: Int? = null
  ): DialogInterface {
    return showDialogStrings(
      context = context,
      title = "",
      message = if (message != NO_RESOURCE_ID) context.getString(message) else "",
      positiveButton = if (positiveButton != NO_RESOURCE_ID) context.getString(positiveButton) else null,
      positiveListener = positiveListener,
      negativeButton = if (negativeButton != NO_RESOURCE_ID) context.getString(negativeButton) else null,
      negativeListener = negativeListener,
      itemsId = itemsId,
      itemsClickListener = itemsClickListener,
      isCancelable = isCancelable,
      theme = theme
    )
  }

  private fun showDialogStrings(
    context: Context,
    title: CharSequence,
    message: CharSequence,
    positiveButton: String?,
    positiveListener: DialogInterface.OnClickListener?,
    negativeButton: String?,
    negativeListener: DialogInterface.OnClickListener?,
    @ArrayRes itemsId: Int?,
    itemsClickListener: DialogInterface.OnClickListener?,
    isCancelable: Boolean,
    @StyleRes theme: Int? = null
  ): DialogInterface {
    // A null theme uses the one-argument Builder, which takes the dialog theme from the context.
    return (if (theme == null) AlertDialog.Builder(context)
    else AlertDialog.Builder(context, theme))
      .setTitle(title)
      .setCancelable(isCancelable)
      .let { alertDialog ->
        // A list dialog shows only the items; otherwise the message and buttons are shown
        itemsId?.let {
          // setItems returns the builder, which is non-null, so the run branch is skipped and no
          // message or buttons are set.
          alertDialog.setItems(it, itemsClickListener)
        } ?: run {
          alertDialog.setMessage(message)
            .also { alertDialog ->
              positiveButton?.let { alertDialog.setPositiveButton(it, positiveListener) }
              // Each button is added only when its label is non-null, so a dialog can have one
              // button or none.
              negativeButton?.let { alertDialog.setNegativeButton(it, negativeListener) }
            }
        }
      }
      .show()
  }

  /**
   * Without Retry in the list, every index maps to Delete. With Retry, index 0 maps to Retry and
   * any other index maps to Delete.
   */
  private fun createMessageActionDialogResult(
    @IntRange(from = 0, to = 1)
    selectionIndex: Int,
    showRetryAction: Boolean,
    messageId: String,
    messageType: MessageType
  ): MessageActionsDialogResult {
    // Example: in the error list, tapping index 1 gives Delete and index 0 gives Retry; in the
    // pending list, tapping index 0 also gives Delete.
    return when {
      !showRetryAction -> MessageActionsDialogResult.Delete(messageId, messageType)
      selectionIndex == ERROR_MESSAGE_RETRY_ACTION_INDEX -> MessageActionsDialogResult.Retry(
        messageId,
        messageType
      )
      else -> MessageActionsDialogResult.Delete(messageId, messageType)
    }
  }
}

/**
 * ResourcesCompat.ID_NULL, an id no real resource uses, stands for an absent message or button.
 */
@StringRes
private const val NO_RESOURCE_ID = ResourcesCompat.ID_NULL

/**
 * Must match the position of Retry in error_message_actions_array; reordering that array without
 * changing this value would swap the actions.
 */
private const val ERROR_MESSAGE_RETRY_ACTION_INDEX = 0
