/*
 * Copies a Serializable object by writing it to an in-memory byte array with Java serialization
 * and reading it back, which gives a separate object graph.
 */
package kz.albevo.sdk.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Use this helper to fast copy your object.
 */
class CopyHelper {

    inline fun <reified T : Serializable> copy(value: T): T {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream).apply { writeObject(value) }
            val byteArrayInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            val result = ObjectInputStream(byteArrayInputStream).readObject()
            // A result of another type is passed to Logger.e and the original instance is
            // returned, as it also is after any exception, so callers may get back the same object
            // rather than a copy.
            return when (result) {
                is T -> result
                else -> value.apply {
                    Logger.e(Logger.makeLogTag(CopyHelper::class.java.simpleName),
                             "Cannot copy object ${value.toString()}, " +
                             "copy ${result.toString()} is not instance of ${T::class.java.simpleName}")
                }
            }
        } catch (e: Exception) {
            Logger.e(Logger.makeLogTag(CopyHelper::class.java.simpleName), "Cannot copy object $value exception ${e.localizedMessage}")
        }
        return value
    }
}
