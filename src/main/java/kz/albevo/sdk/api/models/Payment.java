package kz.albevo.sdk.api.models;

/**
 * Numeric error codes for payment failures.
 */
public interface Payment
{
    /**
     * Код ошибки для денежного счета с недостаточным количеством средств для совершения покупки
     */
    int NOT_ENOUGH_MONEY = 101;

    /**
     * Код ошибки для устаревшей категории
     */
    int CATEGORY_IS_DEPRICATED = 158;
}
