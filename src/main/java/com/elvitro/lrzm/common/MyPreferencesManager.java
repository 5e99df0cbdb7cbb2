/*
 * Stores app settings as one JSON object per file and also offers small file helpers for writing
 * and reading text. getMyJSONPreferences keeps one shared JSONPreference on the package-named file
 * and reloads it on every call, while getJSONPreferences builds a new, uncached instance for a
 * named file. Getters call tryReload, which re-reads the file when its timestamp is newer than the
 * one last seen. Writes collect values in an Editor, and apply merges them into a fresh copy of
 * the file and writes the whole object back.
 */
package com.elvitro.lrzm.common;

import android.content.Context;
import android.os.Environment;

import com.elvitro.lrzm.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPreferencesManager {

    /**
     * Created on the first getMyJSONPreferences call with the context given then; later calls
     * reuse it whatever context they pass.
     */
    private static JSONPreference sharedJSONPreferences;

    //region 文件操作

    public static boolean saveContentToFile(byte[] contents, String path_name) {
        return saveContentToFile(contents, new File(path_name));
    }

    /**
     * Overwrites the file and returns true only when the write and close succeed; a missing parent
     * directory or any I/O error prints the trace and returns false.
     */
    public static boolean saveContentToFile(byte[] contents, File file) {
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(contents);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveContentToFile(String content, String path_name) {
        // getBytes() encodes with the platform default charset, which getFileContent must decode
        // the same way.
        return saveContentToFile(content.getBytes(), new File(path_name));
    }

    public static boolean saveContentToFile(String content, File file) {
        return saveContentToFile(content.getBytes(), file);
    }

    public static String getFileContent(String path) {
        return getFileContent(new File(path));
    }

    public static String getFileContent(File file) {
        return FileUtil.getFileContent(file);
    }

    //endregion

    /**
     * 获取存储JSONObject的settings工具对象
     *
     * @param mContext
     * @return
     */
    public static JSONPreference getMyJSONPreferences(Context mContext) {
        if (sharedJSONPreferences == null) {
            sharedJSONPreferences = new JSONPreference(mContext, null, false);
        }
        // Reloading here merges changes made through other JSONPreference instances on the same
        // file before the shared object is returned.
        return sharedJSONPreferences.reload();//每次从设置文件里重新加载数据
    }

    /**
     * 获取自定义设置文件名settings工具对象
     *
     * @param mContext
     * @return
     */
    public static JSONPreference getJSONPreferences(Context mContext, String settingsName) {
        // Not cached, so each call gets its own copies of internalData and editorData; its first
        // getter loads the file through tryReload because lastModified starts at 0.
        return new JSONPreference(mContext, settingsName, false);
    }

    public static final String INDEX_LIFE_URL = "index_life_url";
    public static final String IS_SHORTCUT = "shortcut";
    public static final String IS_SHORTCUT_STRING = "shortcut_string";
    public static final String FIRST_OPEN = "first_open";

    /**
     * 以JSONObject为基础的settings工具
     *
     */
    public static class JSONPreference {
        private final String settingsFile;
        private Context mContext = null;
        private JSONObject internalData = null;
        /**
         * Timestamp of the settings file as last loaded or written, and the baseline tryReload
         * compares against.
         */
        private long lastModified = 0L;
        /**
         * Owned by the outer object, so every Editor from edit() shares this one map of pending
         * changes and locks on it.
         */
        private HashMap<String, Object> editorData = null;

        private JSONPreference(Context context, String name, boolean external) {//外部存储将不会被清理，但可能被任意卸载
            mContext = context.getApplicationContext();
            if (name != null) {
                // Turns path separators into dots and collapses runs of dots so the name cannot
                // reach another directory; for example "a//b/c" becomes "a..b.c" and then "a.b.c".
                name = name.replaceAll("/", ".").replaceAll("[\\.]+", ".").trim();
            }
            // A null name, or one left empty after trimming, falls back to the package name,
            // giving "<package>.settings" in the chosen directory.
            if (name == null || name.length() < 1) {
                name = mContext.getPackageName();
            }
            File settingsDir2Store = null;
            if (external) {
                settingsDir2Store = new File(Environment.getExternalStorageDirectory(), "jsonSettings");
                try {
                    settingsDir2Store.mkdirs();
                } catch (Throwable e) {
                }
                // If the external folder could not be made, the settings go to the app's internal
                // files directory.
                if (!settingsDir2Store.isDirectory()) {
                    settingsDir2Store = mContext.getFilesDir();
                }
            } else {
                settingsDir2Store = mContext.getFilesDir();
            }
            settingsFile = settingsDir2Store.getAbsolutePath() + File.separator + name + ".settings";
            if (internalData == null) {
                internalData = new JSONObject();
            }
        }

        public boolean getBoolean(String keyName, boolean defaultValue) {
            tryReload();
            if (internalData == null) {
                return defaultValue;
            }
            // opt* returns the default when the key is missing or its value cannot be converted to
            // the wanted type.
            return internalData.optBoolean(keyName, defaultValue);
        }

        public long getLong(String keyName, long defaultValue) {
            tryReload();
            if (internalData == null) {
                return defaultValue;
            }
            return internalData.optLong(keyName, defaultValue);
        }

        public int getInt(String keyName, int defaultValue) {
            tryReload();
            if (internalData == null) {
                return defaultValue;
            }
            return internalData.optInt(keyName, defaultValue);
        }

        public String getString(String keyName, String defaultValue) {
            tryReload();
            if (internalData == null) {
                return defaultValue;
            }
            return internalData.optString(keyName, defaultValue);
        }

        public double getDouble(String keyName, double defaultValue) {
            tryReload();
            if (internalData == null) {
                return defaultValue;
            }
            return internalData.optDouble(keyName, defaultValue);
        }

        public Editor edit() {
            return new Editor();
        }

        public class Editor {
            public Editor() {
                // Only the first Editor creates the map; later editors add to whatever earlier
                // ones left pending.
                if (editorData == null) {
                    editorData = new HashMap<String, Object>();
                }
            }

            public Editor putBoolean(String keyName, boolean booleanValue) {
                synchronized (editorData) {
                    try {
                        editorData.put(keyName, booleanValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            public Editor putInt(String keyName, int intValue) {
                synchronized (editorData) {
                    try {
                        editorData.put(keyName, intValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            public Editor putString(String keyName, String stringValue) {
                synchronized (editorData) {
                    try {
                        editorData.put(keyName, stringValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            public Editor putDouble(String keyName, double doubleValue) {
                synchronized (editorData) {
                    try {
                        editorData.put(keyName, doubleValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            public Editor putLong(String keyName, long longValue) {
                synchronized (editorData) {
                    try {
                        editorData.put(keyName, longValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            public boolean apply() {
                synchronized (editorData) {
                    boolean result = true;
                    // With nothing pending, nothing is written and true is returned.
                    if (editorData.size() > 0) {
                        // Re-reads the file first so keys written elsewhere since the last load
                        // survive the overwrite below.
                        reload();
                        for (Map.Entry<String, Object> entry : editorData.entrySet()) {
                            Object value = entry.getValue();
                            try {
                                // Removing first and then calling putOpt means a null value, such
                                // as putString(key, null), deletes the key, because putOpt skips
                                // null values.
                                internalData.remove(entry.getKey());
                                if (value != null) {
                                    internalData.putOpt(entry.getKey(), value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Pending values are dropped even if the save below fails, so a failed
                        // apply is not retried by the next one.
                        editorData.clear();
                        result = saveContentToFile(internalData.toString(), settingsFile);
                        lastModified = System.currentTimeMillis();
                        // Stamps the file with the write time and reads it back, so lastModified
                        // matches what the file system stored and tryReload does not reload this
                        // instance's own write.
                        new File(settingsFile).setLastModified(lastModified);
                        lastModified = new File(settingsFile).lastModified();
                    }
                    return result;
                }
            }

            /**
             * Same as apply: the write is synchronous either way.
             */
            public boolean commit() {
                return this.apply();
            }
        }

        private void tryReload() {
            // File.lastModified() returns 0 for a missing file, so with no file nothing is
            // reloaded and defaults are returned.
            final long fileModified = new File(settingsFile).lastModified();
            if (lastModified < fileModified) {
                reload();
            }
        }

        /**
         * 从设置文件里重新加载数据
         */
        private JSONPreference reload() {
            if (internalData == null) {
                internalData = new JSONObject();
            }
            final String jsonData = getFileContent(settingsFile);
            if (jsonData != null) {
                try {
                    // "." does not match line breaks, so only JSON on one line is loaded, and "{}"
                    // fails because ".+" needs at least one character; toString() in apply writes
                    // on one line.
                    if (jsonData.matches("\\s*\\{.+\\}\\s*")) {
                        JSONObject tmp = new JSONObject(jsonData);
                        if (tmp.length() > 0) {
                            for (Iterator<String> keys = tmp.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                // Keys from the file overwrite those in memory, but keys no longer
                                // in the file stay in internalData.
                                internalData.put(key, tmp.opt(key));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Taken even when the content was unreadable, so the same file is not parsed again
            // until it changes.
            lastModified = new File(settingsFile).lastModified();
            return this;
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName() + "@" + internalData;
        }

        public void setIndexLifeUrl(String url) {
            edit().putString(INDEX_LIFE_URL, url).commit();
        }

        public String getIndexLifeUrl() {
            return getString(INDEX_LIFE_URL, null);
        }

        public void setShortcutString(String s) {
            edit().putString(IS_SHORTCUT_STRING, s).commit();
        }

        public String getShortcutString() {
            return getString(IS_SHORTCUT_STRING, "");
        }

        public void setFirstOpen(boolean b) {
            edit().putBoolean(FIRST_OPEN, b).commit();
        }

        public boolean getFirstOpen() {
            // Defaults to true until setFirstOpen stores a value.
            return getBoolean(FIRST_OPEN, true);
        }
    }
}
