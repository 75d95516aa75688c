package com.norlarex.eleccionesvisibles;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;

import java.io.File;

/**
 * Looks up media file details through the content resolver of the context given at construction.
 */
public class FileUtil {
	private Context context;
	
	public FileUtil(Context context){
		this.context = context;
	}
	
	private Context getContext(){
		return context;
	}
	
	/**
	 * Returns a Bundle with "path" and "mimeType" taken from the first row that the query on uri
	 * returns. The cursor is closed once both values are read. Returns null when the rows have no
	 * file path column, as with a document provider's.
	 */
	public Bundle getPathAndMimeTypeFromUri(Uri uri){
		Bundle bundle = new Bundle();
		String[] filePathColumn = { MediaColumns.DATA, MediaColumns.MIME_TYPE };
		Cursor cursor = getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		if (columnIndex < 0) { cursor.close(); return null; }
		String path = cursor.getString(columnIndex);
		bundle.putString("path", path);
		columnIndex = cursor.getColumnIndex(filePathColumn[1]);
		String mimeType = cursor.getString(columnIndex);
		bundle.putString("mimeType", mimeType);
		cursor.close();
		return bundle;
	}
	
	/**
	 * Returns the text after the last File.separator, so "/sdcard/DCIM/a.jpg" gives "a.jpg". A
	 * path without a separator comes back whole, because lastIndexOf gives -1 and substring then
	 * starts at 0.
	 */
	public static String getAbsolutePath(String path){
		return path.substring(path.lastIndexOf(File.separator)+1);
	}

	/**
	 * Orders by DATE_ADDED descending, so the first row is the newest image. Returns null when the
	 * store has no image rows.
	 */
	public Bundle getPathLastPictureTaken(){
        String[] projection = { MediaColumns.DATA, ImageColumns.ORIENTATION, MediaColumns.MIME_TYPE };
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,MediaStore.Images.Media.DATE_ADDED + " DESC");
        Bundle bundle = null;
        if (cursor.moveToFirst()) 
        {
            bundle = new Bundle();
            // Indices 0, 1 and 2 follow the projection order, so reordering the projection changes
            // which value lands under each key.
            bundle.putString("path", cursor.getString(0));
            bundle.putInt("orientation", cursor.getInt(1));
        	bundle.putString("mimeType", cursor.getString(2));        
        }
        cursor.close();
        return bundle;
	}
}
