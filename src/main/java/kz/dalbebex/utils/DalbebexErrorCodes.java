/*
 * Maps integer error codes from the back end to Android string resource IDs for user-facing
 * messages. The public lookup passes the code through a fixed chain of per-group switch helpers.
 * Each helper returns its own resource for codes it knows and hands back the incoming default
 * otherwise. A sentinel value carried through the chain lets the first group that recognises the
 * code decide the result, and any unmatched code ends at a generic unknown-error string. Nested
 * source-only IntDef annotations list each group's codes for lint checks.
 */
package kz.dalbebex.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kz.dalbebex.R;

/**
 * Contains all error codes, which are retrieving from back-end.
 * Contains method for fetching error message string resource by
 * error code.
 */
public class DalbebexErrorCodes {
	// ********** Send Message Errors ********** //
	public static final int UNKNOWN_MESSAGE_TYPE = 1200;
	public static final int UNAUTHORIZED = 1201;
	public static final int EMPTY_MESSAGE = 1202;
	public static final int ADVERT_NOT_FOUND = 1203;
	public static final int USER_NOT_FOUND = 1204;
	public static final int NOT_PARTICIPANT = 1205;
	public static final int THREAD_NOT_FOUND = 1206;
	public static final int ID_MUST_BE_SET = 1207;
	public static final int CANT_SEND_TO_SELF = 1208;
	public static final int UNKNOWN_RECEIVER = 1209;
	public static final int ERROR_SAVING_MESSAGE = 1210;
	// ********** Get Message Errors ********** //
	public static final int MIN_BIGGER_THAN_MAX = 1211;
	public static final int MAX_MIN_NOT_POSITIVE = 1212;
	// ********** Mark As Read Errors ********** //
	public static final int MESSAGE_ID_NOT_SET = 1213;
	public static final int MESSAGE_NOT_FOUND = 1214;
	public static final int ERROR_SAVING_THREAD = 1216;
	public static final int MESSAGE_HAS_BEEN_READ = 1217;
	// ********** Delete Chat Errors ********** //
	public static final int THREAD_ID_NOT_SET = 1218;
	public static final int THREAD_DELETE_ERROR = 1219;
	/**
	 * Listed in both the delete-chat and the offer IntDef groups, but only getOfferError turns it
	 * into a message.
	 */
	@SuppressWarnings({"unused", "WeakerAccess"})
	public static final int THREAD_CAN_START_BY_OFFER = 1220;
	// ********** Offer Errors ********** //
	@SuppressWarnings("WeakerAccess")
	public static final int OFFER_ALREADY_EXISTS = 1221;
	@SuppressWarnings("WeakerAccess")
	public static final int OFFER_CREATE_ERROR_UNKNOWN_ADVERT_ID = 1222;
	@SuppressWarnings("WeakerAccess")
	public static final int OFFER_STATUS_WRONG_DIRECTION = 1223;
	@SuppressWarnings("WeakerAccess")
	public static final int OFFER_STATUS_UNABLE_TAKE_ACTION = 1224;

	/**
	 * Error codes for conversation syncing
	 */
	public static final int USER_MESSAGES_MERGE_ERROR = 1225;

	/**
	 * Error codes for review request
	 */

	public static final int MESSAGE_VALIDATION_FAILED = 1227;
	public static final int REVIEW_NOT_ALLOWED = 1226;

	// ToDo: rename to error code for message
	public static final int MESSAGE_LENGTH_EXCEEDED = 1228;
	/**
	 * Error codes for review request
	 * 1226 validation failed
	 * 1227 not allowed to write review
	 */

	public static final int NOTIFICATION_FREQUENCY_EXCEEDED = 1229;

	/**
	 * Sentinel meaning no group has matched yet; it is passed as the default into each helper and
	 * compared after every step.
	 */
	private static final int UNDEFINED = -1;

