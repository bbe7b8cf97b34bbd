/*
 * Loads images into views. Most methods hand a URL to Picasso with placeholder and error drawables
 * chosen per screen, replacing a null or empty URL with a fixed fallback address. displayUrlBitmap
 * instead downloads on a plain thread and sets the decoded bitmap as a view background on the UI
 * thread. imgChang and readStream read a stream fully into bytes and decode it with sizes computed
 * toward the screen width in RGB_565.
 */
package com.dorvivan.yijianbao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dorvivan.yijianbao.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyImageLoader {
	private static final String errorUrl = "http://www.baiduerroe.com";

	public interface OnImageLoadBitmap {
		void imageLoadBitmap(Bitmap bitmap);
	}

	/**
	 * Returns errorUrl for null or empty input, and the input unchanged otherwise.
	 */
	private static String getImageUrl(String urlImg) {
		// 当传入路径为空时替换为默认图片的路径
		if (urlImg == null || "".equals(urlImg))
			return errorUrl;
		return urlImg;
	}

	/**
	 * 该方法为普通方法图片加载，带预览图
	 * **/
	public static void display(Context context, ImageView imageView, String urlImg) {
		Picasso.with(context).load(getImageUrl(urlImg)).placeholder(R.drawable.news_loading).error(R.drawable.news_loading).into(imageView);
	}
	/**
	 * 该方法为普通方法图片加载，带预览图
	 * **/
	public static void displayPhoto(Context context, ImageView imageView, String urlImg) {
		Picasso.with(context).load(getImageUrl(urlImg)).placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo).into(imageView);
	}

	/**
	 * 该方法为Banner图片加载
	 * **/
	public static void displayBanner(Context context, ImageView imageView, String urlImg) {
		// Only an error drawable is set here, unlike display and displayNews.
		Picasso.with(context).load(getImageUrl(urlImg)).error(R.drawable.banner_logining_height).into(imageView);
	}

	/**
	 * 该方法加载首页Banner图片
	 * **/
	public static void displayHomeBanner(Context context, ImageView imageView, String urlImg) {
		Picasso.with(context).load(getImageUrl(urlImg)).error(R.drawable.banner_logining).into(imageView);
	}

	/**
	 * 该方法为新闻展示图片加载，带预览图
	 * **/
	public static void displayNews(Context context, ImageView imageView, String urlImg) {
		Picasso.with(context).load(getImageUrl(urlImg)).placeholder(R.drawable.news_loading).error(R.drawable.news_error).into(imageView);
	}

	/**
	 * 该方法为普通方法图片加载，没有预览图
	 * **/
	public static void displayPicasso(Context context, ImageView imageView, String urlImg) {
		Picasso.with(context).load(getImageUrl(urlImg)).into(imageView);
	};
	
	
	/**
	 * 通过URL加载Bitmap并设为控件背景
	 * 
	 */
	public static void displayUrlBitmap(final Activity context,
			final  String imgURL, final View image) {
		// Network I/O runs on a new thread off the main thread, and the bitmap is handed back
		// through runOnUiThread because views may only be touched there.
		new Thread() {
			public void run() {
				try {
					// 把传过来的路径转成URL
					URL url = new URL(imgURL);
					// 获取连接
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					// Connect and read timeouts are 20 seconds each; a timeout surfaces as an
					// IOException, which is only logged.
					con.setConnectTimeout(20000);
					con.setReadTimeout(20000);

					con.setDoInput(true);
					con.setDoOutput(false);
					int code = con.getResponseCode();
					// Any status other than 200 leaves the view unchanged.
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = con.getInputStream();
						final Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);
						inputStream.close();
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								BitmapDrawable d = new BitmapDrawable(bitmap);
								image.setBackgroundDrawable(d);
							}
						});
					}
					con.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private static Bitmap imgChang(Activity context,InputStream in){
		byte[] inby = null;
		try {
			inby = readStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//转换器，options
		BitmapFactory.Options opts = new BitmapFactory.Options();
		//只解码图片大小
		opts.inJustDecodeBounds = true;
		// This first pass decodes no pixels and only fills outWidth and outHeight.
		BitmapFactory.decodeByteArray(inby, 0, inby.length,opts);
		
		float width = opts.outWidth;
		float height = opts.outHeight;
		
		//获取当前的屏幕宽度
		float windows_width = context.getWindowManager().getDefaultDisplay().getWidth();
		float windows_height = 0;
		float sampSize = 0;
		//如果当前图片的宽度小于屏幕的宽度，按屏幕宽度等比计算高度
		if(width<windows_width){
			sampSize = windows_width/width;
			windows_height=(sampSize)*height;
		}
		
		if(sampSize!=0){
			
			opts.outHeight = (int) windows_height;
			opts.outWidth = (int) windows_width;
		}
		//16位
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		
		//设置好了大小，需要将inJustDecodeBounds改为false
		opts.inJustDecodeBounds = false;
		
		return  BitmapFactory.decodeByteArray(inby, 0, inby.length,opts);
	}
	
	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
	 * streams.
	 */
	private static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}



}
