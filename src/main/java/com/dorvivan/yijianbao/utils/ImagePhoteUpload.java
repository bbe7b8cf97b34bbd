/*
 * Runs a single-image upload. An action sheet offers camera or gallery, the system crop activity
 * trims the picture, the crop is saved as a JPEG on external storage, and that file is uploaded,
 * with the result passed to listeners. The chain is gallery or camera result → startPhotoZoom →
 * crop result → getImageToView → saveBitmap → loadHttpData. Each hop goes through the host
 * Activity, whose onActivityResult must forward to OnActivityResult. All state is static, so a new
 * UpLoadPhoto call replaces the context and type. The square, original-directory and listener
 * setters affect every later step until they are changed.
 */
package com.dorvivan.yijianbao.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.ab.util.AbStrUtil;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.UploadImage;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.view.ActionSheetDialog;
import com.dorvivan.yijianbao.view.ActionSheetDialog.OnSheetItemClickListener;
import com.dorvivan.yijianbao.view.ActionSheetDialog.SheetItemColor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePhoteUpload {

	/**
	 * These request codes are given to startActivityForResult and matched in OnActivityResult to
	 * tell gallery, camera and crop results apart.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * One name is shared by the camera capture in DCIM and the saved crop, and saveBitmap and
	 * loadHttpData must agree on it.
	 */
	private static String IMAGE_FILE_NAME = "imageTmp.jpg";
	private static String image_tmp = "/aofenbao/tmp/";
	private static String image_yuantu = "/aofenbao/data/";
	/**
	 * Both listeners are called only when an upload succeeds, and they stay set until replaced.
	 */
	private static OnImageData imageData;
	private static OnImageFile imageFile;

	/**
	 * This is the Activity from the latest UpLoadPhoto call, and every later step launches intents
	 * and shows toasts from it, so UpLoadPhoto must run first.
	 */
	private static Activity context;
	/**
	 * Passed unchanged to upLoadImg as the upload type.
	 */
	private static int type = 1;

	// 上传图片的裁剪尺寸，默认裁剪为正方形
	private static int imageWidthAndHegit = 360;
	// 上传的图片是否为原图
	private static Boolean isYutu = false;
	// 上传的图片是否为等比例裁剪
	private static Boolean isSquare = false;

	/**
	 * Stores the activity and type, then shows two choices, each starting an activity whose result
	 * comes back to the caller's onActivityResult.
	 */
	public static void UpLoadPhoto(Activity context, int type) {
		ImagePhoteUpload.context = context;
		ImagePhoteUpload.type = type;
		new ActionSheetDialog(context).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 判断存储卡是否可用，存储照片文件
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
						}
						context.startActivityForResult(intent, CAMERA_REQUEST_CODE);
					}
				})
				.addSheetItem("从相册中选取", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						context.startActivityForResult(intent, IMAGE_REQUEST_CODE);// 调用相册
					}
				}).show();
	}

	public static void OnActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or crop step does nothing.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE:
				// The camera wrote its photo to the DCIM file named by EXTRA_OUTPUT, so the file
				// carries the picture, not data.
				saveImage();
				break;
			// 取得裁剪后的图片
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
	}

	/**
	 * Read when the crop is saved and again at upload, so set it before the crop result arrives.
	 */
	public static void setIsYuTu(Boolean isYutuState) {
		isYutu = isYutuState;
	}

	/**
	 * 对拍照得到的图片进行裁剪
	 * 
	 */
	private static void saveImage() {
		// 判断存储卡是否可用
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File tempFile = new File(path, IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(tempFile));
		} else {
			MToast.showToast(context, "存储卡不存在");
		}
	}

	/**
	 * 提取裁剪之后的图片数据并保存
	 */
	private static void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The bitmap arrives in the "data" extra because startPhotoZoom requested return-data.
			Bitmap photo = extras.getParcelable("data");
			saveBitmap(photo);
		}
	}

	private static void saveBitmap(Bitmap bm) {
		// 判断存储卡是否可用，存储裁剪后的图片
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Every crop lands under the same name, replacing the previous one, in the directory that
			// loadHttpData uploads from: data when isYutu is set, else tmp.
			String path_external = Environment.getExternalStorageDirectory().getAbsolutePath() + (isYutu ? image_yuantu : image_tmp);
			File pathFile = new File(path_external);
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			File file = new File(pathFile, IMAGE_FILE_NAME);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(file);
				// JPEG at quality 75. The upload reads this file back from disk; a failed write uploads
				// nothing.
				bm.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
				outStream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				MToast.showToast(context, "图片上传失败");
				return;
			} catch (IOException e) {
				e.printStackTrace();
				MToast.showToast(context, "图片上传失败");
				return;
			} finally {
				try {
					if (outStream != null) {
						outStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 上传图片
			loadHttpData();
		}
	}

	/**
	 * 裁剪图片方法实现
	 */
	private static void startPhotoZoom(Uri uri) {

		// The output is imageWidthAndHegit square, 360 by 360 by default; the 1:1 selection aspect
		// is locked only after setIsSquare(true).
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (isSquare) {
			// aspectX aspectY是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		// outputX,outputY 是剪切图片的宽高
		intent.putExtra("outputX", imageWidthAndHegit);
		intent.putExtra("outputY", imageWidthAndHegit);
		intent.putExtra("return-data", true);
		// The result comes back as RESULT_REQUEST_CODE and is handled by getImageToView.
		context.startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Rebuilds the path saveBitmap wrote to and uploads that file with the logged-in uid and the
	 * stored type. On success it passes the response's integer data to OnImageData and the local
	 * file to OnImageFile.
	 */
	private static void loadHttpData() {
		String path_external;
		// isYutu selects the data directory, where saveBitmap then writes the crop.
		if (isYutu) {
			path_external = Environment.getExternalStorageDirectory().getAbsolutePath() + image_yuantu;
		} else {
			path_external = Environment.getExternalStorageDirectory().getAbsolutePath() + image_tmp;
		}
		File pathFile = new File(path_external);
		final File file = new File(pathFile, IMAGE_FILE_NAME);
		HttpApi http = new HttpApi(context);
		// The anonymous subclass keeps the UploadImage type argument so the listener can parse the
		// JSON response into it.
		TypeToken<UploadImage> token = new TypeToken<UploadImage>() {
		};
		http.upLoadImg(file, LoginState.getUid(), type, new MyJsonAbStringHttpResponseListener<UploadImage>(context, token) {

			@Override
			public void onSuccess(UploadImage jsonBean) {
				MToast.showToast(context, "图片上传成功");
				if (imageData != null) {
					imageData.imageData(jsonBean.getData());
				}
				if (imageFile != null) {
					imageFile.imageFile(file);
				}
			}

			@Override
			public void onFail(int status) {
				MToast.showToast(context, "图片上传失败");
			}
		});
	}

	/**
	 * Resolves a content Uri to a file path through the media DATA column of its first row, and
	 * returns null when the Uri has no authority; managedQuery is deprecated, hence the
	 * suppression.
	 */
	@SuppressWarnings("deprecation")
	private static String getPath(Uri uri) {
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.managedQuery(uri, projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return null;
	}

	public static void setOnImageData(OnImageData imageData) {
		ImagePhoteUpload.imageData = imageData;
	}
	
	public static void setOnImageFile(OnImageFile imageFile) {
		ImagePhoteUpload.imageFile = imageFile;
	}

	public interface OnImageData {
		void imageData(int data);
	}
	
	public interface OnImageFile {
		void imageFile(File file);
	}

	/**
	 * 设置图片上传裁剪为正方形
	 * */
	public static void setIsSquare(Boolean isSquare) {
		ImagePhoteUpload.isSquare = isSquare;
	}

}
