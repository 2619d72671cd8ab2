package kz.albevo.kolesadesign.utils

/**
 * Деление на два
 */
private const val HALF_DIVIDER = 2
/**
 * Отсутствие внешнего отступа
 */
private const val NO_MARGIN = 0
