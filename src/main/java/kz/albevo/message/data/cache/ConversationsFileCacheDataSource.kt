/*
 * Persists one ConversationsResponse per user as a Java-serialized file in cacheDir. The file is
 * named CONVERSATIONS_FILE plus the cached user id, or the phone id when that is null. save
 * creates the file if needed, while read requires it to exist already. I/O failures are logged and
 * reported as false or null rather than thrown. The three public methods are @Synchronized on the
 * instance, so calls on one object never overlap. clearCache removes every file with the prefix,
 * not only the current user's.
 */
package kz.albevo.message.data.cache

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import kz.albevo.domain.UserCredentials
import kz.albevo.message.domain.model.response.ConversationsResponse
import kz.albevo.sdk.util.Logger

/**
 * Default implementation of [ConversationsCacheDataSource]
 *
 * Serializes [ConversationsResponse] to a per-user file in [cacheDir]
 *
 * @property cacheDir - a dir to save/read files
 * @property userCredentials - UserCredentials object, used to name the cache file
 */
class ConversationsFileCacheDataSource(
    private val cacheDir: File,
    private val userCredentials: UserCredentials,
) : ConversationsCacheDataSource {
    @Synchronized
    override fun save(conversationsResponse: ConversationsResponse): Boolean {
        // Returns false without writing when the file cannot be created.
        val file = getOrCreateFileOrNull() ?: return false
        return try {
            // FileOutputStream truncates an existing file, so each save replaces the previous
            // snapshot. use closes the stream even when writeObject throws.
            ObjectOutputStream(FileOutputStream(file)).use { objectOutputStream ->
                objectOutputStream.writeObject(conversationsResponse)
            }
            true
        } catch (ex: IOException) {
            Logger.e(TAG, ex.localizedMessage, ex)
            false
        }
    }

    @Synchronized
    override fun read(): ConversationsResponse? {
        val file = getExistsFileOrNull() ?: return null
        return try {
            // A stored object of another type becomes null through the safe cast. A corrupt stream
            // or a missing class is caught below as an Exception.
            ObjectInputStream(FileInputStream(file)).use { inputStream ->
                inputStream.readObject() as? ConversationsResponse
            }
        } catch (ex: Exception) {
            Logger.e(TAG, ex.localizedMessage, ex)
            null
        }
    }

    @Synchronized
    override fun clearCache() {
        // Matching is by prefix, so cache files for every user id in cacheDir are deleted.
        cacheDir.listFiles().filter { it.name.startsWith(CONVERSATIONS_FILE) }.forEach { it.delete() }
    }

    private fun getOrCreateFileOrNull(): File? {
        return getFile().apply {
            // The return inside apply exits getOrCreateFileOrNull itself, handing back an existing
            // file untouched.
            if (exists()) return this
            try {
                // The boolean result of createNewFile is ignored; only an IOException turns into
                // null.
                createNewFile()
            } catch (ex: IOException) {
                Logger.e(TAG, ex.localizedMessage, ex)
                return null
            }
        }
    }

    private fun getExistsFileOrNull(): File? {
        return getFile().apply {
            if (!exists()) {
                Logger.w(TAG, "$CONVERSATIONS_FILE file does not exist")
                return null
            }
        }
    }

    private fun getFile(): File {
        // The name is computed on each call, so a change in cachedUserId between save and read
        // points them at different files.
        val suffix = userCredentials.cachedUserId() ?: userCredentials.phoneId()
        return File(cacheDir, CONVERSATIONS_FILE + suffix)
    }
}
