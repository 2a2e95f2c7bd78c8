/*
 * Backs a ListView with a list of strings, reusing row views in the usual way. A row is inflated
 * only when no convertView is passed in, and its ViewHolder is kept as the view's tag. getView
 * returns the reused or new view and sets no text or image from the list. Items are reachable
 * through getItem by position.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;

import java.util.List;

public class RescueBusinessAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private List<String> list;
	private Context context;
	public RescueBusinessAdapter(Context context,List<String> list) {
		this.context=context;
		this.list=list;
		layoutInflater=LayoutInflater.from(context);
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
		// The position doubles as the id, so ids follow list order rather than item identity.
		return position;
	}

	class ViewHolder {
		TextView tv_business_name;
		TextView tv_business_statu;
		TextView tv_business_time;
		TextView tv_distance;
		TextView tv_support;
		TextView tv_address;
		TextView tv_sos;
		TextView tv_phone;
		TextView tv_navigation;
		TextView tv_customer_service;
		ImageView iv_business;
		/**
		 * Storing the holder as the tag lets getView fetch it with getTag, whether the view was
		 * just inflated or reused.
		 */
		public ViewHolder(View v) {
			tv_business_name=(TextView) v.findViewById(R.id.tv_business_name);
			tv_business_statu=(TextView) v.findViewById(R.id.tv_business_statu);
			tv_business_time=(TextView) v.findViewById(R.id.tv_business_time);
			tv_distance=(TextView) v.findViewById(R.id.tv_distance);
			tv_support=(TextView) v.findViewById(R.id.tv_support);
			tv_address=(TextView) v.findViewById(R.id.tv_address);
			tv_sos=(TextView) v.findViewById(R.id.tv_sos);
			tv_phone=(TextView) v.findViewById(R.id.tv_phone);
			tv_navigation=(TextView) v.findViewById(R.id.tv_navigation);
			tv_navigation=(TextView) v.findViewById(R.id.tv_navigation);
			iv_business=(ImageView) v.findViewById(R.id.iv_business);
			v.setTag(this);
		}

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			// Passing the parent with attachToRoot false applies the layout params without adding
			// the view, which the ListView does itself.
			convertView=layoutInflater.inflate(R.layout.adapter_rescue_business, parent,false);
			holder=new ViewHolder(convertView);
		}
		// The tag is read in both cases, since the holder constructor stored it on new views.
		holder=(ViewHolder) convertView.getTag();
		
		return convertView;
	}
	


}
