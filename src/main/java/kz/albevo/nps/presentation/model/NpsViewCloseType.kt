package kz.albevo.nps.presentation.model

/**
 * Список типов закрытия контрола NPS
 * Варианты закрытия:
 * - мгновенное
 * - с задержкой
 */
enum class NpsViewCloseType {
    /**
     * Обычное закрытие <code>View</code>.
     */
    Normal,

    /**
     * Закрытие <code>View</code> с задержкой
     */
    Delay
}
