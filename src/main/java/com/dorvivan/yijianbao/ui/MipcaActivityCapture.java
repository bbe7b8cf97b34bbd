/*
 * Takes a photo with the device's camera app and reads a QR code from it. takePicture first asks
 * for the camera permission where needed, and it runs again once the permission is granted. The
 * camera's small thumbnail comes back in onActivityResult, where it is shown and then decoded with
 * ZXing's QR reader. A web address found in the code opens in NewsWebViewActivity, and any other
 * text only shows on screen.
 */
package com.dorvivan.yijianbao.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/*
 * 扫一扫: 用相机拍一张照片, 识别其中的二维码; 网址在资讯页中打开, 其他内容显示在界面上。
 */
public class MipcaActivityCapture extends ParentActivity {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PERMISSION = 2;

	private ImageView ima_photo;
	private TextView tv_result;
	private Button btn_capture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera opens by itself once; the button takes another picture.
		if (savedInstanceState == null) {
			// savedInstanceState is null only on a fresh start, so a recreated screen, for example
			// after rotation, does not open the camera again.
			takePicture();
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("扫一扫");
	}

	@Override
	protected void initView() {
		ima_photo = (ImageView) findViewById(R.id.ima_photo);
		tv_result = (TextView) findViewById(R.id.tv_result);
		btn_capture = (Button) findViewById(R.id.btn_capture);
		btn_capture.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_capture) {
			takePicture();
		}
	}

	private void takePicture() {
		// The manifest declares CAMERA, so the camera app may only be started once it is granted.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// The answer arrives in onRequestPermissionsResult, which calls takePicture again when
			// the permission is granted.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSION);
			return;
		}
		try {
			// Without EXTRA_OUTPUT the camera returns a small Bitmap in the "data" extra.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			tv_result.setText("没有可用的相机");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSION) {
			return;
		}
		// An empty result array, which comes when the request is interrupted, counts as a refusal.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			takePicture();
		} else {
			tv_result.setText("没有相机权限，无法拍照");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or another request code leaves the screen unchanged.
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = data == null ? null : data.getParcelableExtra("data");
		if (bitmap == null) {
			tv_result.setText("没有拿到照片，请重新拍照");
			return;
		}
		ima_photo.setImageBitmap(bitmap);
		String text = decode(bitmap);
		if (text == null) {
			tv_result.setText("未识别到二维码");
			return;
		}
		tv_result.setText(text);
		String lower = text.trim().toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			// The lower-cased copy is used only to test the scheme, so an upper-case scheme also
			// opens; the address passed on keeps its case and is trimmed.
			startActivity(new Intent(context, NewsWebViewActivity.class).putExtra("id", text.trim()));
		}
	}

	/**
	 * The text of the QR code in the picture, or null when none is found.
	 */
	private static String decode(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// RGBLuminanceSource takes the pixels as packed ARGB ints, row by row, with a stride of w.
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time searching a photo for a code; CHARACTER_SET makes the reader
		// decode byte-mode text as UTF-8 when the code does not name a character set.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// A photo's uneven light suits the local binarizer; a small or flat picture the global one.
		Binarizer[] binarizers = { new HybridBinarizer(source), new GlobalHistogramBinarizer(source) };
		for (Binarizer binarizer : binarizers) {
			try {
				// The first binarizer that yields a code wins. ReaderException covers not-found,
				// checksum and format failures, so each of these falls through to the next
				// binarizer.
				return new QRCodeReader().decode(new BinaryBitmap(binarizer), hints).getText();
			} catch (ReaderException e) {
				// Try the next binarizer.
			}
		}
		return null;
	}
}
