/*
 * A list row for one category that shows its name and a check box for whether the category is in
 * the user's own set. setCategory picks the labels from the fragment currently shown in
 * MainActivity's tab host. Under ConcernFragment the labels read followed or not followed, and the
 * box is disabled while Util.networkAvailable is false. Elsewhere they read added or not added,
 * and the sort view is hidden. Each toggle writes straight back into the EditCategory through
 * setMy, and changeChecked flips the box under the same network rule.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.EditCategory;
import com.galnonia.ssnews.fragment.ConcernFragment;
import com.galnonia.ssnews.util.Util;

/**
 * ListView的每一项子项
 * 
 */
public class CategoryListItem extends LinearLayout {

	/**
	 * 关注/添加
	 */
	private CheckBox concern;

	/**
	 * 关注/添加文本
	 */
	private TextView concernText;

	/**
	 * 专题名称
	 */
	private TextView name;

	/**
	 * 排序
	 */
	private TextView sort;

	/**
	 * @param context
	 */
	public CategoryListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 渲染完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.concern = (CheckBox) this.findViewById(R.id.concern);
		this.concernText = (TextView) this.findViewById(R.id.concern_text);
		this.name = (TextView) this.findViewById(R.id.name);
		this.sort = (TextView) this.findViewById(R.id.sort);

	}

	public void setCategory(final EditCategory category) {

		// The cast requires the row's context to be a MainActivity.
		Fragment fragment = ((MainActivity) getContext()).getTabHost()
				.getCurrentFragment();

		if (fragment instanceof ConcernFragment) {
			// The listener is attached before setChecked. On a recycled row whose old state
			// differs, the new listener therefore fires and writes category.isMy() back unchanged.
			this.concern
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							category.setMy(isChecked);
							CategoryListItem.this.concernText
									.setText(isChecked ? "已关注" : "未关注");
						}

					});
			this.concern.setChecked(category.isMy());
			// Sets the label directly for the case where setChecked changed nothing and so fired
			// no listener.
			this.concernText.setText(this.concern.isChecked() ? "已关注" : "未关注");
			
			if (!Util.networkAvailable) {
				this.concern.setEnabled(false);
			}
		} else {
			this.concern
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							category.setMy(isChecked);
							CategoryListItem.this.concernText
									.setText(isChecked ? "已添加" : "未添加");
						}

					});
			this.concern.setChecked(category.isMy());
			this.concernText.setText(this.concern.isChecked() ? "已添加" : "未添加");
			this.sort.setVisibility(View.GONE);
		}

		this.name.setText(category.getCategory().getName());
	}

	public void changeChecked() {
		Fragment fragment = ((MainActivity) getContext()).getTabHost()
				.getCurrentFragment();
		// Offline, the box may flip only outside ConcernFragment.
		if (Util.networkAvailable || !(fragment instanceof ConcernFragment)) {
			this.concern.setChecked(!this.concern.isChecked());
		}
	}

}
