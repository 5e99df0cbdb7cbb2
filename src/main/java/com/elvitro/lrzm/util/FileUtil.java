/*
 * Reads a whole file into memory through a 4 KB buffer and returns it as text, closing the stream
 * on every path.
 */
package com.elvitro.lrzm.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File reading helpers.
 */
public class FileUtil {

    /**
     * The whole text of the file (platform default charset, as it was written), or null when the
     * file does not exist or cannot be read.
     */
    public static String getFileContent(File file) {
        // A missing file or a directory returns null without trying to open it.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            return out.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally, so the stream is released both after a full read and after a read
            // error.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
