/*
 * Resolves an Android Uri into a file-system path string, or null when no path is found. getPath
 * chooses by kind. Document Uris go through parseUri, which splits the document id, and then by
 * provider authority to the external storage root, the public downloads table or a MediaStore
 * collection. Other content Uris are queried directly, and file Uris give their own path. Each
 * content lookup ends in getDataColumn, which reads the "_data" column of the first matching row.
 */
package kz.dalbebex.advert.create.data

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import kz.albevo.sdk.util.Logger

private const val DELIMITER = ":"
private const val CONTENT_PUBLIC_DOWNLOADS =
    "content://downloads/public_downloads"
private const val DATA_COLUMN = "_data"
private const val ID_SELECTION = "_id=?"
private const val CONTENT_SCHEME = "content"
private const val FILE_SCHEME = "file"
private const val PRIMARY_TYPE = "primary"
private const val EXTERNAL_STORAGE_PROVIDER =
    "com.android.externalstorage.documents"
private const val DOWNLOADS_DOCUMENT_PROVIDER =
    "com.android.providers.downloads.documents"
private const val MEDIA_DOCUMENT_PROVIDER =
    "com.android.providers.media.documents"
private const val IMAGE_TYPE = "image"
private const val VIDEO_TYPE = "video"
private const val AUDIO_TYPE = "audio"
private val TAG = "UriDocumentAdapter"

class UriDocumentAdapter(val context: Context) {

    fun getPath(uri: Uri): String? {
        return when {
            // Document Uris go to getPathOnKitkat first; any other content Uri is queried for the
            // "_data" column directly.
            canParse(uri) -> getPathOnKitkat(uri)
            CONTENT_SCHEME.equals(uri.scheme, ignoreCase = true) ->
                getDataColumn(context, uri, null, null)
            FILE_SCHEME.equals(uri.scheme, ignoreCase = true) -> uri.path
            else -> getPathOnKitkat(uri)
        }
    }

    private fun getPathOnKitkat(uri: Uri): String? {
        return parseUri(uri)?.let { document ->
            when {
                // Only primary-volume documents on the external storage provider map directly to a
                // path: the storage root, then '/', then the document's path part.
                isExternalStorageDocument(uri) and isPrimaryType(document) ->
                    Environment.getExternalStorageDirectory().toString() +
                            StringBuilder()
                                .append('/')
                                .append(document.path)
                                .toString()
                isDownloadsDocument(uri) -> {
                    val id = DocumentsContract.getDocumentId(uri)
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse(CONTENT_PUBLIC_DOWNLOADS),
                        id.toLong()
                    )
                    getDataColumn(context, contentUri, null, null)
                }
                isMediaDocument(uri) -> {
                    // The document's path part is matched against _id in the MediaStore collection
                    // chosen by its type. Types other than image, video and audio give no
                    // collection.
                    val selectionArgs = arrayOf(document.path)
                    val contentUri = getContentUri(document.type)
                    getDataColumn(context, contentUri!!, ID_SELECTION, selectionArgs)
                }
                else -> null
            }
        }
    }

    /**
     * Returns null for Uris that are not document Uris. Otherwise it splits the id, so "image:17"
     * becomes ["image", "17"], and passes the whole id and the first two parts to UriDocument.
     */
    private fun parseUri(uri: Uri): UriDocument? {
        var wantToParseArray: Array<String>? = null
        return if (canParse(uri)) DocumentsContract.getDocumentId(uri)
            .also { id ->
                // Split "type:path", ignoring trailing empty parts
                wantToParseArray = id.split(DELIMITER.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            }
            .let { id ->
                UriDocument(
                    id,
                    wantToParseArray!![0],
                    wantToParseArray!![1]
                )
            }
        else null
    }

    private fun canParse(uri: Uri) = DocumentsContract.isDocumentUri(context, uri)

    private fun getContentUri(type: String?): Uri? {
        return when (type) {
            AUDIO_TYPE -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            IMAGE_TYPE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            VIDEO_TYPE -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> null
        }
    }

    private fun isPrimaryType(uriDocument: UriDocument) =
        PRIMARY_TYPE.equals(uriDocument.type, ignoreCase = true)

    private fun isExternalStorageDocument(uri: Uri) =
        uri.authority == EXTERNAL_STORAGE_PROVIDER

    private fun isDownloadsDocument(uri: Uri) =
        uri.authority == DOWNLOADS_DOCUMENT_PROVIDER

    private fun isMediaDocument(uri: Uri) = uri.authority == MEDIA_DOCUMENT_PROVIDER

    /**
     * Asks only for "_data" with the given filter and reads the first row. A null cursor or an
     * empty result gives null, and use closes the cursor.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? =
        try {
            context.contentResolver.query(
                uri,
                arrayOf(DATA_COLUMN),
                selection,
                selectionArgs,
                null
            )?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(DATA_COLUMN)) else null }
        } catch (e: IllegalArgumentException) {
            // getColumnIndexOrThrow raises IllegalArgumentException when the column is absent;
            // here it is logged under TAG and turned into null.
            Logger.e(TAG, e.localizedMessage, e)
            null
        }

}
