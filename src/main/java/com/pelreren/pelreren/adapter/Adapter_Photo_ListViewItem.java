/*
 * Shows a list of image URLs as grid cells and loads each one into an ImageView with BitmapUtils.
 * The BitmapUtils is set up in the constructor with one placeholder for loading and for failure.
 * Each adapter instance has its own BitmapUtils, and Adapter_KouFen_Record creates a new instance
 * for every row it binds.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;

import java.util.List;

public class Adapter_Photo_ListViewItem extends BaseAdapter {

	private List<String> list;
	private Context context;
    private BitmapUtils bitmap;
	public Adapter_Photo_ListViewItem(Context context, List<String> list) {
		this.context = context;
		this.list = list;
        bitmap = new BitmapUtils(context);		// 初始化工具
        bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);		// 设置下载图片失败的时候默认显示的图片
        bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		// Inflates a cell and caches its ImageView only for a new view; recycled cells reuse the
		// tag.
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_gridview_img, null);
			holder = new ViewHolder();
			holder.unitHead = (ImageView) view.findViewById(R.id.unitHead);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
			holder.unitHead.setTag(list.get(position));
			if (holder.unitHead.getTag().equals(list.get(position))) {
				// Loads the URL for this position into the cell, replacing whatever a recycled
				// cell showed before.
				bitmap.display(holder.unitHead, list.get(position));
			}
		return view;
	}

	private class ViewHolder {
		private ImageView unitHead;
	}

}
