/*
 * Makes sure a directory exists and returns its path ending in a slash, so a file name can be
 * appended; a failure to create is only printed.
 */
package com.quavavel.haiyunquan.util;

import java.io.File;

/**
 * 目录工具类
 */
public class DirectoryUtil {
	/**
	 * 检查传入的目录是否存在，如果不存在则建立相应目录
	 */
	public static String ensureDirectory(String directory){
		if(!directory.endsWith("/")){
			directory += "/";
		}
		File file = new File(directory);
		try{
			if(!file.exists() && !file.mkdirs()){
				throw new Exception("创建目录"+directory+"失败");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return directory;
	}
}
