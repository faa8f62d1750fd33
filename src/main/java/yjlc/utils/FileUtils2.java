/*
 * Static helpers for copying files and directory trees and for deleting files and directories on
 * the local filesystem. copy builds a target path under the destination directory and passes it to
 * copyRecursive. copyRecursive creates each target directory and copies each regular file through
 * copyFile's fixed-size buffer loop. deleteDirectory removes a tree bottom-up: it deletes regular
 * files with deleteFile and recurses into subdirectories before removing the directory itself.
 * Errors inside copyFile are printed, not thrown, so callers get no failure signal.
 */
package yjlc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2 {
	// 缓冲区大小
	private static int bufferSize = 8192;

	/**
	 * 文件拷贝
	 * 
	 * @param src
	 * @param dest
	 */
	public static void copyFile(File src, File dest) {
		// Both streams start as null so the finally block closes only the ones that were actually
		// opened.
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			if (!dest.exists())
				dest.createNewFile();
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dest);
			byte[] cbyte = new byte[bufferSize];
			int c;
			// read returns how many bytes it filled, or -1 at end of file, and only that count is
			// written. For example, a 10000-byte file is copied as 8192 bytes and then 1808 bytes.
			while ((c = fis.read(cbyte, 0, cbyte.length)) != -1) {
				fos.write(cbyte, 0, c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 递归拷贝
	 * 
	 * @param src
	 * @param dest
	 * @param overwrite
	 *            是否覆盖
	 */
	private static void copyRecursive(String src, String dest, boolean overwrite) {
		File srcFile = new File(src);
		if (srcFile.isDirectory()) {
			File destFile = new File(dest);
			// mkdirs also creates any missing parent directories, so the target tree may start
			// from a path that does not exist yet.
			destFile.mkdirs();
			for (File f : srcFile.listFiles()) {
				try {
					File destFile2 = new File(destFile.getAbsolutePath() + "/" + f.getName());
					// Each child is copied inside its own try, so an exception on one entry does
					// not stop its siblings.
					copyRecursive(f.getAbsolutePath(), destFile2.getAbsolutePath(), overwrite);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {// 文件
			File destFile = new File(dest);
			if (!destFile.exists()) {
				try {
					destFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				copyFile(srcFile, destFile);
			} else {
				// An existing target file is left untouched unless overwrite is true.
				if (overwrite) {
					try {
						destFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					copyFile(srcFile, destFile);
				}
			}
		}
	}

	/**
	 * 删除目录
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteDirectory(String filePath) throws Exception {
		boolean flag = false;
		// 如果filePath不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator)) {
			// The separator is appended only when missing, so "a/b" and "a/b/" name the same
			// directory.
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// Starting at true lets an empty directory go straight to its own deletion.
		flag = true;
		File[] files = dirFile.listFiles();
		// 删除文件夹中的所有文件包括子目录
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
			// 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}

		// After the first failed child the loop stops and the directory is left partly emptied.
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 文件是否存在
	 * 
	 * @param path
	 * @param name
	 * @return
	 */
	public static boolean fileExists(String path, String name) {
		boolean result = false;
		try {
			// path and name are joined with no separator, so path must already end with one.
			File f = new File(path + name);
			if (f != null && f.exists()) {
				result = true;
			}
		} catch (Exception e) {
		}
		// Any exception while checking falls through and reports false.
		return result;
	}

	/**
	 * 删除指定文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFile(String filePath) {
		boolean flag = false;
		File file = new File(filePath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			// Directories and missing paths skip deletion and return false.
			return file.delete();
		}
		return flag;
	}

	/**
	 * 文件拷贝
	 * 
	 * @param src
	 * @param dest
	 * @param overwrite
	 *            是否覆盖
	 */
	public static void copy(String src, String dest, boolean overwrite) {
		File original = new File(src);
		// dest is treated as a parent directory: copy("/a/b", "/c", ...) targets "/c/b".
		String destDir = dest + "/" + original.getName();
		copyRecursive(src, new File(destDir).getAbsolutePath(), overwrite);
	}
}
