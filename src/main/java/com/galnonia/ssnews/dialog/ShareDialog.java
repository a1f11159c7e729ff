/*
 * Offers two share targets and routes a tap by whether a cached WeiBoInfo exists for that target's
 * key: 1 for the sina layout and 2 for the tencent layout. Without a cached entry, it asks the
 * fragment on the current tab to start binding for that key. With one, it takes the share text
 * from that fragment and pushes an InfoShareFragment onto the main activity's tab host.
 * setMainActivity must be called before the dialog is first shown, because onCreate reads the
 * current tab from it.
 */
package com.galnonia.ssnews.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.cache.WeiBoCache;
import com.galnonia.ssnews.fragment.ConcernFragment;
import com.galnonia.ssnews.fragment.InfoDetailFragment;
import com.galnonia.ssnews.fragment.InfoFragment;
import com.galnonia.ssnews.fragment.InfoShareFragment;
import com.galnonia.ssnews.fragment.NoteDetailFragment;
import com.galnonia.ssnews.weibo.WeiBoInfo;

public class ShareDialog extends AlertDialog {

	/**
	 * Required by onCreate and by both click handlers, since it is the dialog's only route to the
	 * tab host.
	 */
	private MainActivity mainActivity;
	private LinearLayout sinaLinear;
	private LinearLayout tencentLinear;

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public ShareDialog(Context context) {
		super(context, R.style.share_dialog);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		// The fragment is captured once, when the dialog is created, so both handlers act on the
		// tab that was current at that moment.
		final Fragment fragment = mainActivity.getTabHost().getCurrentTabSpec()
				.getFragment();

		sinaLinear = (LinearLayout) findViewById(R.id.sina_linear);
		tencentLinear = (LinearLayout) findViewById(R.id.tencent_linear);

		sinaLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				WeiBoInfo weibo = WeiBoCache.getWeiBoByKey(getContext(),
						1);
				// Only InfoDetailFragment, NoteDetailFragment, ConcernFragment and InfoFragment
				// are recognised, so for any other fragment no binding starts and the dialog just
				// closes.
				if (weibo == null) {
					if (fragment instanceof InfoDetailFragment) {
						InfoDetailFragment infoDetailFragment = (InfoDetailFragment) fragment;
						infoDetailFragment.doBinding(1);
					} else if (fragment instanceof NoteDetailFragment) {
						NoteDetailFragment noteDetailFragment = (NoteDetailFragment) fragment;
						noteDetailFragment.doBinding(1);
					} else if (fragment instanceof ConcernFragment) {
						ConcernFragment concernFragment = (ConcernFragment) fragment;
						concernFragment.doBinding(1);
					} else if (fragment instanceof InfoFragment) {
						InfoFragment infoFragment = (InfoFragment) fragment;
						infoFragment.doBinding(1);
					}
				} else {
					// Stays empty when the current fragment is none of the four known types, and
					// the share screen then opens with an empty message.
					String msg = "";
					if (fragment instanceof InfoDetailFragment) {
						InfoDetailFragment infoDetailFragment = (InfoDetailFragment) fragment;
						msg = infoDetailFragment.getMsg();
					} else if (fragment instanceof NoteDetailFragment) {
						NoteDetailFragment noteDetailFragment = (NoteDetailFragment) fragment;
						msg = noteDetailFragment.getMsg();
					} else if (fragment instanceof InfoFragment) {
						InfoFragment infoFragment = (InfoFragment) fragment;
						msg = infoFragment.getMsg();
					} else if (fragment instanceof ConcernFragment) {
						ConcernFragment concernFragment = (ConcernFragment) fragment;
						msg = concernFragment.getMsg();
					}
					InfoShareFragment infoShareFragment = new InfoShareFragment();
					infoShareFragment.init(msg, 1, weibo);
					mainActivity.getTabHost().pushFragment(infoShareFragment,
							true);
				}
				// Dismissed on both paths, whether binding was started or the share screen was
				// pushed.
				dismiss();
			}
		});

		tencentLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the sina handler, but with key 2 for the cache lookup, the binding
				// request and the InfoShareFragment init.
				WeiBoInfo weibo = WeiBoCache.getWeiBoByKey(getContext(),
						2);
				if (weibo == null) {
					if (fragment instanceof InfoDetailFragment) {
						InfoDetailFragment infoDetailFragment = (InfoDetailFragment) fragment;
						infoDetailFragment.doBinding(2);
					} else if (fragment instanceof NoteDetailFragment) {
						NoteDetailFragment noteDetailFragment = (NoteDetailFragment) fragment;
						noteDetailFragment.doBinding(2);
					} else if (fragment instanceof ConcernFragment) {
						ConcernFragment concernFragment = (ConcernFragment) fragment;
						concernFragment.doBinding(2);
					} else if (fragment instanceof InfoFragment) {
						InfoFragment infoFragment = (InfoFragment) fragment;
						infoFragment.doBinding(2);
					}
				} else {
					String msg = "";
					if (fragment instanceof InfoDetailFragment) {
						InfoDetailFragment infoDetailFragment = (InfoDetailFragment) fragment;
						msg = infoDetailFragment.getMsg();
					} else if (fragment instanceof NoteDetailFragment) {
						NoteDetailFragment noteDetailFragment = (NoteDetailFragment) fragment;
						msg = noteDetailFragment.getMsg();
					} else if (fragment instanceof InfoFragment) {
						InfoFragment infoFragment = (InfoFragment) fragment;
						msg = infoFragment.getMsg();
					} else if (fragment instanceof ConcernFragment) {
						ConcernFragment concernFragment = (ConcernFragment) fragment;
						msg = concernFragment.getMsg();
					}
					InfoShareFragment infoShareFragment = new InfoShareFragment();
					infoShareFragment.init(msg, 2, weibo);
					mainActivity.getTabHost().pushFragment(infoShareFragment,
							true);
				}
				dismiss();
			}
		});
	}

}
