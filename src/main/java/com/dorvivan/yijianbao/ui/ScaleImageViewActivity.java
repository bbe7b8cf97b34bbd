/*
 * Shows a single image whose address comes from the Intent's "url" extra, loading it through
 * MyImageLoader into scale_iv. PhotoViewAttacher is attached to that ImageView for zoom and pan.
 * The title_left view closes the screen.
 */
package com.dorvivan.yijianbao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.chat.widget.photoview.PhotoViewAttacher;
import com.dorvivan.yijianbao.utils.MyImageLoader;

public class ScaleImageViewActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scale_activity);
		initView();
	}

	private void initView() {
		ImageView iv = (ImageView) findViewById(R.id.scale_iv);
		String url = getIntent().getStringExtra("url");
		MyImageLoader.display(this, iv, url);
		PhotoViewAttacher photo = new PhotoViewAttacher(iv);
		photo.update();
		findViewById(R.id.title_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
