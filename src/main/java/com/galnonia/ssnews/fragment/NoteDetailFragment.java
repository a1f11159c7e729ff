/*
 * Shows one saved note read-only. createView reloads the note from the database by id, then fills
 * the title, date, optional image and HTML content. When the note carries infos, it also fills a
 * header panel with either a dated list or the first info's summary. The list's column type comes
 * from the cached categories; when that cache is absent, a type 1629 request is sent and
 * requestSuccessed finishes the list. createView also builds msg, a plain-text excerpt capped at
 * 140 characters. setNote must be called before the view is created, or the view is left unfilled.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listview.InfoDateList;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.CacheUtil;
import android.text.Html;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.InfoBottomView;
import com.galnonia.ssnews.weibo.AuthorizationFragment;

import java.util.ArrayList;

public class NoteDetailFragment extends BaseFragment implements InfoBottomView.OnChangeFontListener{
	private TextView title;
	private TextView date;
	private TextView content;
	private ImageView imageView;
	private Note mNote;
	/**
	 * Excerpt built in createView: title and content joined by "//", or the content alone when the
	 * title is empty, cut to 140 characters.
	 */
	private String msg;
	/**
	 * Header panel found in the old-title branch, kept so requestSuccessed can reach its date list
	 * after categories arrive.
	 */
	private View top;
	
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public void initMenu() {
		// Assigned before super.initMenu() so the value is already in place during that call.
		mBottomType = 2;
		super.initMenu();
		mTitleBar.setTitle(R.string.my_note);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setText(R.string.title_edit).setBackground(R.drawable.title_button).setMenuClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// By now mNote is the copy reloaded from the database, or an empty Note if
						// the lookup found nothing.
						NoteEditFragment noteEditFragment = new NoteEditFragment();
						noteEditFragment.setNote(mNote);
						mActivity.getTabHost().pushFragment(noteEditFragment, true);
					}
				});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.note_detail, container, false);
		title = (TextView) view.findViewById(R.id.title);
		date = (TextView) view.findViewById(R.id.time);
		imageView = (ImageView) view.findViewById(R.id.image);
		content = (TextView) view.findViewById(R.id.note_content);
		if(mNote!=null){
			// The passed-in note only supplies the id, so the screen shows what is stored, e.g.
			// right after NoteEditFragment saves and pushes a new detail fragment.
			mNote = new NoteDAO(mActivity).getNote(mNote.getId());
			if(mNote==null){
				// No stored row for that id: falls back to a blank Note so the getters below run
				// on a non-null object.
				mNote = new Note();
			}
			title.setText(mNote.getTitle());
			date.setText(Util.sdfL.format(mNote.getDate().getTime()));
			// The image is kept as encoded bytes; the view is made visible only when bytes exist,
			// otherwise it keeps its layout default.
			if(mNote.getBitmap()!=null){
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(mNote.getBitmap(),
						0, mNote.getBitmap().length));
				imageView.setVisibility(View.VISIBLE);
			}
			content.setText(Html.fromHtml(mNote.getContent()));
			if (mNote.getInfos() != null) {
				// A non-empty old title selects the list layout; otherwise only the first info is
				// summarised.
				if (mNote.getOldTitle() != null && !mNote.getOldTitle().equals("")) {
					top = view.findViewById(R.id.top);
					top.setVisibility(View.VISIBLE);
					TextView infoTitle = (TextView) top.findViewById(R.id.info_title);
					infoTitle.setText(mNote.getTitle());
					TextView infoContent = (TextView) top
							.findViewById(R.id.info_content);
					infoContent.setVisibility(View.GONE);
					TextView infoTime = (TextView) top.findViewById(R.id.handle);
					// Fallback column type used when no category id matches or the old title has
					// no column part.
					int columnType = 1;	
					// old title holds "columnId,time"
					if (mNote.getOldTitle().split(",").length >= 2) {
						infoTime.setText(mNote.getOldTitle().split(",")[1]);
						String columnId = mNote.getOldTitle().split(",")[0];
						CategoryCache categoryCache = (CategoryCache)CacheUtil.getCache(getActivity(),2);
						ArrayList<Category> list = new ArrayList<Category>();
						if(categoryCache != null){
							list = (ArrayList<Category>) categoryCache.getData();
							for(Category category:list){
								// The id is turned into a string so it can be compared with the
								// text taken from the old title.
								if(columnId.equals(""+category.getId())){
									columnType = category.getColumnType();
									break;
								}
							}
							InfoDateList dateList = (InfoDateList) top.findViewById(R.id.date_list);
							dateList.setVisibility(View.VISIBLE);
							dateList.initList(mNote.getInfos(), columnType);	
						}else{
							// No cached categories: the date list stays hidden until
							// requestSuccessed handles type 1629.
							RequestData requestData = new RequestData(1629,
									"SSN/webresources/checkAllCategoryColumn", null);
							requestData.addNVP("lastCheckTime", "");
							request(requestData);
						}
					} else {
						// Without a comma the whole old title is shown as the time and column type
						// stays 1.
						infoTime.setText(mNote.getOldTitle());
						InfoDateList dateList = (InfoDateList) top.findViewById(R.id.date_list);
						dateList.setVisibility(View.VISIBLE);
						dateList.initList(mNote.getInfos(), columnType);	
					}
					

				} else {
					// get(0) requires the info list to be non-empty.
					Info info = (Info) mNote.getInfos().get(0);
					View top = view.findViewById(R.id.top);
					top.setVisibility(View.VISIBLE);
					TextView infoTitle = (TextView) top.findViewById(R.id.info_title);
					infoTitle.setText(info.getTitle());
					TextView infoContent = (TextView) top
							.findViewById(R.id.info_content);
					infoContent.setVisibility(View.VISIBLE);
					// The HTML is reduced to plain trimmed text before Util.BQchange processes it.
					String contentStr = Html.fromHtml(info.getContent()).toString().trim(); 
					infoContent.setText(Util.BQchange(contentStr));
					TextView infoTime = (TextView) top.findViewById(R.id.handle);
					infoTime.setText(info.getReleaseTime());
					InfoDateList dateList = (InfoDateList) top.findViewById(R.id.date_list);
					dateList.setVisibility(View.GONE);
				}
			}
			// Built from the displayed text, so HTML markup is already gone; title "A" and content
			// "B" give "A//B".
			String titleStr = title.getText().toString();
			if(titleStr!=null && titleStr.length()>0){
				msg = title.getText().toString()+"//"+content.getText().toString();
			}else{
				msg = content.getText().toString();
			}
			// A 150-character excerpt keeps its first 140 characters.
			if(msg.length()>140){
				msg = msg.substring(0,140);
			}
		}
		startBottomQuotation(null);
		return view;
	}
	@Override
	public void requestSuccessed(Request request, Response response) {
		// Only type 1629 is handled. It repeats createView's column lookup, reading the column id
		// from the old title again. If the category cache is still empty, nothing is shown.
		switch (request.getType()) {
		case 1629:
			String columnId = mNote.getOldTitle().split(",")[0];
			int columnType = 1;
			CategoryCache categoryCache = (CategoryCache)CacheUtil.getCache(getActivity(),2);
			ArrayList<Category> list = new ArrayList<Category>();
			if(categoryCache != null){
				list = (ArrayList<Category>) categoryCache.getData();
				for(Category category:list){
					if(columnId.equals(""+category.getId())){
						columnType = category.getColumnType();
						break;
					}
				}
				InfoDateList dateList = (InfoDateList) top.findViewById(R.id.date_list);
				dateList.setVisibility(View.VISIBLE);
				dateList.initList(mNote.getInfos(), columnType);				
			}
			break;
		}
	}
	
	/**
	 * Must be called before createView. Only the note's id is used there.
	 */
	public void setNote(Note note){
		mNote = note;
	}

	@Override
	public void onFontChange() {
		if(mNote!=null){
			Util.showMsgWithCancel(mActivity, "确定删除笔记？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(new NoteDAO(mActivity).deleteNote(mNote)){
						mActivity.getTabHost().popFragment(true);
					}
					dialog.dismiss();
				}
			});
		}
	}
	/**
	 * Channels 2 and 1 push an AuthorizationFragment built with that channel and 1; any other
	 * value does nothing.
	 */
	public void doBinding(int bindChannel){
		if(bindChannel == 2){
			AuthorizationFragment weiboFragment = 
					new AuthorizationFragment(2, 1);
			mActivity.getTabHost().pushFragment(weiboFragment,
					true);
		}else if(bindChannel == 1){
			AuthorizationFragment weiboFragment = 
					new AuthorizationFragment(1, 1);
			mActivity.getTabHost().pushFragment(weiboFragment,
					true);
		}
	}
	@Override
	public void onResume() {
		// Runs before super.onResume(), in addition to the call made from createView.
		startBottomQuotation(null);
		super.onResume();
	}
}
