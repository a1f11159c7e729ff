/*
 * A list row for one hot news item. It shows the title, the HTML-stripped content, the release
 * time, a delay in hours taken from the doc abstract, and a source icon loaded through Universal
 * Image Loader with memory and disk caching. Tapping the row passes the item's news id to the
 * InfoFragment that is currently shown.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.InfoFragment;
import com.galnonia.ssnews.listbean.Info;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ListView的每一项子项
 * 
 */
public class HotInfoListItem extends LinearLayout {

	/**
	 * 资讯标题
	 */
	private TextView mTitle;

	/**
	 * 资讯正文
	 */
	private TextView mContext;

	/**
	 * 资讯发布时间
	 */
	private TextView mNewTime;

	/**
	 * 延时时间
	 */
	private TextView mDelayTime;

	/**
	 * 资讯来源图标
	 */
	private ImageView mShoppingIco;

	/**
	 * 加载图片
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * @param context
	 */
	public HotInfoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 图片显示选项
	 */
	private DisplayImageOptions options;

	/**
	 * 渲染完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 获得标题控件
		this.mTitle = (TextView) this.findViewById(R.id.title);
		// 正文控件
		this.mContext = (TextView) this.findViewById(R.id.context);
		// 发布时间
		this.mNewTime = (TextView) this.findViewById(R.id.new_time);
		// 延时时间
		this.mDelayTime = (TextView) this.findViewById(R.id.delay_time);
		// 资讯来源
		this.mShoppingIco = (ImageView) this.findViewById(R.id.shoping_ico);
	}

	/**
	 * 资讯单项设置
	 * 
	 * @param info
	 */
	public void setInfo(final Info info) {
		// 设置标题
		this.mTitle.setText(info.getTitle());
		// 设置正文
		String context = Html.fromHtml(info.getContent()).toString().trim();
		this.mContext.setText(context);
		// 发布时间
		if (info.getReleaseTime() != null) {
			// Keeps at most the first 16 characters, date plus hours and
			// minutes.
			this.mNewTime.setText(info.getReleaseTime().substring(0, Math.min(16, info.getReleaseTime().length())));
		}
		// 延时时间
		if (info.getDocAbstract() != null && !info.getDocAbstract().equals("null")) {
			// The doc abstract carries the delay, and the literal text "null" counts as absent.
			// For example, "2" shows as "延时2小时".
			this.mDelayTime.setText("延时" + info.getDocAbstract() + "小时");
		} else {
			// Clears any delay text left on a recycled row.
			this.mDelayTime.setText("");
		}
		// 设置图片
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		// The source field holds the icon's image address, trimmed before loading.
		if (info.getSource() != null && !info.getSource().equals("")) {
			imageLoader.displayImage(info.getSource().trim(), mShoppingIco, options);
		} else {
			// Cancelling first stops a pending load for an earlier item from overwriting the
			// placeholder on this recycled row.
			imageLoader.cancelDisplayTask(mShoppingIco);
			mShoppingIco.setImageDrawable(null);
			// The image drawable is cleared so that the background icon shows through.
			mShoppingIco.setBackgroundResource(R.drawable.icon);
		}
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast requires the current tab fragment to be an InfoFragment.
				InfoFragment fragment = (InfoFragment) ((MainActivity) getContext()).getTabHost().getCurrentFragment();
				fragment.setHotView(info.getNewsId());
			}

		});

	}

}
