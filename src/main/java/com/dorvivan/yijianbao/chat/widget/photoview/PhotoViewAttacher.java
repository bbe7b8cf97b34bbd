package com.dorvivan.yijianbao.chat.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Zoom for an ImageView: pinch to zoom (1x to 4x), drag a zoomed image, double tap to switch
 * between 1x and 2x. The image is fitted into the view and kept inside it.
 */
public class PhotoViewAttacher implements View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 4f;

	private final ImageView imageView;
	/** Fits the image into the view. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and drag on top of the fit. */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];

	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	/** The view and image sizes the fit was made for. */
	private int fitWidth, fitHeight, fitImageWidth, fitImageHeight;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// Keeps the zoom between the smallest and the largest.
						if (scale * factor < MIN_SCALE) {
							factor = MIN_SCALE / scale;
						} else if (scale * factor > MAX_SCALE) {
							factor = MAX_SCALE / scale;
						}
						suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});

		gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (getScale() < MID_SCALE) {
							float factor = MID_SCALE / getScale();
							suppMatrix.postScale(factor, factor, e.getX(), e.getY());
						} else {
							suppMatrix.reset();
						}
						applyMatrix();
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						if (scaleDetector.isInProgress()) {
							return false;
						}
						suppMatrix.postTranslate(-distanceX, -distanceY);
						applyMatrix();
						return true;
					}
				});
	}

	/**
	 * Fits the image now in the view anew and drops the zoom; call it after the image changes.
	 */
	public void update() {
		suppMatrix.reset();
		Drawable d = imageView.getDrawable();
		int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			// Not laid out yet, or no sized image: the layout listener fits it later.
			fitWidth = fitHeight = fitImageWidth = fitImageHeight = 0;
			applyMatrix();
			return;
		}
		fitWidth = w;
		fitHeight = h;
		fitImageWidth = d.getIntrinsicWidth();
		fitImageHeight = d.getIntrinsicHeight();
		baseMatrix.setRectToRect(new RectF(0, 0, fitImageWidth, fitImageHeight),
				new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	/** Refits when the view's size or the image's size has changed (e.g. a loaded image replaced the placeholder). */
	@Override
	public void onGlobalLayout() {
		Drawable d = imageView.getDrawable();
		int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		int iw = d != null ? d.getIntrinsicWidth() : 0;
		int ih = d != null ? d.getIntrinsicHeight() : 0;
		if (w != fitWidth || h != fitHeight || iw != fitImageWidth || ih != fitImageHeight) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			onGlobalLayout();
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/** The user's zoom, 1 for the fitted image. */
	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Keeps the image inside the view (centred where it is smaller) and shows it. */
	private void applyMatrix() {
		Drawable d = imageView.getDrawable();
		if (d != null && fitWidth > 0) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			suppMatrix.postTranslate(boundShift(rect.left, rect.right, fitWidth),
					boundShift(rect.top, rect.bottom, fitHeight));
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	/** The shift that brings [start, end] inside [0, size], or centres it when it is smaller. */
	private static float boundShift(float start, float end, int size) {
		float length = end - start;
		if (length <= size) {
			return (size - length) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
