/*
 * Shows a fixed about page. The title bar gets a title, a back button that pops this fragment off
 * the tab host's stack, and no right-hand view. The layout's single text view is filled with a
 * hardcoded multi-paragraph text after it passes through Util.BQchange. No request is sent, so
 * requestSuccessed has nothing to handle.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

public class MoreAboutFragment extends BaseFragment {
	
	private TextView aboutContent;

	/**
	 * Left empty because this fragment never calls request.
	 */
	@Override
	public void requestSuccessed(Request request, Response response) {

	}

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.more_about);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back).setMenuClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.getTabHost().popFragment(true);
			}
		});
		// Passes null so the right slot of the title bar gets no view on this screen.
		mTitleBar.getRightTitle().setView(null);
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean isCreate) {
		View view = inflater.inflate(R.layout.more_about, container, false);
		aboutContent = (TextView) view.findViewById(R.id.about_content);
		// Paragraphs are joined with "\n\r", and each one opens with two spaces as an indent.
		String content = "  上海证券报社有限公司授权上海证券信息有限公司代理与上海证券报社有限公司拥有著作权的上海证券报（含电子报）、中国证券网及上证报资讯系列产品的许可使用、营销推广有关的全部事宜。《上证报资讯》APP版权归上海证券信息有限公司所有，上述报刊、网络、上证报资讯系列产品未经上海证券报社有限公司或上海证券信息有限公司授权，不得转载。\n\r" +
				          "  《上海证券报》1991年7月1日伴随着新中国证券市场的建立而创刊，是我国第一张提供权威金融证券专业资讯的全国性财经日报。《上海证券报》是新华社重点报刊，中国证监会、保监会、银监会指定披露信托信息报纸，也是我国最具影响力的权威财经媒体之一，发行量、阅读率、转载率均稳居全国主要财经证券类报纸前列。\n\r" +
						  "  近年来，上海证券报社锐意改革，积极拓展新媒体事业，在成功推出中国证券网的基础上，抢占市场先机，又先后推出手机资讯、音视频节目等新媒体系列产品。报社资讯队伍经历了近四年的打磨与历练，已形成非常成熟的资讯生产经验和生产流程，其中以【上证早知道】为代表的上证报资讯产品在资本市场上拥有很高的知名度和影响力。报社实现了从传统的财经媒体向跨媒体“财经资讯提供商”的战略转型，正努力成为中国最具影响力的、全媒体财经资讯服务商。";
		// The text passes through Util.BQchange before it is displayed.
		aboutContent.setText(Util.BQchange(content));
		return view;
	}

}
