package kz.albevo.pushsubscriber.domain

/** Фасад для взаимодействия с push-токеном. */
public interface PushTokenFacade {
    /** Обновление пуш-токена. */
    public fun refresh()

    /** Подписка текущего пуш-токена. */
    public fun subscribe()

    /** Проверка текущего пуш-токена. */
    public fun check()
}
