/*
 * Feeds an expandable list from two parallel lists: question i is group i, and answers[i] holds
 * that group's child lines. Group and child rows are plain TextViews made by one helper. The
 * helper reuses a recycled TextView when it gets one and sets padding, colour and alignment on
 * every call.
 */
package com.lorririo.faq;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorririo.loginAndRegister.RootActivity;

import java.util.ArrayList;

/**
 * The FAQ list: each question is a group whose children are its answers.
 */
public class HelpListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final ArrayList<String> questions;
	private final ArrayList<ArrayList<String>> answers;

	/**
	 * The lists are kept as given. answers needs an entry for every question index, or
	 * getChildrenCount throws.
	 */
	public HelpListAdapter(Context context, ArrayList<String> questions, ArrayList<ArrayList<String>> answers) {
		this.context = context;
		this.questions = questions;
		this.answers = answers;
	}

	@Override
	public int getGroupCount() {
		return questions.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return answers.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return questions.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return answers.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the position within the group, so the same ids recur in every group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = textView(convertView, 0xFF1B5FAA);
		view.setText(questions.get(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView view = textView(convertView, 0xFF333333);
		view.setText(answers.get(groupPosition).get(childPosition));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private TextView textView(View convertView, int color) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// 12 dp in pixels: at density 2.0, pad is 24, which gives 72 px on the left and 24 px on
		// the other sides.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad * 3, pad, pad, pad);
		// Colour and alignment are set every time because a recycled view may have been the other
		// kind of row.
		view.setTextColor(color);
		view.setGravity(RootActivity.isArabic ? Gravity.RIGHT : Gravity.LEFT);
		return view;
	}
}
