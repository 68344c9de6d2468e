/*
 * Turns a content or file Uri into a filesystem path string, picking a strategy by SDK level and
 * by the provider authority the Uri belongs to. getPath is the entry point: it routes to a
 * MediaStore DATA query, a CursorLoader query or the KitKat-and-later resolver, and turns any
 * exception into null. The later resolver recognises external storage, downloads and media
 * documents, and reads the _data column through getDataColumn where it can. On newer SDK levels it
 * instead calls copyToInternalStorage, which streams the content into the app's files directory
 * and returns the copy's path. getMimeType separately maps the ending of a Uri string to a MIME
 * string.
 */
package unnamed

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ContentUris
import android.content.Context
import android.content.CursorLoader
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FilePathResolver {
    /**
     * Copies the Uri's content into filesDir, or into filesDir/directoryName when that name is
     * non-empty, and returns the copy's path. The file name comes from the provider's DISPLAY_NAME
     * column, queried before the copy starts. Any exception while opening or copying is logged and
     * swallowed, so a path is returned even when the copy failed or is partial.
     */
    fun copyToInternalStorage(context: Context, uri: Uri, directoryName: String): String {

    val contentResolver = context.contentResolver

    // Only the first row is read; when the cursor is null or has no rows, hasRow is false and name
    // stays null.
    var cursor = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
    val nameIndex = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
    val sizeIndex = cursor?.getColumnIndex(OpenableColumns.SIZE)
    val hasRow = cursor?.moveToFirst() == true
    // only the last path segment of the provider's name is used, so the copy stays inside the target directory
    val name = if (hasRow) cursor!!.getString(nameIndex!!)?.let { File(it).name } else null
    val size = if (hasRow) cursor!!.getLong(sizeIndex!!) else null
    cursor?.close()

    var inputStream: InputStream? = null
    var outputStream: FileOutputStream? = null


    val outFile: File;
    // An empty directoryName writes straight into filesDir; otherwise the subdirectory is created
    // on first use with mkdir, which creates a single level only, so its parent must already
    // exist.
    if (directoryName != "") {
        val outDir = File("${context.filesDir}/${directoryName}")
        if (!outDir.exists()) {
            outDir.mkdir()
        }
        outFile = File("${context.filesDir}/${directoryName}/${name}")

    } else {
        outFile = File("${context.filesDir}/${name}")
    }

    try {
        inputStream = contentResolver.openInputStream(uri)

        outputStream = FileOutputStream(outFile)
        val buf = ByteArray(1024)
        var len: Int = -1
        // read returns -1 at end of stream, and each pass writes exactly the len bytes just read
        // because the last chunk is usually short. Example: a 2500-byte source is written as 1024,
        // 1024 and 452 bytes.
        while (inputStream!!.read(buf).also({ len = it }) != -1) {
            outputStream.write(buf, 0, len)

        }
        inputStream!!.close()
        outputStream!!.close()



    }
    catch (e:Exception){
        Log.e("Exception", e.message ?: e.toString())


    }

    finally {
        // The streams are closed again here after the success path has already closed them;
        // runCatching stops a repeated or failing close from escaping the method.
        runCatching { inputStream?.close() }
        runCatching { outputStream?.close() }
    }

        AppLog.verbose()
        "copyFileToInternalStorage: ${outFile.path}"
        // The path is returned whether or not the copy succeeded.
        return outFile.path


}



    /**
     * Reads the MediaStore DATA column of the first row for contentUri; a null cursor gives an
     * empty string, and a null contentUri throws from the !! before any query runs.
     */
    fun getRealPathFromUriApi11(context: Context,contentUri: Uri?): String {
        AppLog.verbose()

        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = context.contentResolver.query(contentUri!!, proj, null, null, null)
        if (cursor != null) {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            val path = cursor.getString(column_index)
            cursor.close()
            return path
        }
        return ""
    }


    /**
     * Resolves a Uri on KitKat and later. Document Uris are dispatched by authority (external
     * storage, downloads, media); other content Uris go to Google Photos handling, a copy or a
     * _data query; file Uris return their own path. Returns null when no branch produces a path.
     */
    @SuppressLint("NewApi")
    fun getRealPathFromUriApi19(context: Context,uri: Uri): String? {
        AppLog.verbose()

        var result = ""
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            AppLog.verbose()
            if (isExternalStorageDocument(uri)) {
                AppLog.verbose()
                // From Q on this branch builds no path and returns the path of a copy in
                // filesDir/Documents instead.
                if (sdk >= Build.VERSION_CODES.Q) {
                    return copyToInternalStorage(context,uri, "Documents")
                }
                // The document id has the form volume:relativePath, so split[0] is the volume and
                // split[1] the path inside it. Example: "primary:DCIM/a.jpg" yields the external
                // storage directory plus "/DCIM/a.jpg". An id with no colon makes split[1] throw,
                // which getPath turns into null.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(Regex(":")).toTypedArray()
                val type = split[0]
                AppLog.verbose()
                "Document id: $docId, $type,  ${split[0]}"
                if ("primary".equals(type, ignoreCase = true)) {
                    AppLog.verbose()
                    "Primary id: ${split[1]}"
                    return Environment
                        .getExternalStorageDirectory().toString() + "/" + split[1]
                } else {
                    // On KitKat itself a non-primary volume becomes /storage/<volume>/<path>;
                    // later versions take the volume root from the second external media
                    // directory.
                    if (sdk <= Build.VERSION_CODES.KITKAT) {
                        return "/storage/" + type + "/" + split[1]
                    } else {
                        val dirs = context.getExternalMediaDirs()
                        // The second media directory stands for the secondary volume. Example:
                        // "/storage/1234-ABCD/Android/media/pkg" is cut to "/storage/1234-ABCD/"
                        // and split[1] is appended. With one directory or fewer nothing is
                        // returned here and the method ends with null.
                        if (dirs.size > 1) {
                            val path = dirs[1].absolutePath
                            // this part finds the end of the base and then slices
                            result = path.substring(
                                0,
                                path.indexOf("Android", 0, false)
                            ) + split[1]
                            AppLog.verbose()
                            "Document path: $result"

                            return result
                        }
                    }
                }
            } else if (isDownloadsDocument(uri)) {
                // From M on, downloads documents are always copied, and the id-based lookups below
                // are skipped.
                if (sdk >= Build.VERSION_CODES.M) {
                    return copyToInternalStorage(context,uri, "Documents")
                }
                AppLog.verbose()

                if (sdk < Build.VERSION_CODES.M) {
                    val id = DocumentsContract.getDocumentId(uri)
                    AppLog.verbose()
                    "getRealPathFromURI_API19 DocumentsContract $id"

                    // An id prefixed raw: already holds a filesystem path, so only the prefix is
                    // removed. Example: "raw:/storage/emulated/0/Download/a.pdf" gives
                    // "/storage/emulated/0/Download/a.pdf".
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:".toRegex(), "")
                    }
                    val id2 = DocumentsContract.getDocumentId(uri)
                    val splitid = id2.split(":").toTypedArray()
                    return try {
                        val contentUri = if (splitid.isNotEmpty()) {
                            ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                splitid[splitid.size - 1].toLong()
                            )
                        } else {
                            ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                id2.toLong()
                            )
                        }
                        getDataColumn(context, contentUri, null, null)
                    } catch (e: Exception) { null }
                } else {
                    AppLog.verbose()

                    var cursor: Cursor? = null
                    try {
                        cursor = context.contentResolver.query(
                            uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null
                        )
                        // A file of the display name is looked for under the public Download
                        // folder; File.length is 0 when that file is missing, and then the content
                        // is copied rather than a path to a nonexistent file being returned.
                        if (cursor != null && cursor.moveToFirst()) {
                            val fileName = cursor.getString(0)
                            val filePath = Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName
                            val size = File(filePath).length()
                            try {
                                if (size <= 0) {
                                    AppLog.debug()
                                    " ImageFilePath file size is = $size"
                                    result = copyToInternalStorage(context, uri, "Documents")
                                    return result
                                } else {
                                    if (!TextUtils.isEmpty(filePath)) {
                                        return filePath
                                    }
                                }
                            } catch (e: Exception) {
                                AppLog.debug()
                                " ImageFilePath exception = ${e.message}"
                            }
                        }
                    } finally {
                        cursor?.close()
                    }
                    // Reached when the display-name lookup produced no path; the document id is
                    // tried next.
                    val id = DocumentsContract.getDocumentId(uri)
                    if (!TextUtils.isEmpty(id)) {
                        if (id.startsWith("raw:")) {
                            return id.replaceFirst("raw:".toRegex(), "")
                        }
                        val contentUriPrefixesToTry = arrayOf("content://downloads/public_downloads", "content://downloads/my_downloads")
                        for (contentUriPrefix in contentUriPrefixesToTry) {
                            return try {
                                // A non-numeric id makes toLong throw NumberFormatException, and
                                // the result is then taken from the Uri's path.
                                val contentUriii = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), id.toLong())
                                getDataColumn(context, contentUriii, null, null)
                            } catch (e: NumberFormatException) {
                                uri.path!!.replace("^/document/raw:", "").replace("^raw:", "")
                            }
                        }
                    }
                }
            } else if (isMediaDocument(uri)) {
                AppLog.verbose()


                // Media document ids are type:rowId; the type selects the MediaStore collection
                // and the row id becomes the _id argument. Example: "image:57" queries the images
                // collection with _id=57, and any type other than image, video or audio uses the
                // external Files collection.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(Regex(":")).toTypedArray()
                val type = split[0]
                AppLog.verbose()
                "Document : $docId, $type, $uri, ${split[0]}"

                val contentUri: Uri? = when (type) {
                    "image" -> {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    else -> {
                        MediaStore.Files.getContentUri("external")
                    }
                }
                if (contentUri == null) {
                    AppLog.verbose()

                    return null
                }
                AppLog.verbose()
                "Document Uri : $contentUri"

                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                val pathwithselection: String? = getDataColumn(context, contentUri, selection, selectionArgs)
                // When the _id lookup finds no _data value, Q and later copy the content; earlier
                // versions retry with a document_id selection and the same row id.
                if (pathwithselection == null) {
                    if (sdk >= Build.VERSION_CODES.Q) {
                        return copyToInternalStorage(context,uri, "Documents")
                    } else {
                        return getDataColumn(context, contentUri, selection = "document_id=?", selectionArgs = selectionArgs)
                    }
                }
                else {
                    return pathwithselection;
                }

            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            AppLog.verbose()

            if (isGooglePhotosUri(uri)) {
                AppLog.verbose()
                "getRealPathFromURI_API19 content isGooglePhotosUri ${uri.lastPathSegment}"
                return uri.lastPathSegment
            }
            if (sdk >= Build.VERSION_CODES.Q) {
                return copyToInternalStorage(context,uri, "Documents")
            }
            return getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            AppLog.verbose()
            "getRealPathFromURI_API19 file ${uri.path}"
            return uri.path
        }
        return null;
    }

    /**
     * Used from Honeycomb up to KitKat: loadInBackground runs the query synchronously on the
     * calling thread, and the DATA column of the first row is returned. A null cursor throws from
     * the !!, and getPath turns that into null.
     */
    @SuppressLint("NewApi")
    fun getPathWithCursorLoader(context: Context,uri: Uri): String? {
        AppLog.verbose()
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val loader = CursorLoader(context, uri, proj, null, null, null)
        val cursor = loader.loadInBackground()
        val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        val result = cursor.getString(column_index)
        cursor.close()
        return result
    }

    /**
     * Returns the _data column of the first row matching selection on uri. It gives null when the
     * cursor is null or empty, or when the query or column lookup throws. The finally block closes
     * the cursor on every path.
     */
    fun getDataColumn(
        context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?
    ): String? {

        val column = "_data"
        val projections = arrayOf(column)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri!!, projections, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } catch (e: Exception) {
            AppLog.debug()
            "getDataColumn exception ${e.message}"
            return null
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Each of these predicates compares only the Uri authority with a fixed provider name; scheme
     * and path are not checked.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }


    /**
     * Below Honeycomb this uses getRealPathFromUriApi11, from Honeycomb up to but not including
     * KitKat the CursorLoader query, and from KitKat on getRealPathFromUriApi19. Any exception
     * thrown inside them, including their !! and index failures, becomes null.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun getPath(context: Context,uri: Uri): String? {
        return try {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                return if (sdk < Build.VERSION_CODES.KITKAT) {
                    getPathWithCursorLoader(context,uri)
                } else getRealPathFromUriApi19(context,uri)

            } else {
                return getRealPathFromUriApi11(context,uri)
            }

        } catch (e: Exception) {
            AppLog.verbose()
            "Exception while picking image : ${e.message}"
            null
        }
    }

    fun getMimeType(uri: Uri): String {
        return try {
            val path = uri.toString()
            if (path.endsWith(".jpeg", true)) {
                "image/jpeg"
            } else if (path.endsWith(".jpg", true)) {
                "image/jpg"
            } else if (path.endsWith(".png", true)) {
                "image/png"
            } else if (path.endsWith(".gif", true)) {
                "image/gif"
            } else if (path.endsWith(".mp4", true)) {
                "video/mp4"
            } else if (path.endsWith(".amr", true)) {
                "audio/amr"
            } else if (path.endsWith(".3gp", true)) {
                "audio/3gp"
            } else if (path.endsWith(".mp3", true)) {
                "audio/mp3"
            } else if (path.endsWith(".txt", true)) {
                "application/octet-stream"
            } else if (path.endsWith(".pdf", true)) {
                "application/pdf"
            } else if (path.endsWith(".doc", true)) {
                "application/msword"
            } else if (path.endsWith(".xls", true)) {
                "application/vnd.ms-excel"
            } else if (path.endsWith(".xlsx", true)) {
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            } else if (path.endsWith(".ppt", true)) {
                "application/vnd.ms-powerpoint"
            } else if (path.endsWith(".vcf", true)) {
                "text/x-vcard"
            } else if (path.endsWith(".apk", true)) {
                "application/vnd.android.package-archive"
            } else {
                "primary"
            }
        } catch (e: Exception) {
            "primary"
        }
    }
}
