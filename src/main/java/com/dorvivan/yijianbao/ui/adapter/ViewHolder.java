/*
 * Caches the child views of one inflated list row so each id is looked up once. The constructor
 * inflates the layout and stores itself as the row view's tag. getHolder either builds a new
 * holder or recovers the stored one from a recycled convertView's tag and updates its position.
 * The setters return the holder so calls can be chained.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivan.yijianbao.utils.MyImageLoader;

/**
 * 
 * ClassName:  ViewHolder  
 * function: ListView GridView通用ViewHolder
 */
public class ViewHolder {
	
	/**
	 * getHolder resets this on reuse, so it names the row most recently bound to this view.
	 */
	public int position = 0;
	
	private SparseArray<View> sparse;
	
	private View view = null;
	
	private Context context;
	
	private LayoutInflater inflater = null;
	
	public ViewHolder(Context context,int layout,int position) {
		
		this.position = position;
		
		this.context = context;
		
		sparse = new SparseArray<View>();
		
		if(inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		
		// Inflated without a parent; the tag lets getHolder find this holder again from the same
		// view.
		view = inflater.inflate(layout, null);
		view.setTag(this);
	}
	
	public static ViewHolder getHolder(Context context,int layout,int position,View convertView,ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder(context, layout, position);
		}else{
			// The recycled view must have been built by this class or the cast fails. The layout
			// argument is ignored here, so the row keeps the layout it was first inflated with.
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		return holder;
	}
	
	
	
	public int getPosition() {
		return position;
	}

	public View getParentView() {
		return view;
	}
	
	public <T extends View> T getItemView(int resId) {
		
		// An id not found in the layout is stored as null and searched again on the next call.
		View item = sparse.get(resId);
		if(item == null) {
			item = view.findViewById(resId);
			sparse.put(resId, item);
		}
		// Unchecked cast: the type the caller assigns to must match the view, e.g. a TextView id
		// assigned to a Button throws ClassCastException at the caller.
		return (T)item;
		
	}

	public ViewHolder setText(int resId,String text) {
		TextView tv = getItemView(resId);
		tv.setText(text);
		return this;
	}
	
	public ViewHolder setImageResource(int resId,int imageRes) {
		ImageView image = getItemView(resId);
		image.setImageResource(imageRes);
		return this;
	}
	
	public ViewHolder setImageBitmap(int resId,Bitmap bitmap) {
		ImageView image = getItemView(resId);
		image.setImageBitmap(bitmap);
		return this;
	}
	public ViewHolder setImageUrlBitmap(int resId,String url) {
		ImageView image = getItemView(resId);
		MyImageLoader.display(context, image, url);
		return this;
	}
	public ViewHolder setImageUrlPhotoBitmap(int resId,String url) {
		ImageView image = getItemView(resId);
		MyImageLoader.displayPhoto(context, image, url);
		return this;
	}
	public ViewHolder setImageUrlNews(int resId,String url) {
		ImageView image = getItemView(resId);
		MyImageLoader.displayNews(context, image, url);
		return this;
	}
	
	
	
	
}
