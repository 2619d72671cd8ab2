/*
 * Caches one MessagesResponse per receiver as a Java-serialized file in the app cache directory,
 * naming each file by appending the receiverId to a fixed prefix. save creates the file if it is
 * missing, writes the object and closes the stream in finally. read returns null when the file is
 * missing or when reading or class lookup fails. clearCache deletes every cache file whose name
 * matches the prefix pattern. Errors are logged and reported as false or null, not thrown.
 */
package kz.albevo.message.data

import android.content.Context
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kz.albevo.message.domain.model.response.MessagesResponse
import kz.albevo.sdk.util.Logger

private const val MESSAGES_FILE = "messages_file"
/**
 * The pattern needs at least one character after the prefix, so it matches names such as
 * messages_file42 or messages_file-1 but not the bare prefix.
 */
private const val REGEX_PATTERN = "^${MESSAGES_FILE}.+"

private val TAG: String = Logger.makeLogTag("MessagesFileCacheProvider")

class MessagesFileCacheProvider(private val context: Context) : MessagesCacheProvider {

    private val fileRegex by lazy { REGEX_PATTERN.toRegex() }

    override fun save(messagesResponse: MessagesResponse, receiverId: Long): Boolean {
        val fileName = getFileName(receiverId)

        // Returns null only when createNewFile throws; an existing file is reused, and
        // FileOutputStream truncates it before writing.
        val file = getWritableFile(fileName) ?: return false

        var objectOutputStream: ObjectOutputStream? = null

        try {
            objectOutputStream = ObjectOutputStream(FileOutputStream(file))
            objectOutputStream.writeObject(messagesResponse)
        } catch (e: IOException) {
            Logger.e(TAG, e.localizedMessage, e)
            return false
        } finally {
            // Runs on both success and failure. A failing close is only logged, so save can still
            // return true.
            close(objectOutputStream)
        }

        return true
    }

    override fun read(receiverId: Long): MessagesResponse? {
        val fileName = getFileName(receiverId)

        val file = getFile(context, fileName)

        if (!file.exists()) {
            Logger.w(TAG, "messages_file file does not exist")
            return null
        }

        var objectInputStream: ObjectInputStream? = null
        val messagesResponse: MessagesResponse?

        try {
            objectInputStream = ObjectInputStream(FileInputStream(file))
            messagesResponse = objectInputStream.readObject() as MessagesResponse
        } catch (e: IOException) {
            Logger.e(TAG, e.localizedMessage, e)
            return null
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, e.localizedMessage, e)
            return null
        } finally {
            close(objectInputStream)
        }

        return messagesResponse
    }

    override fun clearCache() {
        val matchingFiles = context.cacheDir.listFiles { file ->
            file.name.matches(fileRegex)
        }

        // listFiles gives null when the cache directory cannot be listed, and then nothing is
        // deleted. Results of delete are ignored.
        matchingFiles?.forEach { file ->
            file.delete()
        } ?: return
    }

    private fun getFile(context: Context, fileName: String): File {
        return File(context.cacheDir, fileName)
    }

    private fun getFileName(receiverId: Long): String {
        // For example, receiverId 42 gives messages_file42.
        return MESSAGES_FILE + receiverId
    }

    private fun getWritableFile(fileName: String): File? {
        val file = getFile(context, fileName)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                Logger.e(TAG, e.localizedMessage, e)
                return null
            }
        }

        return file
    }

    private fun close(closeable: Closeable?) {
        if (null == closeable) return
        try {
            closeable.close()
        } catch (e: IOException) {
            Logger.e(TAG, e.localizedMessage, e)
        }
    }
}
