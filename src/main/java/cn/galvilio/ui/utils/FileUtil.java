package cn.galvilio.ui.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: create, copy, delete and zip files and folders.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Makes sure the folder exists; false if a file is in the way or it cannot be made. */
    public static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /** Makes sure the file exists (and its folder); false if a folder is in the way or it cannot be made. */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Creates the file afresh: an existing one is deleted first. */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        return createOrExistsFile(file);
    }

    /** Deletes a single file; false if it is missing, a folder or cannot be deleted. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteRecursively(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * Copies a file. When the destination is an existing folder the copy goes into it under the
     * source's name; missing parent folders are created.
     */
    public static boolean copyFile(String sourcePath, String destPath) {
        File source = new File(sourcePath);
        File dest = new File(destPath);
        if (dest.isDirectory()) {
            dest = new File(dest, source.getName());
        }
        if (!source.isFile() || !createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Adds the file, or the folder's files, to the zip under paths relative to {@code rootPath}.
     */
    public static void writeZipEntries(String rootPath, File file, ZipOutputStream zip) throws IOException {
        String name = file.getAbsolutePath().substring(Math.min(rootPath.length(), file.getAbsolutePath().length()));
        if (name.startsWith(File.separator)) {
            name = name.substring(1);
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    writeZipEntries(rootPath, child, zip);
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, zip);
        }
        zip.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
