/*
 * Static helpers that create a directory tree or an empty file when missing and delete a file when
 * present; all failures are ignored or only printed.
 */
package com.altatro.util;

import java.io.File;
import java.io.IOException;

/**
 *操作文件的工具类
 *
 */
public class FileUtils {
	
	public static void createDir(String dirPath) {
		File dirF = new File(dirPath);
		if (!dirF.exists()) {
			// mkdirs also creates missing parent folders; its false result is not checked.
			dirF.mkdirs();
		}
	}

	public static void createFile(String filePath) {
		File fileF = new File(filePath);

		if (!fileF.exists()) {
			try {
				fileF.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void deleteAPkFile(String filePath) {
		File fileF = new File(filePath);

		if (fileF.exists()) {
			fileF.delete();
		}
	}

}
