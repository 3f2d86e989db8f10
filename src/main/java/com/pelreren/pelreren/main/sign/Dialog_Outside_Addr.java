/*
 * Shows a centered list dialog of Entity_Outside entries, each row with an image and a name, and
 * sets its width to 70% of the screen. The caller creates it with a list, registers a SelectAddr
 * callback through setSelectAddr, then calls dialog(). Tapping a row or the add area dismisses the
 * dialog and reports the choice through that callback. The inner adapter reads the outer list
 * field directly, so the rows show the list that was passed in.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Outside;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class Dialog_Outside_Addr {
	private Context context;
	private Adapter_Outside adapter;
	private List<Entity_Outside> list;
	/**
	 * Receives row and add choices. It has to be set before the user taps, because both click
	 * handlers call it directly.
	 */
	private SelectAddr selectAddr;
	private BitmapUtils bitmapUtils;

	public Dialog_Outside_Addr(Context context, List<Entity_Outside> list) {
		super();
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
	}

	public interface SelectAddr {
		public void select(int position);

		public void add();
	}

	/**
	 * The context must be an Activity, because the screen size is read through a cast. The width
	 * is written into the window attributes after show(); on a 1080-pixel-wide screen it becomes
	 * (int)(1080 * 0.7) = 756 pixels.
	 */
	public void dialog() {
		AddrDialog dialog = new AddrDialog(context);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
		lp.width = (int) (d.widthPixels * 0.7);
		dialog.getWindow().setAttributes(lp);
	}

	class AddrDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
		ListView addr_listview;
		RelativeLayout add_layout;

		public AddrDialog(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_outside_addr);
			addr_listview = (ListView) findViewById(R.id.addr_listview);
			add_layout = (RelativeLayout) findViewById(R.id.add_layout);
			add_layout.setOnClickListener(this);
			addr_listview.setOnItemClickListener(this);
			adapter = new Adapter_Outside(context);
			addr_listview.setAdapter(adapter);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			dismiss();
			selectAddr.select(position);
		}

		@Override
		public void onClick(View v) {
			if (v == add_layout) {
				dismiss();
				selectAddr.add();
			}
		}
	}

	class Adapter_Outside extends BaseAdapter {
		Context context;

		public Adapter_Outside(Context context) {
			super();
			this.context = context;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A row is inflated and its views are cached in a ViewHolder tag
			// only when convertView is null; otherwise the cached holder is taken back from the
			// tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dialog_outside_addr_item, null);
				holder = new ViewHolder();
				holder.img_client = (ImageView) convertView.findViewById(R.id.img_client);
				holder.client_name = (TextView) convertView.findViewById(R.id.client_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty name clears the TextView, so a reused row does not keep its earlier text.
			if (!Utils.isEmpty(list.get(position).getName())) {
				holder.client_name.setText(list.get(position).getName());
			} else {
				holder.client_name.setText("");
			}

			// BitmapUtils loads the image for this entry into the row's ImageView, whether the row
			// is new or recycled.
			bitmapUtils.display(holder.img_client, list.get(position).getImg());
			return convertView;
		}

	}

	class ViewHolder {
		ImageView img_client;
		TextView client_name;
	}

	public void setSelectAddr(SelectAddr selectAddr) {
		this.selectAddr = selectAddr;
	}
}
