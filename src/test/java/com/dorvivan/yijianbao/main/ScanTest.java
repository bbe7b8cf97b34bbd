/*
 * Tests the scan screen opened from the home tab. The camera is answered with generated bitmaps:
 * one holds a QR code of a news page address and must start NewsWebViewActivity with that address.
 * The other is blank and must leave the no-code message in tv_result. NATIVE graphics mode gives
 * the bitmaps real pixel data, so the pixels written by picture are what the screen decodes.
 */
package com.dorvivan.yijianbao.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ui.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends MainTestBase {

	/** A camera picture: white with the QR code of text, or plain white for null. */
	private static Bitmap picture(String text) throws Exception {
		// The code is encoded at the bitmap's own size, so each BitMatrix cell maps to one pixel.
		// Set cells are painted black on the white background.
		int size = 240;
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			for (int y = 0; y < size; y++)
				for (int x = 0; x < size; x++)
					if (m.get(x, y))
						b.setPixel(x, y, Color.BLACK);
		}
		return b;
	}

	/** Answers the camera the screen has just started with the picture. */
	private void shoot(Activity capture, Bitmap picture) throws Exception {
		// next() gives the intent the screen started most recently, and it must be an
		// image-capture request.
		Intent camera = next();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture goes back under the "data" extra, with RESULT_OK, as the answer to that
		// camera intent.
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	@Test
	public void aQrCodeOfAnAddressOpensItsPageAndAPictureWithoutOneSaysSo() throws Exception {
		// The camera permission is granted first, so the scan screen goes on to start the camera.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		MainActivity main = openTab("1", 0);
		main.findViewById(R.id.ima_saoyisao).performClick();
		// The capture activity is built from the very intent the main screen started.
		Activity capture = Robolectric.buildActivity(MipcaActivityCapture.class, next()).setup().get();

		String url = BackendServer.PREFIX + "files/news3.html";
		shoot(capture, picture(url));
		assertEquals(url, started("NewsWebViewActivity").getStringExtra("id"));

		// btn_capture asks for a new picture, which shoot answers with a blank one.
		capture.findViewById(R.id.btn_capture).performClick();
		shoot(capture, picture(null));
		assertEquals("未识别到二维码", ((TextView) capture.findViewById(R.id.tv_result)).getText().toString());
	}
}
