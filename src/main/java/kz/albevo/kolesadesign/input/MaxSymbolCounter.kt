package kz.albevo.kolesadesign.input

/**
 * Shows the current length against the upper limit, for example the current count and maxSymbols
 * passed to a string resource.
 */
interface MaxSymbolCounter {

    /**
     * Показываеть счетчик ограничения символов
     *      currentNumberSymbols - текущая длина питоме текста
     *      maxSymbols - максимальное число символов в тексте
     */
    fun showMaxSymbolCounter(
        currentNumberSymbols: Int,
        maxSymbols: Int
    )

    /**
     * Убирает счетчик ограничения символов
     */
    fun clearMaxSymbolCounter()
}
