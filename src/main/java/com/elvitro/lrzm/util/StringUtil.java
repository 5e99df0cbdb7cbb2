/*
 * Opens an app asset and returns the stream, or null on failure.
 */
package com.elvitro.lrzm.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset helpers.
 */
public class StringUtil {

    /**
     * Opens assets/fileName for reading; null when there is no such asset. The caller closes it.
     */
    public static InputStream getAssetsInput(Context context, String fileName) {
        try {
            // A missing asset throws IOException, which is caught below.
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
