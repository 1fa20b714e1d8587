// Stand-in for the maker's common library (not available): com.quavivik.common.util.FileUtils,
// text files read and written with java.io. I/O failures come out as RuntimeException.
package com.quavivik.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Makes the folder that will hold the file at the path.
     */
    public static boolean makeDirs(String filePath) {
        File folder = new File(filePath).getParentFile();
        return folder == null || folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Makes the file (and its folder) when it does not exist yet.
     */
    public static boolean createFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        makeDirs(filePath);
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean writeFile(String filePath, String content) {
        return writeFile(filePath, content, false);
    }

    public static boolean writeFile(String filePath, String content, boolean append) {
        if (content == null) {
            return false;
        }
        makeDirs(filePath);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(filePath, append), StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the lines, each ending with a line break, in place of the file's content.
     */
    public static boolean writeFile(String filePath, List<String> lines) {
        if (lines == null) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            builder.append(line).append('\n');
        }
        return writeFile(filePath, builder.toString(), false);
    }

    public static boolean addContent2File(String filePath, String content) {
        return writeFile(filePath, content, true);
    }

    /**
     * The file's text as it is, or null when there is no such file.
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charsetName)) {
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
            return builder;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The file's lines, or null when there is no such file.
     */
    public static List<String> readFileToList(String filePath, String charsetName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        return file.delete();
    }

    /**
     * The bytes in the file, or in all the files under the folder.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
