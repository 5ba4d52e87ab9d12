/*
 * Static helpers for class lookup, the app files directory, MD5 hex digests and zip extraction.
 * unzip opens the archive, walks its entries and hands each one to extractZipEntry, which records
 * the target file, creates it or its directory and copies the bytes. getFilesDirPath reads the
 * context held by ContextHolder, so that context must be set first.
 */
package app.cache.store;

import android.text.TextUtils;
import android.util.Log;

import cn.galvilio.ui.utils.FileUtil;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppUtils {
	/**
	 * Any failure returns null, not just a missing class, so callers treat null as "not a class
	 * name".
	 */
	public static Class<?> loadClassOrNull(String tag) {
		try {
			return Class.forName(tag);
		} catch (Exception ex) {
			return null;
		}
	}

	public static String getFilesDirPath() {
		File filesDir = ContextHolder.getInstance().context.getFilesDir();
		// The trailing separator lets callers append a file name directly.
		return filesDir + File.separator;
	}

	public static Type getTypeFromName(String className) {
		try {
			Class type = Class.forName(className);
			return TypeToken.get(type).getType();
		} catch (ClassNotFoundException ex) {
			throw new IllegalArgumentException("Unsupported type: " + className + ex.toString());
		}
	}

	public static String md5(String string) {
		StringBuilder hash = new StringBuilder();

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes(StandardCharsets.UTF_8));
			byte[] messageDigest = digest.digest();

			for (byte b : messageDigest) {
				// OR-ing with 0xFFFFFF00 always gives eight hex digits, so substring(6) keeps
				// exactly two, zero-padded; byte 0x0A becomes "ffffff0a", then "0a".
				int i = (b & 0xFF) | 0xFFFFFF00;
				hash.append(Integer.toHexString(i).substring(6));
			}

			return hash.toString();
		} catch (Exception e) {
			// Any failure yields null rather than a partial hash.
			return null;
		}
	}

	public static boolean extractZipEntry(
			File outputDir,
			ArrayList<File> outFiles,
			ZipFile zipFile,
			ZipEntry entry,
			String entryName) throws IOException {

		OutputStream os = null;
		InputStream is = null;
		final File outFile = new File(outputDir, entryName);
		// The file is listed before it is created or copied, so after a failure the returned list
		// also holds the entry that failed.
		outFiles.add(outFile);
		if (entry.isDirectory()) {
			return FileUtil.createOrExistsDir(outFile);
		}

		boolean ok = FileUtil.createOrExistsFile(outFile);
		if (!ok) return false;

		try {

			is = new BufferedInputStream(zipFile.getInputStream(entry));
			os = new BufferedOutputStream(new FileOutputStream(outFile));

			// Copies in 8 KiB chunks until read returns -1.
			byte[] data = new byte[8 * 1024];
			int count;

			while ((count = is.read(data)) != -1) {
				os.write(data, 0, count);
			}

		} finally {
			// Both streams are closed even when the copy throws; the IOException still propagates
			// to the caller.
			if (null != is) {
				is.close();
			}

			if (null != os) {
				os.close();
			}
		}

		return true;
	}

	public static ArrayList<File> unzip(String zipFilePath, String destDirPath) throws IOException {

		// An empty or null path gives null rather than an empty list, so callers must check for
		// null.
		if (TextUtils.isEmpty(zipFilePath)) return null;
		File zipFile = new File(zipFilePath);

		if (TextUtils.isEmpty(destDirPath)) return null;
		File destDir = new File(destDirPath);

		if (null == zipFile || null == destDir) return null;

		ArrayList<File> out = new ArrayList<>();
		final String prefix = null;

		ZipFile zipFileObj = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = zipFileObj.entries();

		try {
			if (TextUtils.isEmpty(prefix)) {
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String entryName = entry.getName().replace("\\", "/");

					// Backslashes are turned into slashes first, so an entry written with "..\" is
					// caught too; such entries are logged and skipped.
					if (entryName.contains("../")) {
						Log.e("ZipUtils", "entryName: " + entryName + " is dangerous!");
						continue;
					}

					boolean success = extractZipEntry(destDir, out, zipFileObj, entry, entryName);
					// Stops at the first entry that cannot be created and returns the files listed
					// so far.
					if (!success) {
						return out;
					}
				}
			} else {
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String entryName = entry.getName().replace("\\", "/");

					if (entryName.contains("../")) {
						Log.e("ZipUtils", "entryName: " + entryName + " is dangerous!");
						continue;
					}
					if (!entryName.contains(prefix)) {
						continue;
					}
					boolean success = extractZipEntry(destDir, out, zipFileObj, entry, entryName);
					if (!success) {
						break;
					}
				}
			}
		} finally {
			// Closing in finally releases the archive whether extraction ends normally, early or
			// by an exception.
			zipFileObj.close();
		}

		return out;
	}
}
