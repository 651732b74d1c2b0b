/*
 * Binds a list of SpinnerItem entries to a Spinner. Each row is inflated from the spinner_item
 * layout, and its text view gets the Arabic or English name depending on RootActivity.isArabic.
 * The constructor takes the inflater from the given activity, so it must run before getView.
 * getCount reports zero for a null list, so the spinner then shows no rows.
 */
package com.lorririo.service;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.loginAndRegister.RootActivity;

import java.util.ArrayList;

public class ItemSpinnerAdapter extends BaseAdapter {
	
	private LayoutInflater inflater; 
	Activity activity;
	ArrayList<SpinnerItem> items;
	Spinner spinner;
	
	public ItemSpinnerAdapter(ArrayList<SpinnerItem> items, Activity act, Spinner sp) {
		activity = act;
		spinner = sp;
		this.items = items;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (items == null) {
		   return 0;
		} else {
		   return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		itemView = inflater.inflate(R.layout.spinner_item, null);
		TextView text = (TextView)itemView.findViewById(R.id.spinner_text); 
		text.setText((RootActivity.isArabic)?items.get(position).getArabicName():items.get(position).getEnglishName());
		return itemView;
	}
}
