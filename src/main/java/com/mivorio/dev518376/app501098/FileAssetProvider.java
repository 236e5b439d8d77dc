/*
 * Serves files from the app's assets through a content provider, using the URI path without its
 * leading slash as the asset name. Both openAssetFile and openTypedAssetFile open that asset
 * through the AssetManager kept by onCreate, and query opens it only to read its length. Every
 * asset is typed as JPEG, and insert, update and delete change nothing.
 */
package com.mivorio.dev518376.app501098;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    private AssetManager assets;

    @Override
    public boolean onCreate()
    {
        // Later opens and queries use this manager, so they depend on onCreate having run first.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Applies to every URI whatever the asset holds; query reports the same type.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

    private static String buildOpenErrorMessage(Uri uri) {
        // The whole URI is passed as the format argument of the localized message.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // Dropping the first character strips the leading slash, so a path of /img/a.jpg gives the
        // asset name img/a.jpg.
        String filePath = uri.getPath().substring(1);
        if (filePath != null) {
            try {
                // AssetManager.openFd throws for assets stored compressed, and that case ends at
                // the exception below.
                return assets.openFd(filePath);
            } catch (IOException e) {
            }
        }
        // Reached when openFd throws; its IOException is dropped in favour of a
        // FileNotFoundException naming the URI.
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        // Not implemented; assets are served through openAssetFile instead.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Uses the same lookup as openAssetFile; the MIME filter and options are not consulted.
        String filePath = uri.getPath().substring(1);
        if (filePath != null) {
            try {
                return assets.openFd(filePath);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // The asset is opened only to find its size; the size column is left out when it is unknown.
        long fileLen = 0;
        String filePath = uri.getPath().substring(1);
        if (filePath != null) {
            try {
                AssetFileDescriptor fd = assets.openFd(filePath);
                if (fd != null) {
                    fileLen = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }

        String[] orderedCols = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
        // A length of 0 also results from an empty asset, which is reported without a size just
        // like a missing one.
        if (fileLen == 0) {
            orderedCols = new String[]{OpenableColumns.DISPLAY_NAME,  "mime_type", "_data"};
        }

        MatrixCursor matrixCursor = new MatrixCursor(orderedCols);
        // Values follow the column order chosen above. The display name and _data both get the
        // last path segment, so img/a.jpg gives a.jpg for each.
        matrixCursor.addRow(fileLen == 0 ?
                    new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                :
                    new Object[]{uri.getLastPathSegment(), fileLen, "image/jpeg", uri.getLastPathSegment()}
        );
        return matrixCursor;
    }
}
