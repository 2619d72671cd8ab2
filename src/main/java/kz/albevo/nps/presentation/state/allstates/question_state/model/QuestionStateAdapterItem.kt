package kz.albevo.nps.presentation.state.allstates.question_state.model

/**
 * Sealed so that a when over the items can list every kind without an else branch. Each item is
 * one row of the NPS question screen: the title, the rate buttons, or one answer option.
 */
sealed class QuestionStateAdapterItem {
    /**
     * Данный класс представляет собой ответ на опрос
     */
    data class QuestionStateAnswer(
        /**
         * поле для взятия id ответа
         */
        val id: String,
        /**
         * поле для получения заголовка ответа
         */
        val title: String,
        /**
         * данное поле показывает что ответ был выбран
         */
        val isSelected: Boolean,
        /**
         * Данное поле показывает чтобы поле комментарий
         * в каком то варианте ответов был обязательным
         */
        val isCommentRequired: Boolean,
        /**
         * Текст для поля коментария, когда поле обязательно в каком то варианте ответов
         */
        val commentPlaceHolder: String,
    ) : QuestionStateAdapterItem()

    /**
     * В данном классе описан заголовок вопроса для оценки NPS
     */
    data class QuestionStateTitle(
        /**
         * Поля для получения заголовка вопроса
         */
        val text: String,
    ) : QuestionStateAdapterItem()

    /**
     * Используется как AdapterItem для кнопок оценки NPS
     */
    object QuestionStateRateButtons : QuestionStateAdapterItem()

}
