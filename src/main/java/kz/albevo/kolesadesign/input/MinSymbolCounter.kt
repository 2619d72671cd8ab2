package kz.albevo.kolesadesign.input

/**
 * Shows the required minimum, either built from a number or as text supplied by the caller.
 */
interface MinSymbolCounter {

    /**
     * Показывает счетчик минимального числа символов.
     *      requiredNumberSymbols - минимальное ограничение символов
     */
    fun showMinSymbolCounter(requiredNumberSymbols: Int)

    /**
     * Показывает счетчик минимального числа символов. Счетчик выводит ту строку, которая передана
     * в text
     * @param text - сообщение с минимальным числом символов, которое нужно вывести
     */
    fun showMinSymbolCounter(text: String)

    /**
     * Убирает счетчик минимального числа символов.
     */
    fun clearMinSymbolCounter()
}
