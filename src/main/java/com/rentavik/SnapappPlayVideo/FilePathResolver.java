/*
 * Turns an Android Uri into a file-system path string by sorting it into a case and reading the
 * _data column from the matching content provider. getPath is the entry point: media, downloads
 * and external-storage document URIs each get their own id parsing, file URIs give their path
 * directly, and other content URIs are queried as they are, with a Google Photos URI first
 * unwrapped to the content URI it embeds. The two query helpers close their cursors before
 * returning. Unresolved cases return "", but a query may still yield null.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

public class FilePathResolver {
    /**
     * Queries only the _data column and returns the first row's value, or null when there is no
     * cursor or no row; getColumnIndexOrThrow throws IllegalArgumentException if the provider
     * lacks _data.
     */
    public static String getDataColumn(Context context, Uri uri,
            String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"_data"};
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                    cursor.close();
                    return path;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns "" when the query gives no cursor or no rows; otherwise the _data value of the first
     * row, which may be null. The cursor is closed on each return.
     */
    private String getDataColumnFromResolver(ContentResolver contentResolver, Uri uri,
            String selection) {
        String path = "";
        // A null projection asks for all columns; _data is then looked up by name.
        Cursor cursor = contentResolver.query(uri, null, selection, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return path;
        }
        if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                || ((uri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                        || uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            path = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
            return path;
        }
        path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.close();
        return path;
    }

    private boolean isContentUri(Uri uri) {
        // The scheme comparison ignores case, and a null uri is never a content URI.
        return uri != null && "content".equalsIgnoreCase(uri.getScheme());
    }

    private boolean isDocumentUri(Context context, Uri uri) {
        // True only for URIs that a DocumentsProvider backs, which is what makes getDocumentId
        // valid afterwards.
        return context != null && uri != null && DocumentsContract.isDocumentUri(context, uri);
    }

    /**
     * The authority checks compare exact strings to tell which system provider issued a document
     * URI.
     */
    private boolean isDownloadsDocument(String authority) {
        return "com.android.providers.downloads.documents".equals(authority);
    }

    private boolean isExternalStorageDocument(String authority) {
        return "com.android.externalstorage.documents".equals(authority);
    }

    private boolean isFileUri(Uri uri) {
        return uri != null && "file".equalsIgnoreCase(uri.getScheme());
    }

    private boolean isGooglePhotosUri(String authority) {
        // Every call logs the authority at error level before comparing.
        Log.e("GooglePhotosAuthority", "isGooglePhotoDoc: " + authority);
        return "com.google.android.apps.photos.contentprovider".equals(authority);
    }

    private boolean isMediaDocument(String authority) {
        return "com.android.providers.media.documents".equals(authority);
    }

    /**
     * Returns "" when context or uri is null, and for any case below that cannot be resolved.
     */
    public String getPath(Context context, Uri uri) {
        String result = "";
        if (context == null || uri == null) {
            return result;
        }
        Uri contentUri;
        String[] split;
        if (isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if (isMediaDocument(authority)) {
                // Example: id "video:42" splits into type "video" and id "42" and becomes a query
                // on the video table with selection "_id = 42"; an id without exactly one colon
                // returns "".
                split = documentId.split(":");
                if (split.length == 2) {
                    String type = split[0];
                    String id = split[1];
                    // A type other than image, video or audio falls back to the images table.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    String selection = "_id = " + id;
                    return getDataColumnFromResolver(context.getContentResolver(),
                            contentUri, selection);
                }
                return result;
            } else if (isDownloadsDocument(authority)) {
                // Newer ids carry a prefix: "raw:" before the file's path, "msf:" before a
                // media library id. Plain numbers are download ids.
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                } else if (documentId.startsWith("msf:")) {
                    contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"),
                            Long.valueOf(documentId.substring(4)));
                    return getDataColumnFromResolver(context.getContentResolver(), contentUri, null);
                }
                contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(documentId));
                return getDataColumnFromResolver(context.getContentResolver(), contentUri,
                        null);
            } else if (!isExternalStorageDocument(authority)) {
                return result;
            } else {
                // Example: "primary:Movies/a.mp4" gives the external storage directory plus
                // "/Movies/a.mp4"; other volumes, or ids with more than one colon, return "".
                split = documentId.split(":");
                if (split.length == 2) {
                    String volume = split[0];
                    String relativePath = split[1];
                    if ("primary".equalsIgnoreCase(volume)) {
                        return Environment.getExternalStorageDirectory() + "/" + relativePath;
                    }
                    return result;
                }
                return result;
            }
        } else if (isFileUri(uri)) {
            // The path part of a file URI already is the file-system path.
            return uri.getPath();
        } else {
            if (isContentUri(uri)) {
                if (isGooglePhotosUri(uri.getAuthority())) {
                    Log.e("EnterendInGooglePhotos", "GetPathFromDocUri: Success");
                    String path = uri.getPath();
                    // The embedded content URI ends before the /ORIGINAL or /ACTUAL suffix
                    String marker = "/ORIGINAL";
                    if (!path.contains("/ORIGINAL")) {
                        marker = "/ACTUAL";
                    }
                    String contentPath = path.substring(path.indexOf("content"),
                            path.lastIndexOf(marker));
                    // This query uses the context from ApplicationContextProvider rather than the
                    // context argument.
                    Context appContext = ApplicationContextProvider.getContext();
                    contentUri = Uri.parse(contentPath);
                    result = getDataColumn(appContext, contentUri, null, null);
                    Log.e("GooflePhotosReturned", "GetPathFromDocUri: " + result);
                    return result;
                }
                Log.e("EnterendInFileUri", "GetPathFromDocUri: Success");
                // Any other content URI is queried directly for its _data column.
                return getDataColumnFromResolver(context.getContentResolver(), uri,
                        null);
            }
            return result;
        }
    }
}
