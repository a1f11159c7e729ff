/*
 * Shows a six-page first-run guide in a ViewPager built from inflated layouts; one page is chosen
 * by a local switch. The last page holds a begin button that closes the guide. Depending on the
 * host's current tab, it may also show a one-time welcome message whose button opens
 * RegisterDialog. A "showPresent" flag in shared preferences makes that message appear only once.
 * The inner adapter hands the prepared page views straight to the pager, so the list must be
 * filled before the adapter is set.
 */
package com.galnonia.ssnews.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.fragment.InfoFragment;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;

public class HelpDialog extends BaseDialog {
	
	private View view;
    private ViewPager viewPager;
    /**
     * Page views in display order; the adapter indexes this list by pager position.
     */
    private ArrayList<View> pageViews;
    private Button beginBtn;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		pageViews = new ArrayList<View>();  
        pageViews.add(inflater.inflate(R.layout.help01, null));  
        
        // 新手引导第二页的分支
        int abtestNovice=1;
        switch (abtestNovice) {
		case 2:
			pageViews.add(inflater.inflate(R.layout.help22, null));  
			break;
		case 1:
		default:
			pageViews.add(inflater.inflate(R.layout.help02, null));  
			break;
		}
        
        pageViews.add(inflater.inflate(R.layout.help03, null));  
        pageViews.add(inflater.inflate(R.layout.help04, null));  
        pageViews.add(inflater.inflate(R.layout.help05, null));  
        
        View helpPage=inflater.inflate(R.layout.help06, null);
        beginBtn=(Button) helpPage.findViewById(R.id.begin_btn);
        // Captured while the dialog is attached, because the click handler runs after dismiss()
        // has detached it.
        final FragmentActivity activity = getActivity();
        beginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// The welcome check runs only if there is no tab host, no current fragment, or the
				// current fragment is an InfoFragment.
				if (((MainActivity) activity).getTabHost() == null
						|| ((MainActivity) activity).getTabHost()
								.getCurrentFragment() == null
						|| (((MainActivity) activity).getTabHost()
								.getCurrentFragment() != null && ((MainActivity) activity)
								.getTabHost().getCurrentFragment() instanceof InfoFragment)) {
					SharedPreferencesHelper sp = new SharedPreferencesHelper(
							getActivity(), "galnonia");
					if (sp.getBoolean("showPresent")) {
						Util.showMsgWithRegister(activity, "欢迎您登录上证报资讯移动客户端，赠送您60元上证币，可直接购买资讯产品，注册为正式用户还可获得额外积分。", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								RegisterDialog dialog2 = new RegisterDialog();
								dialog2.show(activity.getSupportFragmentManager(), "register");
							}
						});
						// Cleared right after the message is shown, so later dismissals of the
						// guide skip it.
						new SharedPreferencesHelper(getActivity(), "galnonia")
								.putBoolean("showPresent", false);
					}
				}
			}
		});
        pageViews.add(helpPage);  
        
        view=inflater.inflate(R.layout.help, null);
        viewPager=(ViewPager) view.findViewById(R.id.guidePages);
        // Attached last, once all six pages are in pageViews, since getCount reads its size.
        viewPager.setAdapter(new GuidePageAdapter());  
  
		return view;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
	@Override
	public void requestSuccessed(Request request, Response response) {
	}
	
	/**
	 * The pager's item object is the page view itself, so adding and removing pages just moves the
	 * prepared views in and out of the pager.
	 */
	class GuidePageAdapter extends PagerAdapter {

        public void destroyItem(View arg0, int arg1, Object arg2) {  
            ((ViewPager) arg0).removeView(pageViews.get(arg1));  
        }  
  
        public void finishUpdate(View arg0) {  
        }  
  
        public int getCount() {  
            return pageViews.size();  
        }  
  
        /**
         * Returns the same view it adds, which is what lets isViewFromObject match them by
         * identity.
         */
        public Object instantiateItem(View arg0, int arg1) {  
            ((ViewPager) arg0).addView(pageViews.get(arg1));  
            return pageViews.get(arg1);  
        }  
  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            return arg0 == arg1;  
        }  
  
        public void restoreState(Parcelable arg0, ClassLoader arg1) {  
        }  
  
        public Parcelable saveState() {  
            // Returning null and ignoring restoreState means the pager keeps no state of its own
            // across recreation.
            return null;  
        }  
  
        public void startUpdate(View arg0) {  
        }  
        public int getItemPosition(Object object) 
        { 
        	return super.getItemPosition(object); 
        }      
    }  
	
}
