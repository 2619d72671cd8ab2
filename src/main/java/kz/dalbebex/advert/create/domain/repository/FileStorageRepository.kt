package kz.dalbebex.advert.create.domain.repository

import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Предоставляет методы для взаимодействия с хранилищем файлов
 *
 * @param T Тип файла для сохранения в хранилище
 */
interface FileStorageRepository<T> {

    /**
     * Сохраняет файл в хранилище
     *
     * @param content Содержимое файла
     * @param outputPath Путь для создания файла
     *
     * @return Путь к созданному или существующему файлу
     */
    @Throws(IOException::class)
    fun storeFile(content: T, outputPath: String): String

    /**
     * Сохраняет в хранилище файл по указанному пути
     *
     * @param filePath Путь к сохраняемому файлу
     *
     * @return Путь к сохраненному файлу
     */
    fun storeFile(filePath: String): String?

    /**
     * Возвращает существующий файл
     *
     * @param path Путь к искомому файлу
     */
    fun getFile(path: String): File

    /**
     * Предоставляет файл для временного хранения
     *
     * @return Файл для временного хранения
     */
    fun getTempFile(): File?

    /**
     * Удаляет файл
     *
     * @param file Файл для удаления
     */
    fun deleteFile(file: File)

    /**
     * Удаляет файл
     *
     * @param filePath Путь к удаляемому файлу
     */
    fun deleteFile(filePath: String)

    /**
     * Возвращает путь к файлу
     *
     * @param uri Ссылка на файл
     *
     * @return Путь к файлу
     */
    fun getPath(uri: Uri): String?

    /**
     * Удаляет все файлы из хранилища
     */
    fun clearStorage()

}
