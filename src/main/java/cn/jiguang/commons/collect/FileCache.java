/*
 * Maps an integer cache id to a file under a jcommon_cache folder in the app's files directory,
 * and reads, writes and deletes such files as UTF-8 text. init must run before getPath, which
 * throws until then; read, write and delete take any path and do not need init.
 */
package cn.jiguang.commons.collect;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One file per cache id under the app's files folder, set by ConfigLoader.
 */
public final class FileCache {

    /**
     * Volatile so a folder set by init on one thread is seen by getPath on others.
     */
    private static volatile File dir;

    private FileCache() {
    }

    static void init(Context context) {
        dir = new File(context.getFilesDir(), "jcommon_cache");
    }

    public static String getPath(int cacheId) {
        if (dir == null) {
            throw new IllegalStateException("FileCache has no context; ConfigLoader.load first");
        }
        // Cache id 7 gives the path <filesDir>/jcommon_cache/7.
        return new File(dir, String.valueOf(cacheId)).getPath();
    }

    /**
     * Returns null when the file does not exist.
     */
    public static String read(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void write(String path, String content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // The cache folder is made on the first write; an existing parent or a successful mkdirs
        // lets the write go on.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // Replaces any earlier content of the file.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static void delete(String path) {
        // The boolean result of File.delete is dropped, so deleting a missing file raises nothing.
        new File(path).delete();
    }
}
