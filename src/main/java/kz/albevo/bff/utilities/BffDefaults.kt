package kz.albevo.bff.utilities

/**
 * Пространство имен по умолчанию
 */
internal const val BFF_DEFAULT_COMPONENT_NAMESPACE = "default"

/**
 * Часть имени компоненты по умолчанию.
 */
const val BFF_DEFAULT_COMPONENT_NAMEPART = "view"

/**
 * Разделитель, использующийся для составления идентификаторов
 * бэковых компонент, формирующихся из имени пространства имен
 * и имени самой компоненты.
 */
internal const val BFF_COMPONENT_DELIMITER = ":"
