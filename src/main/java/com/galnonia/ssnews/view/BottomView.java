/*
 * Drives a two-page bottom bar: page 0 for the tab type, page 1 for info, note and quotation types
 * with a two-slot quote line. showBottom picks the page and starts or stops a quotation
 * subscription through Util.tzt, whose id is held in mTztId, with zero meaning none. With no
 * current Secu the request covers two indices, otherwise one stock. Results arrive in tztGetData,
 * which parses them and posts text and colors through the handler.
 */
package com.galnonia.ssnews.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.qsInterface.tztToqsInterface;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.fragment.ConcernFragment;
import com.galnonia.ssnews.fragment.InfoFragment;
import com.galnonia.ssnews.fragment.InfoL2DetailFragment;
import com.galnonia.ssnews.util.Util;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 底栏视图：标签栏、信息操作栏及行情显示
 */
public class BottomView extends ViewFlipper implements tztToqsInterface {
    /**
     * Created with the view; the data callback posts through it so widget updates run on that
     * thread.
     */
    private final Handler mHandler=new Handler();

	private int mTztId;
	private  static DecimalFormat df=new DecimalFormat("0.00");
	/**
	 * Keyed by each parsed row's code column; entries are overwritten by later results and never
	 * removed.
	 */
	HashMap<String, Value> mapQuotation = new HashMap<String, Value>();
	class Value{
		double last;
		double price;
	}

	public static final int BOTTOM_TYPE_TAB = 0;
	public static final int BOTTOM_TYPE_INFO = 1;
	public static final int BOTTOM_TYPE_NOTE = 2;
	public static final int BOTTOM_TYPE_QUOTATION = 3;
	
	private InfoBottomView infoView;	//信息编辑、浏览底栏视图
	private TextView t1, q1, t2, q2;	//横线上的文字
	/**
	 * Maps each header name of the latest index result to its column position; rebuilt on every
	 * result.
	 */
	private HashMap<String, Integer> rows;
	private Secu secu;					//当前股票

	public BottomView(Context context) {
		super(context, null);
	}
	
	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		infoView = (InfoBottomView)findViewById(R.id.info_bottom);
		
