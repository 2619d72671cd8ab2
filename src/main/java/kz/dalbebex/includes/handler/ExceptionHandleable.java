/*
 * Declares callbacks that receive a throwable, with or without an int request id.
 */
package kz.dalbebex.includes.handler;

public interface ExceptionHandleable
{
    int DEFAULT_REQUEST_CODE = -1;

    void handleException(Throwable ex);

    void handleException(Throwable ex, int requestId);

    void onUndefinedException(Throwable ex, int requestId);
}
