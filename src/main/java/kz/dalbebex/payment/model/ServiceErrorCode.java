/*
 * Numeric error codes of the payment service, covering token, project, storage and advert
 * failures.
 */
package kz.dalbebex.payment.model;

/*
 *
 * Код ошибок платежный сервис
 *
 * */

public interface ServiceErrorCode {

    int
        X_TOKEN_NOT_PROVIDED = 100, X_TOKEN_INVALID = 101,
        X_TOKEN_EXPIRED_CODE = 102, X_TOKEN_NOT_PARSEABLE = 103,
        X_TOKEN_NOT_SIGNEABLE = 104, PROJECT_INVALID = 105,
        STORAGE_INVALID = 106, ADVERT_INVALID = 107,
        ADVERT_NOT_FOUND = 108, ADVERTS_NOT_FOUND = 111;
}
