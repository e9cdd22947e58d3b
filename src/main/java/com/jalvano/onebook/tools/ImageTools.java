/*
 * Image helpers: save a bitmap as a timestamped PNG on external storage, download a bitmap, crop
 * or scale it to a centred square, and upload a list of images one after another. Each upload step
 * first fetches a fresh token and uploads one image. It then appends the image's URL, with the
 * matching height and width, to a shared list and recurses to the next index. The caller's
 * UploadImgCallback gets the whole list at the end, or a failure reason. The byte variant uploads
 * a byte array as the first image and continues with file paths.
 */
package com.jalvano.onebook.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.alibaba.sdk.android.media.utils.StringUtils;
import com.jalvano.onebook.base.application.ABookApplication;
import com.jalvano.onebook.module.global.moudle.ImageBean;
import com.jalvano.onebook.module.global.moudle.UpLoadTokenBean;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.utils.DeviceUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ImageTools {
	/**
	 * @category 保存图片到sd卡
	 * @param bitmap
	 * @return 文件路径，失败时为null
	 */
	public static String saveBitmap(Bitmap bitmap)
			throws IOException {
		// mkdir creates only the last directory, so the SD path itself must already exist.
		File fileDir = new File(DeviceUtils.getSDPath() + "/ybs");
		if (!fileDir.exists())
			fileDir.mkdir();
		// 存储文件名为系统时间
		String filename = null;
		BufferedOutputStream bos = null;
		try {
			// HH is a 24-hour clock and SSS adds milliseconds, so saves a second or twelve hours
			// apart get different file names.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			File file = new File(fileDir, sDateFormat.format(System.currentTimeMillis()) + ".png");
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so the quality value 90 has no effect.
			if(bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos)){
				bos.flush();
			}
			filename = file.getPath();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			// close in finally can still throw its IOException out of the method.
			if (bos != null)
				bos.close();
		}
		return filename;
	}

	/**
	 * @category 从网络获取图片
	 * @param url
	 *            图片地址
	 * @return
	 */
	public static Bitmap getBitmapFromNet(String url) {
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the data is not a decodable image, and an IOException
			// also leaves bitmap null.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * @category 图片裁减
	 * @param bitmap
	 * @return
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int wh = w > h ? h : w;// 裁切后所取的正方形区域边长

		int retX = w > h ? (w - h) / 2 : 0;// 基于原图，取正方形左上角x坐标
		int retY = w > h ? 0 : (h - w) / 2;

		// For a 400x300 bitmap, wh is 300, retX is (400-300)/2 = 50 and retY is 0, giving the
		// middle 300x300 area; a square input keeps its full area.
		return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
	}

	/**
	 * Returns null for a null bitmap, a non-positive edge, or when scaling or cropping throws.
	 * When either side is already at most edgeLength, the original bitmap comes back unscaled and
	 * uncropped, so it may not be square.
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		if(null == bitmap || edgeLength <= 0) {
			return  null;
		}

		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();

		if(widthOrg > edgeLength && heightOrg > edgeLength) {
			//压缩到一个最小长度是edgeLength的bitmap
			int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg,heightOrg);
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
			Bitmap scaledBitmap;

			try{
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			}
			catch(Exception e){
				return null;
			}

			//从图中截取正中间的正方形部分。
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			int yTopLeft = (scaledHeight - edgeLength) / 2;

			try{
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
				// createBitmap can return the source itself, so recycling only when the two differ
				// keeps the returned bitmap usable.
				if (result != scaledBitmap) {
					scaledBitmap.recycle();
				}
			}
			catch(Exception e){
				return null;
			}
		}

		return result;
	}

	// 循环上传
	private static void _imgUp(final int index, final List<ImageBean> imageBeanList, final Activity context, final List<String> imageList, final List<String> heightList, final List<String> widthList, final UploadImgCallback callback) {
		// 获取上传token
		AccessNetWorkUtil.getInstance().getALBCToken(context, new OkhttpClientUtil.ResultCallback<UpLoadTokenBean>() {
			// A failed token request shows a toast and tells the callback, and the chain stops at
			// this index.
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "网络异常，图片上传失败!", Toast.LENGTH_SHORT).show();
				callback.onUploadFailed(String.valueOf(e));
			}

			@Override
			public void onResponse(UpLoadTokenBean response) {
				try {
					// Only a "success" state starts the upload; any other state runs no callback
					// method. An exception here, such as a null state or an index past imageList,
					// is only printed.
					if (response.getState().equals("success")) {
						// 图片名字
						final String fileName = "image_" + StringUtils.getUUID();

						// 定义上传选项：标签、文件目录、图片别名
						UploadOptions options = new UploadOptions.Builder()
								.tag(String.valueOf(SystemClock.elapsedRealtime()))
								.dir("/img")
								.aliases(fileName)
								.build();

						// 监听器
						UploadListener listener = new UploadListener() {
							@Override
							public void onUploading(UploadTask uploadTask) {
								callback.onUploading();
								// 图片上传中
							}
							@Override
							public void onUploadFailed(UploadTask uploadTask, FailReason failReason) {
								// A failure here stops the chain, and images already uploaded are
								// not passed to the callback.
								callback.onUploadFailed(failReason.toString());
								Log.e("tag", uploadTask.getResult()+ "---上传失败---" + failReason.getMessage() + failReason.getException() + failReason.getCode());
							}
							@Override
							public void onUploadComplete(UploadTask uploadTask) {
								// 图片上传完毕
								if(uploadTask.getResult().url.length() > 0){
									ImageBean imageBean = new ImageBean();
									imageBean.setImg_path(uploadTask.getResult().url);
									// heightList and widthList are read at the same index as
									// imageList, so both need at least as many entries.
									imageBean.setImg_height(heightList.get(index));
									imageBean.setImg_width(widthList.get(index));
									imageBeanList.add(imageBean);

									// With three images, completions at index 0 and 1 recurse to 1
									// and 2; at index 2, 3 is not below 3, so onUploadComplete
									// gets all three beans in order.
									if(index+1 < imageList.size()){
										_imgUp(index+1, imageBeanList, context, imageList, heightList, widthList, callback);
									}else {
										callback.onUploadComplete(imageBeanList);
									}
								}else{
									// An empty result URL counts as a failure and ends the chain.
									callback.onUploadFailed("onUploadCompleteFailed");
									Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onUploadCancelled(UploadTask task) {
								Log.e("TAG", "上传取消!");
							}
						};

						// A new token is fetched for every image, and each upload is named with a
						// fresh UUID under /img.
						ABookApplication.wantuService.upload(new File(imageList.get(index)), options, listener, response.getToken());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 五台云上传图片 ---按照字节类型上传
	 *
	 * @param index
	 * @param imageList
	 * @param context
	 */
	private static void _imgUpByte(final int index, final byte[] bytes, final List<ImageBean> imageBeanList, final Activity context, final List<String> imageList, final List<String> heightList, final List<String> widthList, final UploadImgCallback callback) {

		// 获取上传token
		AccessNetWorkUtil.getInstance().getALBCToken(context, new OkhttpClientUtil.ResultCallback<UpLoadTokenBean>() {
			@Override
			public void onError(Request request, Exception e) {
				// As in _imgUp, a token failure is toasted and reported to the callback.
				e.printStackTrace();
				Toast.makeText(context, "网络异常，图片上传失败!", Toast.LENGTH_SHORT).show();
				callback.onUploadFailed(String.valueOf(e));
			}

			@Override
			public void onResponse(UpLoadTokenBean response) {
				try {
					// Same token handling as _imgUp: only "success" starts an upload, and
					// exceptions are only printed.
					if (response.getState().equals("success")) {
						// 图片名字
						final String fileName = "image_" + StringUtils.getUUID();

						// 定义上传选项：标签、文件目录、图片别名
						UploadOptions options = new UploadOptions.Builder()
								.tag(String.valueOf(SystemClock.elapsedRealtime()))
								.dir("/img")
								.aliases(fileName)
								.build();

						// 监听器
						UploadListener listener = new UploadListener() {
							@Override
							public void onUploading(UploadTask uploadTask) {
								callback.onUploading();
								// 图片上传中
							}

							@Override
							public void onUploadFailed(UploadTask uploadTask, FailReason failReason) {
								callback.onUploadFailed(failReason.toString());
								// 图片上传失败
								Log.e("tag", uploadTask.getResult()+ "---上传失败---" + failReason.getMessage() + failReason.getException() + failReason.getCode());
							}

							@Override
							public void onUploadComplete(UploadTask uploadTask) {
								// 图片上传完毕
								if(uploadTask.getResult().url.length() > 0){
									// Index 0 takes its height and width from heightList and
									// widthList, while its data comes from bytes, not from
									// imageList.get(0).
									ImageBean imageBean = new ImageBean();
									imageBean.setImg_path(uploadTask.getResult().url);
									imageBean.setImg_height(heightList.get(index));
									imageBean.setImg_width(widthList.get(index));
									imageBeanList.add(imageBean);

									// imageList.size() still decides how many images are uploaded
									// in total.
									if(index+1 < imageList.size()){
										_imgUp(index+1, imageBeanList, context, imageList, heightList, widthList, callback);
									}else {
										callback.onUploadComplete(imageBeanList);
									}
								}else{
									callback.onUploadFailed("onUploadCompleteFailed");
									Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onUploadCancelled(UploadTask task) {
								Log.e("TAG", "上传取消!");
							}
						};
						// Uploads the byte array under the generated file name instead of reading
						// a file.
						ABookApplication.wantuService.upload(bytes,fileName, options, listener, response.getToken());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		}

	/**
	 * 五台云上传图片
	 *
	 * @param context
	 * @param imageList 图片List
	 */
	public static void imgUp(final Activity context, final List<String> imageList, final List<String> heightList, final List<String> widthList, final UploadImgCallback callback) {
		// Starts the chain at index 0 with a fresh list that every step appends to. An empty
		// imageList makes get(0) throw after a successful token fetch, so no callback method runs.
		_imgUp(0, new ArrayList<ImageBean>(), context, imageList, heightList, widthList, callback);
	}


	/**
	 * 五台云上传图片按照字节上传
	 *
	 * @param context
	 * @param bytes 图片字节
	 */
	public static void imgUpByte(final Activity context, final byte[] bytes, final List<String> imageList, final List<String> heightList, final List<String> widthList, final UploadImgCallback callback) {
		// bytes become image 0. imageList must still contain entries, and entry 1 onward are file
		// paths for _imgUp.
		_imgUpByte(0,bytes, new ArrayList<ImageBean>(), context, imageList, heightList, widthList, callback);
	}


	/**
	 * onUploadComplete is called at most once, at the end. onUploadFailed can follow a partial
	 * upload, and a failed token request calls it too. Cancellation calls neither.
	 */
	public interface UploadImgCallback {
		/**
		 * Receives the shared list, with one bean per image in upload order.
		 */
		void onUploadComplete(List<ImageBean> imageBeanList);

		/**
		 * Receives FailReason.toString(), the token request's exception text, or
		 * "onUploadCompleteFailed".
		 */
		void onUploadFailed(String failureReason);

		/**
		 * Called from each upload's onUploading event.
		 */
		void onUploading();
	}
}
