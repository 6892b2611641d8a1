package com.gd.gdinfo.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Reads and writes the small text files that GDInfo keeps under external storage.
 */
public class GDInfoIOUtil {

    public static boolean isFileExist(String path, String name) {
        return new File(path, name).isFile();
    }

    /**
     * @return the file's content, or null when it can't be read
     */
    public static String readFile(String path, String name) {
        try {
            return new String(Files.readAllBytes(new File(path, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file's content, creating the missing folders first. The content is written
     * beside the file and moved in place, so a reader never sees it half written.
     */
    public static void writeFile(String path, String name, String content) throws IOException {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
        Path temp = Files.write(new File(dir, name + ".tmp").toPath(), content.getBytes(StandardCharsets.UTF_8));
        Files.move(temp, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
    }
}