	/**
	 * Always returns a real string resource ID, never UNDEFINED. Example: 1218 is not in the
	 * send-message switch, so the first helper hands back UNDEFINED; the get-messages helper then
	 * matches it and returns R.string.thread_id_not_set, and every later check is skipped. An
	 * unknown code such as 9999 passes unchanged through all seven helpers and ends as
	 * R.string.unknown_error.
	 */
	public static int getErrorCodeMessage(int responseMessageCode) {
		int stringRes = getSendMessageError(responseMessageCode, UNDEFINED);

		// Each later lookup runs only while nothing has matched, so a code that appears in several
		// groups is decided by the earliest helper in this order. Shared codes such as
		// NOT_PARTICIPANT map to the same resource in every group, so the order matters only if
		// those mappings diverge.
		if (stringRes == UNDEFINED) {
			stringRes = getGetMessagesError(responseMessageCode, stringRes);
		}

		if (stringRes == UNDEFINED) {
			stringRes = getGetConversationError(responseMessageCode, stringRes);
		}

		if (stringRes == UNDEFINED) {
			stringRes = getMarkAsReadError(responseMessageCode, stringRes);
		}

		if (stringRes == UNDEFINED) {
			stringRes = getDeleteChatError(responseMessageCode, stringRes);
		}

		if (stringRes == UNDEFINED) {
			stringRes = getSyncConversationError(responseMessageCode, stringRes);
		}

		if (stringRes == UNDEFINED) {
			// Offer codes are resolved last, after every message and chat group has left the code
			// unmatched.
			stringRes = getOfferError(responseMessageCode, stringRes);
		}

		// Fallback for any code no group recognises, including zero and negative values.
		if (stringRes == UNDEFINED) {
			stringRes = R.string.unknown_error;
		}

		return stringRes;
	}

	/**
	 * Every helper follows the same contract: start from the caller's default, overwrite it only
	 * inside a matching case, and return it. A code without a case therefore yields the default
	 * rather than failing. Adding a code means adding a case in the right helper and, for lint,
	 * adding its constant to that group's IntDef.
	 */
	private static
	@SendMessage
	int getSendMessageError(int responseMessageCode, int defaultStringRes) {
		int stringRes = defaultStringRes;

		switch (responseMessageCode) {
			case UNKNOWN_MESSAGE_TYPE:
				stringRes = R.string.unknown_message_type;
				break;

			case UNAUTHORIZED:
				stringRes = R.string.unauthorized_error;
				break;

			case EMPTY_MESSAGE:
				stringRes = R.string.empty_message;
				break;

			case ADVERT_NOT_FOUND:
				stringRes = R.string.advert_not_found;
				break;

			case USER_NOT_FOUND:
				stringRes = R.string.user_not_found;
				break;

			case NOT_PARTICIPANT:
				stringRes = R.string.not_participant;
				break;

			case THREAD_NOT_FOUND:
				stringRes = R.string.thread_not_found;
				break;

			case ID_MUST_BE_SET:
				stringRes = R.string.id_must_be_set;
				break;

			case CANT_SEND_TO_SELF:
				stringRes = R.string.cant_send_to_self;
				break;

			case UNKNOWN_RECEIVER:
				stringRes = R.string.unknown_receiver;
				break;

			case ERROR_SAVING_MESSAGE:
				stringRes = R.string.error_saving_message;
				break;

			case REVIEW_NOT_ALLOWED:
				stringRes = R.string.message_validation_failed;
				break;

			case MESSAGE_VALIDATION_FAILED:
				stringRes = R.string.review_not_allowed;
				break;

			case MESSAGE_LENGTH_EXCEEDED:
				stringRes = R.string.message_length_exceeded;
				break;
			case NOTIFICATION_FREQUENCY_EXCEEDED:
				stringRes = R.string.notification_frequency_exceeded;
				break;
		}

		return stringRes;
	}

	private static
	@OfferErrors
	int getOfferError(int responseMessageCode, int defaultStringRes) {
		int stringRes = defaultStringRes;

		switch (responseMessageCode) {
			case THREAD_CAN_START_BY_OFFER:
				stringRes = R.string.thread_can_start_by_offer;
				break;

			case OFFER_ALREADY_EXISTS:
				stringRes = R.string.offer_already_exist;
				break;

			case OFFER_CREATE_ERROR_UNKNOWN_ADVERT_ID:
				stringRes = R.string.offer_create_unknown_advert_id;
				break;

			case OFFER_STATUS_WRONG_DIRECTION:
				stringRes = R.string.offer_status_wrong_direction;
				break;

			case OFFER_STATUS_UNABLE_TAKE_ACTION:
				stringRes = R.string.offer_status_unable_take_action;
				break;
		}

		return stringRes;
	}

	private static
	@GetMessages
	int getGetMessagesError(int responseMessageCode, int defaultStringRes) {
		int stringRes = defaultStringRes;

		switch (responseMessageCode) {
			case MIN_BIGGER_THAN_MAX:
				stringRes = R.string.min_bigger_than_max;
				break;

			case MAX_MIN_NOT_POSITIVE:
				stringRes = R.string.max_min_not_positive;
				break;

			case THREAD_ID_NOT_SET:
				stringRes = R.string.thread_id_not_set;
				break;

			case THREAD_NOT_FOUND:
				stringRes = R.string.thread_not_found;
				break;

			case UNAUTHORIZED:
				stringRes = R.string.unauthorized_error;
				break;
		}

		return stringRes;
	}

