/*
 * Declares an empty public class with no members.
 */
package kz.albevo.sdk.api;

public class ApiErrorCodes {
}
