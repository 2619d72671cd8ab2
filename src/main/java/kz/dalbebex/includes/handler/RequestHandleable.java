/*
 * Adds separate callbacks for I/O failures and Resources.NotFoundException, each given the request
 * id.
 */
package kz.dalbebex.includes.handler;

import android.content.res.Resources;

public interface RequestHandleable extends ExceptionHandleable
{
    void onIOException(Throwable ex, int requestId);

    void onNotFound(Resources.NotFoundException ex, int requestId);
}
