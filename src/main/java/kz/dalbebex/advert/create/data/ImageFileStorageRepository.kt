package kz.dalbebex.advert.create.data

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import kz.albevo.sdk.util.Logger
import kz.dalbebex.advert.create.domain.repository.FileStorageRepository
import kz.dalbebex.advert.create.presentation.steps.photo.FileSizeException


private val TAG = Logger.makeLogTag("ImageFileStorageRepository")

private const val ANDROID_DATA = "Android/data/"
private const val FILES_PHOTOS = "/files/photos/"
private const val JPEG_FORMAT = ".jpg"

const val IMAGE_QUALITY = 80
const val KILOBYTE = 1024
/**
 * Compared against a size in kilobytes, so this limit is 8192 KB (8 MB).
 */
const val FILE_SIZE_MAX_KB = 8192f

/**
 * Репозиторий для хранения изображения в виде физического файла на устройстве
 */
internal class ImageFileStorageRepository(
    private val context: Context,
    private val uriPathAdapter: UriDocumentAdapter
) : FileStorageRepository<Bitmap> {

    /**
     * Возвращает объект представления временного файла для изображения
     */
    override fun getTempFile() : File? {
        return try {
            // The file name is the current time in milliseconds, so two calls in the same
            // millisecond get the same path.
            val filePath = getTempPhotosDirectoryPath(context)
                .append(Calendar.getInstance().timeInMillis)
                .append(JPEG_FORMAT)
                .toString()

            createTempFile(filePath)
        } catch (e: IOException) {
            Logger.e(TAG, e.localizedMessage, e)
            null
        } catch (e: NullPointerException) {
            Logger.e(TAG, e.localizedMessage, e)
            null
        }
    }

    override fun storeFile(filePath: String): String? {
        return try {
            copyUriStorage(Uri.parse(filePath))
        } catch (e: IOException) {
            Logger.e(TAG, e.localizedMessage, e)
            null
        }
    }

    override fun deleteFile(filePath: String) {
        // Delegates to the File overload, which only logs a failed delete.
        return deleteFile(File(filePath))
    }

    override fun deleteFile(file: File) {
        if (!file.delete()) {
            Logger.e(TAG, "File at path: ${file.path} cannot be deleted")
        }
    }

    override fun getPath(uri: Uri): String? {
        return uriPathAdapter.getPath(uri)
    }

    override fun getFile(path: String): File {
        return File(path)
    }

    /**
     * Сохраняет файл изображения в выходном файле по переданному пути [outputPath]
     */
    @Throws(IOException::class)
    override fun storeFile(content: Bitmap, outputPath: String): String {
        storeAsJpegFile(content, outputPath, IMAGE_QUALITY)
        // Runs after the JPEG is written, so an oversized file stays on disk when
        // FileSizeException is thrown.
        checkFileSize(outputPath)

        return Uri.fromFile(File(outputPath)).toString()
    }

    /**
     * Удаляет файлы фотографий из временной директории
     */
    override fun clearStorage() {
        val file = File(getTempPhotosDirectoryPath(context).toString())
        // Only the direct children are deleted; nested directories that are not empty fail to
        // delete and are only logged.
        if (file.exists() && file.isDirectory) {
            file.listFiles()?.forEach {
                deleteFile(it)
            }
        }
    }

    /**
     * Сохраняет изображение в JPEG формате в файле по переданному пути [outputPath]
     */
    @Throws(IOException::class)
    private fun storeAsJpegFile(bitmap: Bitmap, outputPath: String, imageQuality: Int) {
        with(FileOutputStream(outputPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, this)
            // Close is skipped if compress throws, leaving the stream open.
            close()
        }
    }

    /**
     * Проверяет размера файла и генерирует исключение FileSizeException с фактическим размером файла
     * при превышении максимального допустимого размера [FILE_SIZE_MAX_KB]
     */
    @Throws(FileSizeException::class)
    private fun checkFileSize(outputPath: String) {
        val fileSizeInKb = getFileSizeInKilobytes(outputPath)
        if (fileSizeInKb > FILE_SIZE_MAX_KB) {
            // The second argument is megabytes: for example 9437184 KB / 1024 = 9216 MB.
            throw FileSizeException("Photo file is too large: $fileSizeInKb kb", fileSizeInKb.toMegabytes())
        }
    }

    @Suppress("FunctionName")
    private fun Float.toMegabytes(): Float {
        return this / KILOBYTE
    }

    @Suppress("FunctionName")
    /**
     * Возвращает размер файла по переданному пути в килобайтах
     */
    internal fun getFileSizeInKilobytes(path: String): Float {
        // Integer division truncates before conversion: a 1500-byte file reports 1.0 KB.
        return (File(path).length() / KILOBYTE).toFloat()
    }

    /**
     * Путь к директории временных фотографий
     */
    private fun getTempPhotosDirectoryPath(context: Context): StringBuilder {
        return StringBuilder(Environment.getExternalStorageDirectory().absolutePath)
            .append(File.separatorChar)
            .append(ANDROID_DATA)
            .append(context.packageName)
            .append(FILES_PHOTOS)
    }

    /**
     * Создаёт временный файл по переданному пути
     *
     * @param [filePath] путь к файлу
     * @throws IOException ошибка
     */
    @Throws(IOException::class)
    private fun createTempFile(filePath: String): File {
        val file = File(filePath)
        // Only the directories are created; the file itself is created later by whoever writes to
        // it.
        file.parentFile.mkdirs()
        return file
    }

    /**
     * Копирует содержимое по переданному [uri] в хранилище устройства
     * @return путь к хранилищу
     * @throws IOException ошибка
     */
    @Throws(IOException::class)
    private fun copyUriStorage(uri: Uri): String? {
        return try {
            // A null stream or a null temp file both give null; the opened stream is closed only
            // on the success path.
            context.contentResolver.openInputStream(uri)?.let { inputStream ->
                getTempFile()?.let {
                    copyInputStreamToFile(inputStream, it)
                    inputStream.close()
                    return it.path
                } ?: return null
            } ?: return null
        } catch (e: SecurityException) {
            Logger.e(TAG, "No permission for input stream: uri= $uri", e)
            return null
        }
    }

    /**
     * Записывает поток в файл
     *
     * @param [inputStream] поток
     * @param [file] файл в который записываются данные потока
     * @throws IOException ошибка
     */
    @Throws(IOException::class)
    private fun copyInputStreamToFile(inputStream: InputStream, file: File) {
        val outputStream = FileOutputStream(file)
        var read: Int
        val bytes = ByteArray(KILOBYTE)

        // Reads in 1024-byte chunks and writes only the bytes actually read, so the final partial
        // chunk is not padded.
        while (inputStream.read(bytes).also { read = it } != -1) {
            outputStream.write(bytes, 0, read)
        }

        outputStream.close()
    }
}