		t1 = (TextView)findViewById(R.id.t1);
		t2 = (TextView)findViewById(R.id.t2);
		q1 = (TextView)findViewById(R.id.q1);
		q2 = (TextView)findViewById(R.id.q2);
	}
	
	/**
	 * 显示分享按钮
	 * @param type
	 */
	public void showShareButton(int type){
        infoView.showButton(type); //更新UI状态

	}

	/**
	 * 底栏显示控制
	 * @param bottomType
	 */
	public void showBottom(int bottomType){
		switch (bottomType) {
		case BOTTOM_TYPE_INFO:
			// Only under InfoFragment, ConcernFragment or InfoL2DetailFragment is the line
			// restarted: any running subscription is cancelled and secu cleared so the request
			// asks for the indices.
			this.setDisplayedChild(1);
            infoView.showButton(BOTTOM_TYPE_INFO);
			MainActivity mainActivity = (MainActivity) getContext();
			Fragment current = mainActivity.getTabHost().getCurrentTabSpec().getFragment();
			if(current instanceof InfoFragment 
					|| current instanceof ConcernFragment 
					|| current instanceof InfoL2DetailFragment){//我的资讯，信息详情，我的信息显示大盘指数
				if(mTztId != 0)
					stopQuotation();
				secu = null;
				startQuotation();
			}
			break;
		// The note type falls through and shares the quotation branch.
		case BOTTOM_TYPE_NOTE:;
		case BOTTOM_TYPE_QUOTATION:
			this.setDisplayedChild(1);
            // With no secu nothing is requested; with a running subscription it is cancelled and
            // secu cleared first, so startQuotation then requests the indices rather than the
            // stock.
            if(secu != null){//之前进入的具体个股
                if(mTztId != 0) {
                    stopQuotation();//先停止前一个个股
                    secu = null;//清除之前的个股
                }
                startQuotation();
            }
			infoView.showButton(bottomType);
			break;
		default://停止
			this.setDisplayedChild(0);
			// Any other type shows page 0 and clears the quote texts even when nothing is
			// subscribed.
			stopQuotation();
			break;
		}
	}

	public void startQuotation(Secu secu){
		this.secu = secu;
		startQuotation();
	}

	public void startQuotation(){
		int childId = this.getDisplayedChild();
		// Does nothing on page 0 or while an id is held, so repeated calls never stack
		// subscriptions.
		if(childId > 0 && mTztId == 0){
			if(secu == null)
				mTztId = Util.tzt.tztSetData(20003, "1A0001,2A01#0#30#0#0#0", this);
			else
				mTztId = Util.tzt.tztSetData(20014, secu.getId(), this);
		}
	}

	public void stopQuotation(){
		t1.setText("");
		t2.setText("");
		q1.setText("");
		q2.setText("");
		// Both the id and this receiver are cancelled, and mTztId returns to zero so the next
		// startQuotation can subscribe again.
		if(mTztId != 0){
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
	}

	@Override
	public Activity tztGetActivity() {
		return (Activity)getContext();
	}

	@Override
	public void tztGetData(int id, int errorCode, Object obj) {
		// Results are processed only when errorCode is 1; any other code leaves the line
		// unchanged.
		Util.debug(obj.toString());
		//只处理正确数据
		if(errorCode != 1)
			return;
		
		// A StockData result fills the single-stock layout; anything else is read as a
		// pipe-separated table whose first segment is the header.
		if(obj instanceof StockData){
			final StockData stock = (StockData) obj;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(secu != null){
						t1.setText(secu.getSecuAbbr());
						t2.setText("当前价格");
						q1.setVisibility(View.GONE);
						// A change of "-.-" leaves q2's color as it was; an unparsable value
						// counts as 0 and gets the unchanged color.
						if(!"-.-".equals(stock.getStock_UpDown())){
							double upDown = 0;
							try {
								upDown = Double.valueOf(stock.getStock_UpDown());
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							if(upDown > 0)
								q2.setTextColor(0xffd50000);
							else if(upDown < 0){
								q2.setTextColor(0xff2dd500);
							}else{
								q2.setTextColor(0xffffffff);
							}
						}
						q2.setText(stock.getStock_NewPrice());
					}
				}
			});
			
		}else{
			//返回结果
			String[] quotations = obj.toString().split("\\|");
			//标题数组
			String[] rowarr = quotations[0].split("#");
			//按照标题行将字段名设置进去
			if (rows == null) {
				rows = new HashMap<String, Integer>();
			} else {
				rows.clear();
			}
			int i = 0;
			for (i = 0; i < rowarr.length; i++) {
				rows.put(rowarr[i], i);
			}
			
			// Starts at 1 because index 0 is the header; a row with a missing column or a
			// non-number is skipped and its exception text shown as a message.
			for(i = 1; i < quotations.length; i++){
				try{
					String[] aryQuotation = quotations[i].split("#");
					Value value = new Value();
					// Example: "代码#最新#昨收|1A0001#3000#2990" gives rows {代码=0, 最新=1, 昨收=2} and
					// stores 1A0001 with price 3000 and last 2990, later shown as 3000.00 in the
					// rising color.
					value.last = Double.parseDouble(aryQuotation[rows.get("昨收")]);
					value.price = Double.parseDouble(aryQuotation[rows.get("最新")]);
					mapQuotation.put(aryQuotation[rows.get("代码")], value);
				}catch(Exception e){
					e.printStackTrace();
					Util.showMsg(getContext(), e.toString());
				}
			}

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					q1.setVisibility(View.VISIBLE);
					t1.setText("上证综指");
					t2.setText("深证成指");
					// Only codes 1A0001 and 2A01 are shown, in q1 and q2; a missing code leaves
					// that slot as it was. Price above, below or equal to last each selects its
					// own color.
					Value value = mapQuotation.get("1A0001");
					if(value != null){
						q1.setText(df.format(value.price));
						if(value.price > value.last)
							q1.setTextColor(0xffd50000);
						else if(value.price < value.last)
							q1.setTextColor(0xff2dd500);
						else
							q1.setTextColor(0xffffffff);
					}
					
					value = mapQuotation.get("2A01");
					if(value != null){
						q2.setText(df.format(value.price));
						if(value.price > value.last)
							q2.setTextColor(0xffd50000);
						else if(value.price < value.last)
							q2.setTextColor(0xff2dd500);
						else
							q2.setTextColor(0xffffffff);
					}
				}
			});
		}
	}
}
