/*
 * Copies a raw Android resource into the app's private files directory under the given name and
 * returns its text. The resource is buffered fully in memory and decoded with the platform default
 * charset.
 */
package com.vallelia.android.juiceinterface;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
	public static String readFileFromRawDirectory(Context context, int resourceId, String fileName){
        InputStream iStream = context.getResources().openRawResource(resourceId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String contents = "";
        byte[] buffer = new byte[6 * 1024];
        int size;
        try {
            size = iStream.available();
            // Appends only the count of bytes each read returned, and stops when read gives -1 at
            // end of stream.
            while ((size = iStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, size);
            }
            contents = byteArrayOutputStream.toString();

            byteArrayOutputStream.close();
            iStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
		
		// If reading failed, contents is still empty here. Because append is false, an empty file
		// then replaces any existing one.
		File outputFile = new File(context.getFilesDir().getAbsolutePath().toString()+"/"+fileName);

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(new File(outputFile.getAbsolutePath().toString()), false);
            fos.write(contents.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Closing a ByteArrayOutputStream has no effect, so this still returns the text read
        // above.
        return byteArrayOutputStream.toString();
	}
}
