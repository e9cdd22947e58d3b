/*
 * Holds cache directory paths on external storage, reads asset text files, and asks the media
 * scanner to index a file.
 */
package com.jalvano.onebook.tools;

import android.media.MediaScannerConnection;

import com.jalvano.onebook.base.application.ABookApplication;
import com.jalvano.onebook.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileTools {
	/** 缓存图片的sd卡目录 */
	public static final String CACHE_DIR = DeviceUtils.getSDPath() + "/ybs";
    public static final File cacheImageDir = new File(CACHE_DIR + "/Cache");
	public static final File cachePhotoDir = new File(CACHE_DIR + "/Photo");

	/**
	 * @category 获取assets 目录下的文件内容
	 * @param fileName
	 * @return
	 */
	public static String getAssetsFileContent(String fileName) {
		String readLine = "";
		StringBuilder stringBuilder = new StringBuilder();
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					ABookApplication.getAppContext().getAssets().open(fileName)));
			// readLine drops line breaks, so lines are joined with nothing between them. After an
			// IOException the text read so far is returned, or "" if open failed.
			while ((readLine = bf.readLine()) != null) {
				stringBuilder.append(readLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * 通知媒体库扫描文件
	 *
	 */
	public static void updateMediaFile(String Filepath, MediaScannerConnection.OnScanCompletedListener l) {
		// A null MIME type array lets the scanner infer the type from the file extension.
		MediaScannerConnection.scanFile(ABookApplication.getAppContext(), new String[]{Filepath}, null, l);
	}

}