	/**
	 * Handles only UNAUTHORIZED; any other code returns the default unchanged.
	 */
	private static
	@GetConversations
	int getGetConversationError(int responseMessageCode, int defaultStringRes) {
		int stringRes = defaultStringRes;

		switch (responseMessageCode) {
			case UNAUTHORIZED:
				stringRes = R.string.unauthorized_error;
				break;
		}

		return stringRes;
	}

	private static
	@MarkAsRead
	int getMarkAsReadError(int responseMessageCode, int defaultStringRes) {
		int stringRes = defaultStringRes;

		switch (responseMessageCode) {
			case MESSAGE_ID_NOT_SET:
				stringRes = R.string.message_id_not_set;
				break;

			case MESSAGE_NOT_FOUND:
				stringRes = R.string.message_not_found;
				break;

			case NOT_PARTICIPANT:
				stringRes = R.string.not_participant;
				break;

			case ERROR_SAVING_THREAD:
				stringRes = R.string.error_saving_thread;
				break;

			case THREAD_ID_NOT_SET:
				stringRes = R.string.thread_id_not_set;
				break;

			case MESSAGE_HAS_BEEN_READ:
				stringRes = R.string.message_has_been_read;
				break;
		}

		return stringRes;
	}

	private static
	@DeleteChat
	int getDeleteChatError(int responseMessageCode, int defaultStringRes) {
		int stringRes = defaultStringRes;

		switch (responseMessageCode) {
			case THREAD_ID_NOT_SET:
				stringRes = R.string.thread_id_not_set;
				break;

			case NOT_PARTICIPANT:
				stringRes = R.string.not_participant;
				break;

			case THREAD_DELETE_ERROR:
				stringRes = R.string.thread_delete_error;
				break;

			case THREAD_NOT_FOUND:
				stringRes = R.string.thread_not_found;
				break;
		}

		return stringRes;
	}

	/**
	 * Recognises only the conversation-merge code; every other code keeps the default.
	 */
	private static
	@SyncConversation
	int getSyncConversationError(int responseMessageCode, int defaultStringRes) {
		int stringRes = defaultStringRes;

		switch (responseMessageCode) {
			case USER_MESSAGES_MERGE_ERROR:
				stringRes = R.string.user_messages_merge_error;
				break;
		}

		return stringRes;
	}

	/**
	 * With source retention, these IntDef groups are checked only by lint at compile time and are
	 * absent from the compiled class, so they add no runtime validation. Each one lists a single
	 * group's codes.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({
			UNKNOWN_MESSAGE_TYPE, UNAUTHORIZED, EMPTY_MESSAGE, ADVERT_NOT_FOUND,
			USER_NOT_FOUND, NOT_PARTICIPANT, THREAD_NOT_FOUND,
			ID_MUST_BE_SET, CANT_SEND_TO_SELF, UNKNOWN_RECEIVER,
			ERROR_SAVING_MESSAGE, MESSAGE_VALIDATION_FAILED, REVIEW_NOT_ALLOWED,
			MESSAGE_LENGTH_EXCEEDED, NOTIFICATION_FREQUENCY_EXCEEDED})
	public @interface SendMessage {
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({MIN_BIGGER_THAN_MAX, MAX_MIN_NOT_POSITIVE, THREAD_ID_NOT_SET, THREAD_NOT_FOUND, UNAUTHORIZED})
	public @interface GetMessages {
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({UNAUTHORIZED})
	public @interface GetConversations {
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({MESSAGE_ID_NOT_SET, MESSAGE_NOT_FOUND, NOT_PARTICIPANT, ERROR_SAVING_THREAD, THREAD_ID_NOT_SET, MESSAGE_HAS_BEEN_READ})
	public @interface MarkAsRead {
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({THREAD_ID_NOT_SET, THREAD_CAN_START_BY_OFFER, NOT_PARTICIPANT, THREAD_DELETE_ERROR, THREAD_NOT_FOUND})
	public @interface DeleteChat {
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({THREAD_CAN_START_BY_OFFER, OFFER_ALREADY_EXISTS, OFFER_CREATE_ERROR_UNKNOWN_ADVERT_ID, OFFER_STATUS_WRONG_DIRECTION, OFFER_STATUS_UNABLE_TAKE_ACTION})
	public @interface OfferErrors {
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef(USER_MESSAGES_MERGE_ERROR)
	public @interface SyncConversation {
	}
}
