/*
 * Integer codes for service errors: token problems are 100–104, invalid project, storage or advert
 * are 105–107, and not-found cases are 108 and 111.
 */
package kz.dalbebex.objects.payment;

public interface ServiceErrorCode {

    int X_TOKEN_NOT_PROVIDED = 100;

    int X_TOKEN_INVALID = 101;

    int X_TOKEN_EXPIRED_CODE = 102;

    int X_TOKEN_NOT_PARSEABLE = 103;

    int X_TOKEN_NOT_SIGNEABLE = 104;

    int PROJECT_INVALID = 105;

    int STORAGE_INVALID = 106;

    int ADVERT_INVALID = 107;

    int ADVERT_NOT_FOUND = 108;

    int ADVERTS_NOT_FOUND = 111;
}
