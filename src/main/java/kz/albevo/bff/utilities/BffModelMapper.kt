package kz.albevo.bff.utilities

import java.net.URI
import kz.albevo.bff.components.BffComponentImageData
import kz.albevo.bff.components.BffComponentImageType
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.components.sources.DefaultBffComponentTarget
import kz.albevo.bff.components.sources.DefaultComponentImageData
import kz.albevo.bff.image.sources.DefaultBffIcon

/**
 * Словарь атрибутов для ключа uri изображения
 * @see toImageData
 * @see BffComponentModel.getMainImage
 */
private const val URI_KEY = "uri"

/**
 * Словарь атрибутов для ключа иконки placeholder
 * @see toImageData
 * @see BffComponentImageData.placeholderIcon
 */
private const val PLACEHOLDER_KEY = "placeholder"

/**
 * Словарь атрибутов для ключа локального изображения
 * @see toImageData
 * @see BffComponentImageData.localImage
 */
private const val LOCAL_KEY = "local"

/**
 * Словарь атрибутов для ключа кастомных данных
 * @see toImageData
 * @see BffComponentImageData.customData
 */
private const val CUSTOM_KEY = "custom"

/**
 * Словарь атрибутов для ключа списка идентификаторов действия
 * @see toTarget
 */
private const val ACTIONS_KEY = "actions"

/**
 * Маппер атрибуттов [type] компоненты
 * @param type тип изображения
 * @return Данные изображения компоненты BFF
 */
internal fun Map<String, Any?>.toImageData(type: BffComponentImageType): BffComponentImageData =
    DefaultComponentImageData(
        uri = this[URI_KEY]?.toString()?.let { URI.create(it) },
        placeholderIcon = this[PLACEHOLDER_KEY]?.toString()?.let { DefaultBffIcon(it) },
        localImage = this[LOCAL_KEY]?.toString()?.let { DefaultBffIcon(it) },
        customData = this[CUSTOM_KEY].mapToCustomData(),
        type = type
    )

/**
 * Маппер для получения цели.
 */
internal fun Map<String, Any?>.toTarget(): BffComponentTarget =
    DefaultBffComponentTarget(
        actionIdentifiers = this[ACTIONS_KEY].mapToActions(),
        customData = this[CUSTOM_KEY].mapToCustomData()
    )

/**
 * Маппер для кастомных данных
 */
internal fun Any?.mapToCustomData(): MutableMap<String, Any?> = (this as? MutableMap<String, Any?> ?: hashMapOf())

/**
 * Маппер для идентификаторов действия цели
 */
internal fun Any?.mapToActions() =
    (this as? List<Any?>)?.map { BffIdentifier(it.toString()) } ?: emptyList()
