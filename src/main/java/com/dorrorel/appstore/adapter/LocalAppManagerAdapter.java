/*
 * Lists locally installed apps, one row per AppInfo showing its icon, name and version, and
 * recycles row views through a static ViewHolder. formatSize is a separate helper that turns a
 * byte count string into a B, KB, MB or GB label.
 */
package com.dorrorel.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.tools.AppInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LocalAppManagerAdapter extends BaseAdapter {
	ImageLoader imgloader = ImageLoader.getInstance();

	Context mContext;
	LayoutInflater inflater;
	/**
	 * Must be non-null; getCount calls size on it directly.
	 */
	ArrayList<AppInfo> mapplist;

	/**
	 * 本地应用列表的适配器
	 * 
	 * @param context
	 * @param list
	 *            数据源
	 */
	public LocalAppManagerAdapter(Context context, ArrayList<AppInfo> list) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.mapplist = list;
	}

	@Override
	public int getCount() {
		return this.mapplist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the AppInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Picks the unit with thresholds of 1024 and formats in the default locale. For example,
	 * "1536" gives "1.50 KB" and "5000000" gives "4.77 MB". Input that does not parse returns "0
	 * MB".
	 */
	public String formatSize(String size)

	{

		long sizenum;

		String newsize = "0 MB";

		try {
			sizenum = Long.parseLong(size);

			if (sizenum < 1024) {

				newsize = String.format("%d B", (int) sizenum);

			} else if (sizenum < 1024 * 1024) {

				newsize = String.format("%.2f KB", sizenum / 1024.0);

			} else if (sizenum < 1024 * 1024 * 1024) {

				newsize = String.format("%.2f MB", sizenum / 1024.0 / 1024);

			} else {

				newsize = String.format("%.2f GB", sizenum / 1024.0 / 1024 / 1024);

			}

		} catch (Exception e)

		{

		}

		return newsize;

	}


	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.local_app_manager_adapter, null);
			holder = new ViewHolder();
		
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.local_app_manager_ck);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.local_app_manager_icon);
			holder.tv_titile = (AlmasTextView) convertView
					.findViewById(R.id.local_app_manager_appname);
			holder.tv_version = (AlmasTextView) convertView
					.findViewById(R.id.local_app_manager_version);
			// The checkbox is hidden when the row is inflated and is never shown again in this
			// adapter.
			holder.checkbox.setVisibility(View.GONE);
			holder.tv_state = (AlmasTextView) convertView
					.findViewById(R.id.local_app_manager_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppInfo localAppInfo = mapplist.get(position);
		holder.icon.setImageDrawable(localAppInfo.getIconDrawable());
		holder.tv_titile.setText(localAppInfo.getAppName());

		holder.tv_version.setText("نەشىرى:"+localAppInfo.getAppVersionName());
		// Cleared on every bind so a recycled row does not keep an earlier state text.
		holder.tv_state.setText("");
		return convertView;
	}

	public static class ViewHolder {
		public ImageView icon;
		public AlmasTextView tv_titile;
		public AlmasTextView tv_version;
		public AlmasTextView tv_state;
		public CheckBox checkbox;
	}

}
