/*
 * A list row in the switch-user list. setFragment and setParent must be called before any tap,
 * because the click handlers use the fragment and the adapter. In edit state 1, the delete button
 * shows only for a user with a saved password who is not the current user and whose row is flagged
 * deletable; tapping that row deletes the user. In state 0 the arrow shows, and a tap asks the
 * fragment to log in as that user. Deleting removes the saved user through UserInfo and then the
 * row from the adapter.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.fragment.MoreChangeUserFragment;
import com.galnonia.ssnews.listadapter.MoreChangeUserListAdapter;
import com.galnonia.ssnews.listbean.MoreChangeUser;

/**
 * 切换用户列表的每一项子项
 * 
 */
public class MoreChangeUserListItem extends LinearLayout {
	private MoreChangeUserFragment fragment;
	public void setFragment(MoreChangeUserFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 所属列表适配器
	 */
	private MoreChangeUserListAdapter parent;

	/**
	 * 切换用户图标
	 */
	private ImageView icon;

	/**
	 * 组合标题名称
	 */
	private TextView title;
	/**
	 * 箭头按钮显示
	 */
	private ImageView arrow;
	/**
	 * 删除按钮显示
	 */
	private RadioButton delete;
	/**
	 * 点击事件
	 */
	private LinearLayout layout;
	/**
	 * @param context
	 */
	public MoreChangeUserListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	/**
	 * 渲染完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.icon = (ImageView) this.findViewById(R.id.icon);
		this.title = (TextView) this.findViewById(R.id.title);
		this.arrow = (ImageView) this.findViewById(R.id.arrow);
		this.delete = (RadioButton) this.findViewById(R.id.delete);
		this.layout = (LinearLayout) this
				.findViewById(R.id.change_user_item);

	}

	/**
	 * 该项对应的用户
	 */
	private UserInfo user;

	/**
	 * Left empty so that pressing the row does not pass a pressed state down to its child views.
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed) {
	}

	/**
	 * 设置切换用户
	 * 
	 * @param moreChangeUser
	 * @param editState
	 */
	public void setMoreChangeUser(final MoreChangeUser moreChangeUser,
			int editState) {
		this.user = moreChangeUser.getUserInfo();
		UserInfo curUser = UserInfo.getCurUserInfo(getContext());
		icon.setImageResource(moreChangeUser.getIconId());

		this.title.setText(moreChangeUser.getTitleId());

		// The delete button's tag carries the row's delete flag.
		delete.setTag(moreChangeUser.isDelete());

		if (editState == 1) {
			// All three conditions must hold; otherwise both controls are hidden and the row
			// ignores taps.
			if (this.user.getPassword() != null
					&& this.user.getUserId() != curUser.getUserId()
					&& moreChangeUser.isDelete()) {
				delete.setTag(moreChangeUser.isDelete());
				delete.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.GONE);
				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The saved user is deleted first, then the row is removed from the
						// adapter.
						UserInfo.deleteUserInfo(getContext(),
								moreChangeUser.getUserInfo().getUserId());
						parent.remove(moreChangeUser);
					}
					
				});
			
			} else {
				delete.setVisibility(View.GONE);
				arrow.setVisibility(View.GONE);
				layout.setOnClickListener(null);
			}
		} else if (editState == 0) {
			delete.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				
					fragment.requestLonin(moreChangeUser.getUserInfo());
				}
				
			});
		} else {
			// For any other state, only the arrow is hidden; the delete button's visibility and
			// the row's listener stay as earlier binds left them.
			arrow.setVisibility(View.GONE);
		}
		// The delete handler is attached in every state, even when the button is hidden.
		this.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfo.deleteUserInfo(getContext(),
						moreChangeUser.getUserInfo().getUserId());
				parent.remove(moreChangeUser);
			}

		});
	}

	public void setParent(MoreChangeUserListAdapter parent) {
		this.parent = parent;
	}
	
}
