package kz.albevo.nps.data.datasource

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.nps.data.model.NpsAnswerLocalData
import kz.albevo.nps.domain.model.AdditionalAnswerParams
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.extension.serialization.readMapSafely

/**
 * Источник данных для локальных данных об ответе на Nps.
 *
 * @param editor Редактор настроек.
 * @param objectMapper Сериализатор объектов в json и из json.
 */
internal class NpsAnswerLocalDataSource(
	private val editor: Settings.Editor,
	private val objectMapper: ObjectMapper
) {

	/**
	 * Устанавливает расширенную оценку уровня удовлетворённости.
	 *
	 * @param rate Оценка уровня удовлетворённости или NPS.
	 * @param additionalParams Дополнительные параметры ответа.
	 */
	fun setRate(rate: Int, additionalParams: AdditionalAnswerParams) {
		// Serialized before any write, so a mapping failure throws before the editor is touched.
		val answerParams = objectMapper.writeValueAsString(additionalParams.answerParams)
		editor.putString(NPS_QUESTION_ID, additionalParams.questionId)
		editor.putString(NPS_PAGE, additionalParams.page)
		editor.putInt(NPS_RATE, rate)
		editor.putString(ANSWER_PARAMS, answerParams)
	}

	/** Устанавливает идентификаторы выбранных ответов. */
	fun setChosenAnswerIds(chosenAnswerIds: Set<String>) {
		editor.putStringSet(NPS_CHOSEN_ANSWER_IDS, chosenAnswerIds)
	}

	/** Устанавливает комментарий к оценке. */
	fun setComment(comment: String) {
		editor.putString(NPS_COMMENT, comment)
	}

	/** Возвращает локально сохранённый ответ на Nps или null, если сохранённые данные неполны. */
	fun getAnswer(): NpsAnswerLocalData? {
		val rate = editor.getInt(NPS_RATE, DEFAULT_RATE)
		val questionId: String = editor.getString(NPS_QUESTION_ID, DEFAULT_QUESTION_ID)
		val page: String = editor.getString(NPS_PAGE, DEFAULT_PAGE)
		// A stored answer counts only if rate, question id and page were all written; any one left
		// at its default yields null.
		val isCorrectData = rate != DEFAULT_RATE && (questionId != DEFAULT_QUESTION_ID && page != DEFAULT_PAGE)
		return if (isCorrectData) {
			// Chosen ids and comment are optional, so their absence does not invalidate the
			// answer.
			val suggestedAnswerIds: Set<String> = editor.getStringSet(NPS_CHOSEN_ANSWER_IDS, emptySet()) ?: emptySet()
			val comment: String = editor.getString(NPS_COMMENT, DEFAULT_COMMENT)
			val answerParamsRaw: String = editor.getString(ANSWER_PARAMS, DEFAULT_ANSWER_PARAMS)
			// Parameters are stored as a JSON string by setRate and parsed back into a string map
			// here.
			val answerParams: Map<String, String>? = objectMapper.readMapSafely(
				answerParamsRaw,
				String::class.java,
				String::class.java
			)
			NpsAnswerLocalData(
				rate = rate,
				page = page,
				suggestedAnswerIds = suggestedAnswerIds,
				comment = comment,
				questionId = questionId,
				answerParams = answerParams
			)
		} else {
			null
		}
	}

	/** Удаляет локально сохранённый ответ на Nps. */
	fun clearAnswer() {
		// Chosen answer ids are removed here too, so none stay stored after the answer is cleared.
		editor.remove(NPS_QUESTION_ID)
		editor.remove(NPS_CHOSEN_ANSWER_IDS)
		editor.remove(NPS_PAGE)
		editor.remove(NPS_COMMENT)
		editor.remove(NPS_RATE)
		editor.remove(ANSWER_PARAMS)
	}
}

/**
 * Sentinel for "no rate stored"; a real rate of -1 would be read as missing.
 */
private const val DEFAULT_RATE = -1
private const val DEFAULT_COMMENT = ""
private const val DEFAULT_QUESTION_ID = ""
private const val DEFAULT_PAGE = ""
private const val DEFAULT_ANSWER_PARAMS = ""

private const val NPS_QUESTION_ID = "nps_question_id"
private const val NPS_PAGE = "nps_page"
private const val NPS_RATE = "nps_rate"
private const val NPS_CHOSEN_ANSWER_IDS = "nps_chosen_answer_ids"
private const val NPS_COMMENT = "nps_comment"
/**
 * The stored key name differs from the constant name; changing it orphans previously saved
 * parameters.
 */
private const val ANSWER_PARAMS = "nps_answer_section"
