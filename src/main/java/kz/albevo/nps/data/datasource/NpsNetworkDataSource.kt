/*
 * Loads an NPS survey and posts answers to it over the network: each public method builds a
 * JsonRequest from a path in NpsUrlConfig, runs it through
 * networkManager.executeSafelyWithNewResponse under TAG, and converts the returned JsonNode into
 * ApiNps or ApiStatus with objectMapper via mapIfSuccessSafely. The GET request carries only an
 * optional event parameter, while the POST body is flattened from NpsAnswer.
 */
package kz.albevo.nps.data.datasource

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.network.NetworkManager
import kz.albevo.network.extension.executeSafelyWithNewResponse
import kz.albevo.network.request.JsonRequest
import kz.albevo.network.request.Request
import kz.albevo.nps.data.model.ApiNps
import kz.albevo.nps.data.model.ApiStatus
import kz.albevo.nps.domain.model.NpsAnswer
import kz.albevo.nps.domain.model.NpsUrlConfig
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.removeSpaces
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.mapIfSuccessSafely

/**
 * Источник данных для получения Nps, а также выполнения запросов для отправки ответов на Nps.
 *
 * @param npsUrlConfig Конфиг с полными url из относительных путей.
 * @param networkManager Менеджер для выполнения запросов к серверу.
 * @param objectMapper Сериализатор объектов в json и обратно.
 */
internal class NpsNetworkDataSource(
	private val npsUrlConfig: NpsUrlConfig,
	private val networkManager: NetworkManager,
	private val objectMapper: ObjectMapper
) {

	/** Возвращает Nps с бекенда. */
	fun loadNps(npsEvent: String?): Response<ApiNps, Exception> {
		val loadRequest = makeLoadNpsRequest(npsEvent)
		return networkManager.executeSafelyWithNewResponse(loadRequest, TAG)
			.mapIfSuccessSafely { jsonNode -> mapNps(jsonNode) }
	}

	/** Отправляет ответ на Nps, а в ответе приходит статус принятия ответа. */
	fun sendAnswer(answer: NpsAnswer): Response<ApiStatus, Exception> {
		val loadRequest = makeSendAnswerRequest(answer)
		return networkManager.executeSafelyWithNewResponse(loadRequest, TAG)
			.mapIfSuccessSafely { jsonNode -> mapAnswerResponse(jsonNode) }
	}

	private fun makeLoadNpsRequest(npsEvent: String?): JsonRequest {
		val params = if (npsEvent != null) {
			mapOf(NPS_EVENT to npsEvent)
		} else {
			emptyMap()
		}

		return JsonRequest(Request.Method.GET, npsUrlConfig.npsGetPath).apply {
			// With a null event the map is empty, so setParams is never called and the GET goes
			// out with no event_name parameter.
			if (params.isNotEmpty()) {
				setParams(params)
			}
		}
	}

	private fun makeSendAnswerRequest(answer: NpsAnswer): JsonRequest {
		val params = mutableMapOf(
			QUESTION_ID to answer.questionId,
			RATE to answer.rate,
			SUGGESTED_ANSWER_IDS to answer.suggestedAnswerIds.toResponseString(),
			COMMENT to answer.comment.orEmpty(),
			AUTHORIZED to answer.authorized,
			PLATFORM to answer.platform,
			PAGE to answer.page
		)
		// Optional fields are added after the base keys, so an answerParams entry named like a
		// base key, e.g. "rate", replaces that value in the body; a null email leaves "user" out.
		answer.email?.let { email: String ->
			params[USER] = email
		}
		answer.answerParams?.let { answerParams ->
			params.putAll(answerParams)
		}
		return JsonRequest(Request.Method.POST, npsUrlConfig.answerPostPath).apply {
			// toMap passes a read-only copy of the accumulated map as the body.
			setBody(params.toMap())
		}
	}

	private fun mapNps(jsonNode: JsonNode): ApiNps {
		return objectMapper.convertValue(jsonNode, ApiNps::class.java)
	}

	private fun mapAnswerResponse(jsonNode: JsonNode): ApiStatus {
		return objectMapper.convertValue(jsonNode, ApiStatus::class.java)
	}

	/**
	 * Joins ids without brackets: setOf("a", "b") prints "[a, b]", the brackets are stripped to
	 * "a, b", then removeSpaces runs; an empty set gives "".
	 */
	private fun Set<String>.toResponseString(): String {
		return this.toString()
			.removeSurrounding(prefix = PREFIX_BRACKET, suffix = SUFFIX_BRACKET)
			.removeSpaces()
	}
}

private val TAG: String = Logger.makeLogTag("NpsNetworkDataSource")

private const val PREFIX_BRACKET = "["
private const val SUFFIX_BRACKET = "]"

/**
 * Body keys of the answer POST; event_name below is instead the query key of the load GET.
 */
private const val QUESTION_ID = "questionId"
private const val RATE = "rate"
private const val SUGGESTED_ANSWER_IDS = "suggestedAnswerIds"
private const val COMMENT = "comment"
private const val AUTHORIZED = "authorized"
private const val PLATFORM = "platform"
private const val PAGE = "page"
private const val USER = "user"
private const val NPS_EVENT = "event_name"
