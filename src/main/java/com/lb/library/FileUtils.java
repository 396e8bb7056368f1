/*
 * Static helpers for file extensions, recursive deletion, locked creation of files or folders, and
 * storage queries. getAvailableStoragePaths gets volume paths from StorageManager by reflection
 * and keeps each one whose total size, measured by getStorageStats through StatFs, reaches the
 * threshold. Failures in reflection, StatFs and file creation are printed and swallowed, not
 * thrown. Callers then get an empty list, an unfilled StorageStats or no file.
 */
package com.lb.library;

import android.content.Context;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
	/**
	 * Shared by every createFile call, so callers in this process cannot interleave the exists,
	 * delete and create steps.
	 */
	private static final Object LOCK = new Object();
	
	public static String getExtension(String filePath) {
		String extension = "";
		if (!TextUtils.isEmpty(filePath) && filePath.contains(".")) {
			int dotIndex = filePath.lastIndexOf('.');
			// Returns the text from the last dot, dot included. "song.mp3" gives ".mp3", while
			// ".nomedia" (dot at index 0) and "track." (dot last) give an empty string.
			if ((dotIndex > 0) && (dotIndex < (filePath.length() - 1))) {
				extension = filePath.substring(dotIndex);
			}
		}
		return extension;
	}

	public static List<String> getAvailableStoragePaths(Context context) {
		StorageManager sm = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		String[] volumePaths = null;
		try {
			// getVolumePaths is not public API, so it is found by reflection. If lookup or
			// invocation fails, volumePaths stays null and an empty list comes back.
			Method getVolumePathsMethod = sm.getClass().getMethod(
					"getVolumePaths");
			volumePaths = (String[]) getVolumePathsMethod.invoke(sm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<String> availablePaths = new ArrayList<String>();
		if (volumePaths != null) {
			for (String volumePath : volumePaths) {
				StorageStats ss = getStorageStats(volumePath);
				if (ss.totalSize >= 134217728L) { // 容量至少128M
					availablePaths.add(volumePath);
				}
			}

		}
		return availablePaths;
	}

	public static void deleteRecursively(File file) {
		// Missing or unwritable entries are skipped, so a directory holding one survives, because
		// deleting a non-empty directory fails.
		if ((file == null) || (!file.exists()) || (!file.canWrite())) {
			return;
		}
		// Children go first because a directory can only be deleted once it is empty.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursively(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 根据路径创建文件
	 */
	public static void createFile(String path, boolean override) {
		synchronized (LOCK) {
			File file = new File(path);
			// A trailing separator marks a folder, so "a/b/" creates directory b and "a/b" creates
			// an empty file b.
			boolean isFolder = path.endsWith(File.separator);
			if (file.exists()) {
				if (override)
					file.delete();
				else
					return;
			}
			File pFile = file.getParentFile();
			// Missing ancestors are made first, since mkdir and createNewFile do not create parent
			// directories.
			if (!pFile.exists())
				pFile.mkdirs();
			try {
				if (isFolder)
					file.mkdir();
				else
					file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static StorageStats getStorageStats(String pathName) {
		StorageStats ss = new StorageStats();
		try {
			StatFs stats = new StatFs(pathName);
			// Sizes are block size times block counts: 4096-byte blocks with 1000 free give
			// 4,096,000 available bytes. Used is total minus available.
			long size = stats.getBlockSize();
			ss.availableSize = (size * stats.getAvailableBlocks());
			ss.totalSize = (size * stats.getBlockCount());
			ss.usedSize = (ss.totalSize - ss.availableSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ss;
	}
}
