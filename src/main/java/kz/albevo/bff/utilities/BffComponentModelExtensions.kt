package kz.albevo.bff.utilities

import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.sources.DefaultBffComponentModel
import kz.albevo.bff.components.sources.DefaultBffComponentTarget
import kz.albevo.bff.components.sources.DefaultComponentImageData
import kz.albevo.bff.components.BffComponentImageData
import kz.albevo.bff.components.BffComponentTarget

/**
 * Метод для мержа моделей.
 * В частности выбирает более актуальные данные которые будут актуальнее. Либо MapMerge
 * @param newModel - новая модель компоненты, которая будет смержена со старой моделью
 * @return Новую актуальную модель старой компоненты для Update
 */
internal fun BffComponentModel.mergeComponentModel(newModel: BffComponentModel): BffComponentModel {
    // identifier, component and children always come from the old model; only images, attributes,
    // icon and target take the new data.
    return DefaultBffComponentModel(
        identifier = this.identifier,
        component = this.component,
        mainImage = getUpdatedMainImage(this.mainImage, newModel.mainImage),
        customImageDataImage = mergeMap(this.customImageDataImage, newModel.customImageDataImage),
        attributes = mergeMap(this.attributes, newModel.attributes),
        iconImage = newModel.iconImage ?: this.iconImage,
        target = getUpdatedTarget(this.target, newModel.target),
        children = this.children
    )
}

/**
 * The same merge, with the old model passed first.
 */
@JvmName("mergeComponentModels")
internal fun mergeComponentModel(oldModel: BffComponentModel, newModel: BffComponentModel): BffComponentModel =
    oldModel.mergeComponentModel(newModel)

private fun getUpdatedMainImage(
    oldImageData: BffComponentImageData?,
    newImageData: BffComponentImageData?
): BffComponentImageData? {
    // With no old image there is nothing to keep, so the new one (possibly null) is used as is.
    if (oldImageData == null) {
        return newImageData
    }
    // The old identifier is kept; each other field takes the new value when it is non-null,
    // otherwise the old one.
    return DefaultComponentImageData(
        identifier = oldImageData.identifier,
        type = newImageData?.type ?: oldImageData.type,
        uri = newImageData?.uri ?: oldImageData.uri,
        placeholderIcon = newImageData?.placeholderIcon ?: oldImageData.placeholderIcon,
        localImage = newImageData?.localImage ?: oldImageData.localImage,
        customData = mergeMap(oldImageData.customData, newImageData?.customData ?: mapOf())
    )
}

private fun getUpdatedTarget(
    oldTarget: BffComponentTarget?,
    newTarget: BffComponentTarget?
): BffComponentTarget? {
    // With no old target the new one is taken whole, even if null.
    if (oldTarget == null) {
        return newTarget
    }
    // Old action identifiers win unless empty; then new ones, then an empty list.
    return DefaultBffComponentTarget(
        initialViewModel = oldTarget.initialViewModel,
        actionIdentifiers = oldTarget.actionIdentifiers.takeIf(List<BffIdentifier>::isNotEmpty)
            ?: newTarget?.actionIdentifiers
            ?: listOf(),
        customData = mergeMap(oldTarget.customData, newTarget?.customData ?: mapOf()).toMutableMap(),
        loggingData = mergeMap(oldTarget.loggingData, newTarget?.loggingData ?: mapOf())
    )
}

/**
 * Сливает мапы полученные в параметрах функции
 * @param actualMap - текущая мапа
 * @param newMap - мапа с новыми данными.
 * @return результирующую мапу, опорой которой является текущая мапа, а значения новой мапы её перезаписывают
 */
private fun <K, V> mergeMap(
    actualMap: Map<K, V>,
    newMap: Map<K, V>
): Map<K, V> {
    /*
    * Первой ставим текущую мапу
    * Второй ставим мапу с новыми данными
    */
    // The old map is the base and the new map overwrites it, whatever the sizes, so new data wins
    // conflicts.
    val maps = Pair(actualMap, newMap)
    return getMergedMap(maps)
}

/**
 * Сливает мапы полученные в параметрах функции
 * @param maps - пара мап, first - опорная мапа, значения second перезаписывают её значения
 * @return результирующую мапу, в которой значения first перезаписаны ненулевыми значениями second
 */
private fun <K, V> getMergedMap(maps: Pair<Map<K, V>, Map<K, V>>): Map<K, V> {
    val resultMap = mutableMapOf<K, V>()
    // Copies the base so neither input map is mutated.
    resultMap.putAll(maps.first)
    maps.second.forEach { (key, newValue) ->
        val oldValue: V? = resultMap[key]
        // Nested maps are merged recursively rather than replaced; a null newValue leaves the
        // existing entry untouched.
        getMergedValue(oldValue, newValue)?.let { newNestedValue ->
            resultMap[key] = newNestedValue
        }
    }

    return resultMap
}

/**
 * Рекурсивно сливает значения мапы, если она является вложенной.
 * @param actualValue - реальное значение
 * @param newValue - новое значение
 * @return Нулабельное результурющее значение
 */
@Suppress("UNCHECKED_CAST")
private fun <T> getMergedValue(actualValue: T?, newValue: T): T? =
    if (newValue is Map<*, *>) (
        mergeMap(
            actualValue as? Map<Any?, Any?> ?: mapOf<Any?, Any?>(),
            newValue as? Map<Any?, Any?> ?: mapOf<Any?, Any?>()
        ) as T?
        ) else newValue
