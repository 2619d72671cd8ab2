package kz.albevo.authentication.domain.model

/**
 * Describes the situation in which a phone is linked. Inserting a value shifts the ordinal of
 * every later entry.
 */
enum class LinkPhoneType {

    /**
     * Отправка объявления.
     */
    PostAdvert,

    /**
     * Авторизация с помощью кода.
     */
    CodeAuth,

    /**
     * Редактирование объявления.
     */
    EditAdvert,

    /**
     * Отправка комментариев.
     */
    PostComment,

    /**
     * Отправка сообщений.
     */
    PostMessages,

    /**
     * Настройки.
     */
    Settings,

    /**
     * Добавления телефона в качетсве основного.
     */
    AddMainPhone
}
