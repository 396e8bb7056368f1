package com.lb.library;

/**
 * Sizes of one storage volume in bytes, as FileUtils.getStorageStats reads them.
 */
public final class StorageStats {
	public long availableSize;
	public long totalSize;
	public long usedSize;
}
