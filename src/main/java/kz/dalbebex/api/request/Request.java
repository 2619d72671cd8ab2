/*
 * Request body contract: its raw bytes and matching content type value.
 */
package kz.dalbebex.api.request;

interface Request {
    String getBodyContentType();

    byte[] getBodyInternal();
}
