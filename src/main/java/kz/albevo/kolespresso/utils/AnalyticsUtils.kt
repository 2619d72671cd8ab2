/*
 * Test helper that reads the analytics events recorded by an injected EventsRepository, filters
 * them by event name and by parameter, and asserts that an event or parameter was sent exactly
 * once, wrapping each check in an Allure step. Every lookup goes through getEvents, so counts
 * include everything the repository holds since the last clearEvents. Call clearEvents before the
 * action under test, or earlier sends will push counts above one. Koin must have an
 * EventsRepository bound before the first lookup.
 */
package kz.albevo.kolespresso.utils

import io.qameta.allure.kotlin.Allure
import kz.albevo.analytics.core.domain.EventsRepository
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.kolespresso.named.namedassert.NamedAssert
import org.koin.test.KoinTest
import org.koin.test.inject

@Suppress("TooManyFunctions")
class AnalyticsUtils : KoinTest {

    /**
     * Resolved lazily from Koin on first access, not when the class is constructed.
     */
    private val eventsRepository by inject<EventsRepository>()

    /**
     * Очищаем список эвентов
     */
    fun clearEvents() {
        eventsRepository.clearEvents()
    }

    /**
     * Получить список эвентов по названию
     */
    fun getEventByName(eventName: String) =
        getEvents().filter { it.eventName == eventName }

    /**
     * Получить список эвентов по названию и наличию в них заданного параметра
     */
    fun getEventParams(
        eventName: String,
        paramKey: String,
        paramValue: String,
        node: EventParameter? = null
    ) =
        getEventByName(eventName).filter { it.parameters.contains(EventParameter(paramKey, paramValue, node)) }

    /**
     * Получить список эвентов по названию и содержанию ключа параметра, без учета значение параметра
     */
    fun getEventParamByKey(eventName: String, paramKey: String) =
        getEventByName(eventName).filter { it.parameters.any { it.key == paramKey } }

    /**
     * Получить значение параметра по ключу и имени эвента
     */
    fun getParamValueByParamAndEvent(eventName: String, paramKey: String) =
        getEventParamByKey(eventName, paramKey)[0].run {
            // Takes the first event that has the key, then the first parameter with that key. An
            // empty match throws IndexOutOfBoundsException instead of returning null.
            parameters.filter { it.key == paramKey }[0].value
        }

    /**
     * Получить список всех эвентов
     */
    private fun getEvents() = eventsRepository.getEvents()

    /**
     * Проверка количества эвентов по имени
     */
    fun assertEqualsEventSent(eventName: String) = Allure.step(
        "Событие $eventName отправилось 1 раз"
    ) {
        // Exactly one send passes. Zero sends fail, and so do two, for example after a screen
        // opened twice without clearEvents.
        NamedAssert.assertEquals(
            SINGLE_EVENT_SENT_COUNT,
            getEventByName(eventName).size
        )
    }

    /**
     * Проверка значения эвента
     */
    fun assertEqualsEventSentParams(
        eventName: String,
        eventParameterName: String,
        parameterValue: String,
        node: EventParameter? = null
    ) {
        // The count check runs first, so the parameter step is reached only when the event was
        // sent once.
        assertEqualsEventSent(eventName)
        assertEqualsEventParams(
            eventName,
            eventParameterName,
            parameterValue,
            node
        )
    }

    /**
     * Matching relies on parameters.contains, so it depends on how EventParameter compares a built
     * (key, value, node) to the recorded ones. A null node must match the stored node too.
     */
    fun assertEqualsEventParams(
        eventName: String,
        eventParameterName: String,
        parameterValue: String,
        node: EventParameter? = null
    ) = Allure.step(
        "Параметр $eventParameterName с значением $parameterValue отправилось 1 раз"
    ) {
        NamedAssert.assertEquals(
            SINGLE_EVENT_SENT_COUNT,
            getEventParams(eventName, eventParameterName, parameterValue, node).size
        )
    }

    /**
     * Проверка количества эвенов и параметров
     */
    fun assertEqualsEventSentParams(eventName: String, eventParameterName: String) {
        Allure.step("Событие $eventName отправилось 1 раз") {
            NamedAssert.assertEquals(
                SINGLE_EVENT_SENT_COUNT,
                getEventByName(eventName).size
            )
        }
        // Counts events carrying the key with any value, so an event sent once with the key passes
        // whatever its value.
        Allure.step("Событие $eventName с параметром $eventParameterName отправилось 1 раз") {
            NamedAssert.assertEquals(
                SINGLE_EVENT_SENT_COUNT,
                getEventParamByKey(eventName, eventParameterName).size
            )
        }
    }
}
