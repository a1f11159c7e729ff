/*
 * Builds a settings page that lists server addresses and ports taken from the record's hq, trade
 * and info address objects, and lets the user add or delete entries. initData merges the
 * "&"-separated strings of each link whose Rc.cfg check passes into two lists without repeats.
 * onInit turns those lists into rows, each with a delete control, and ends each block with an edit
 * field and an add button. Adding checks for empty or already-stored input, inserts a row and
 * appends the value to each passing link's string. Deleting refuses values in use, removes the
 * entry from each link's strings and drops the row. Each accepted change ends with
 * record.SaveAddressConfig, so the shared record strings are the state that lasts beyond this
 * page.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Address;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;

import java.util.ArrayList;

/**
 * 增删服务器地址和端口
 *
 */
public class TztServerUpdate extends LayoutBase{
	/**
	 * Vertical list of address rows. After onInit its last child is the row holding m_vEditAdd,
	 * and inserts go just before it, so that row stays last.
	 */
	private LinearLayout m_vLayoutAdd;
	/**
	 * Same layout for ports, ending with the row that holds m_vEditPort.
	 */
	private LinearLayout m_vLayoutPort;
	private TextView     m_vTitleAdd;
	private TextView     m_vTitlePort;
	private Button       m_vBtnAdd;
	private Button		 m_vBtnPort;
	/**
	 * Input fields read by mAddClickListener and cleared by insertAddOrPort once a value is
	 * accepted.
	 */
	private tztEditText    m_vEditAdd;
	private tztEditText    m_vEditPort;
    /**
     * Filled by initData and read only by onInit to build the first rows. Later adds and deletes
     * change the rows and the record strings but not these lists.
     */
    private ArrayList<String> pAyAllAddress = new ArrayList<String>();
    private ArrayList<String> pAyAllPort = new ArrayList<String>();
    
    public TztServerUpdate(Activity activity, View parent,int nPageType, CRect pBodyRect)
	{
		super(activity,parent,pBodyRect,nPageType,false);
		pageInfo.m_nPageType=nPageType;
		pageInfo.m_sTitle="增删地址端口";
		setTitle(pageInfo.m_sTitle,"","");
		// Builds the views at once, so every view field is set when the constructor returns.
		onInit();
	}
	
    @Override
    public void onInit(){
    	
        m_vTitleAdd = newTopTextView("服务器地址");
        m_vTitlePort = newTopTextView("服务器端口");

        m_vBtnAdd=newButton("添加服务器地址", -1,0);
        // The same LayoutParams object is set on both buttons, so they share its margins and any
        // change to it affects both.
        LinearLayout.LayoutParams lParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(record.Dip2Pix(20),  record.Dip2Pix(10), record.Dip2Pix(20), 0);
        m_vBtnAdd.setLayoutParams(lParams);
        m_vBtnPort=newButton("添加服务器端口",-1,0);
        m_vBtnPort.setLayoutParams(lParams);
        // Both add buttons share one listener, which tells them apart by identity.
        m_vBtnPort.setOnClickListener(mAddClickListener);
        m_vBtnAdd.setOnClickListener(mAddClickListener);
        // initData must run before the lists are built, because the rows below come from its
        // lists.
        initData();
        {
        	// Rows are added in list order, and AddLayoutItem gives the header background only
        	// while the layout is empty, so the first address gets it.
        	m_vLayoutAdd = newLinearLayout(0, 0);
        	m_vLayoutAdd.setOrientation(LinearLayout.VERTICAL);
            for(int i = 0; i < pAyAllAddress.size(); i++)
            {
                // A position of -1 appends the row; the "H" prefix marks it as an address row for
                // the delete listener.
                AddLayoutItem("H", pAyAllAddress.get(i).toString(), -1);
            }
            LinearLayout mainll=new LinearLayout(getContext());
            mainll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mainll.setOrientation(LinearLayout.HORIZONTAL);
            m_vEditAdd = newEditText("增加服务器地址",LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mainll.addView(m_vEditAdd);
            m_vLayoutAdd.addView(mainll);
        }

    	// 服务器端口
        {
        	m_vLayoutPort = newLinearLayout(0, 0);   
        	m_vLayoutPort.setOrientation(LinearLayout.VERTICAL);
            for(int i = 0; i < pAyAllPort.size(); i++)
            {
                // The "P" prefix marks a port row, which the delete listener maps to nKind 1.
                AddLayoutItem("P", pAyAllPort.get(i).toString(), -1);
            }
            LinearLayout mainll=new LinearLayout(getContext());
            mainll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mainll.setOrientation(LinearLayout.HORIZONTAL);
            m_vEditPort = newEditText("增加服务器端口",LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mainll.addView(m_vEditPort);
            m_vLayoutPort.addView(mainll);
        }

        // The order on the page is title, list, then add button, first for addresses and then for
        // ports.
        addView(m_vTitleAdd);
        addView(m_vLayoutAdd);
        addView(m_vBtnAdd);
        
        addView(m_vTitlePort);
        addView(m_vLayoutPort);
        addView(m_vBtnPort);

    }
    
    @Override
    public void initData(){
        // Without an hq record, nothing is collected and the lists keep what they held, which is
        // empty on the first call.
        if (record.m_pHqAddress == null)
        {
            return;
        }

        // Clearing first makes a repeated call rebuild both lists instead of appending to them.
        if (pAyAllPort.size() > 0)
        {
            pAyAllPort.clear();
        }

        String strAllAdd = "";  //all地址,使用split('&')分割
        String strAllPort = "";  //all端口,使用split('&')分割

        if (pAyAllAddress.size() > 0)
        {
            pAyAllAddress.clear();
        }

        if (Rc.cfg.hasHqLink())
        {
            // The port strings of all links are joined before splitting, so each must end with
            // "&". For example, "80" followed by "443&" would join to "80443&", while "80&443&"
            // splits into two ports. The added "&" is also written back into the record.
            if (!record.m_pHqAddress.m_sHolePort.endsWith("&"))
            {
                record.m_pHqAddress.m_sHolePort += "&";
            }

            // The link's current port goes in before any listed port, so current ports head the
            // list; the same port from another link is kept once.
            if (!pAyAllPort.contains(record.m_pHqAddress.m_nPort+""))
            {
                pAyAllPort.add(record.m_pHqAddress.m_nPort+"");
            }

            // Address strings are joined as they are and split on "&" below.
            strAllAdd += record.m_pHqAddress.m_sHoleAddress;
            strAllPort += record.m_pHqAddress.m_sHolePort;
        }

        if (Rc.cfg.hasTradeLink())
        {
            if (!record.m_pTradeAddress.m_sHolePort.endsWith("&"))
            {
                record.m_pTradeAddress.m_sHolePort += "&";
            }

            if (!pAyAllPort.contains(record.m_pTradeAddress.m_nPort+""))
            {
                pAyAllPort.add(record.m_pTradeAddress.m_nPort+"");
            }

            strAllAdd += record.m_pTradeAddress.m_sHoleAddress;
            strAllPort += record.m_pTradeAddress.m_sHolePort;
        }

        if (Rc.cfg.hasInfoLink())
        {
            if (!record.m_pInfoAddress.m_sHolePort.endsWith("&"))
            {
                record.m_pInfoAddress.m_sHolePort+= "&";
            }
            
            if (!pAyAllPort.contains(record.m_pInfoAddress.m_nPort+""))
            {
            	pAyAllPort.add(record.m_pInfoAddress.m_nPort+"");
            }

            strAllAdd += record.m_pInfoAddress.m_sHoleAddress;
            strAllPort += record.m_pInfoAddress.m_sHolePort;
        }
        // Pieces that Pub.IsStringEmpty reports empty are skipped, and repeats are kept once in
        // first-seen order, so pieces a, b, b, c give a, b, c.
        String[] strAllAddress = Pub.split(strAllAdd, "&");
        if(strAllAddress != null && strAllAddress.length > 0)
        {
            for(int i = 0; i < strAllAddress.length; i++)
            {
                String strData = strAllAddress[i];
                if(!Pub.IsStringEmpty(strData) && !pAyAllAddress.contains(strData))
                {
                	pAyAllAddress.add(strData);
                }
            }
        }
        // Listed ports follow the current ports already in pAyAllPort, again without repeats.
        String[] strAllPorts = Pub.split(strAllPort, "&");
        if(strAllPorts != null && strAllPorts.length > 0)
        {
            for (int i = 0; i < strAllPorts.length; i++)
            {
                String strData = strAllPorts[i];
                if(!Pub.IsStringEmpty(strData) && !pAyAllPort.contains(strData))
                {
                	pAyAllPort.add(strData);
                }
            }
        }
    }
    
    /**
     * Builds one row: the value text, which takes the remaining width, and a "删除" delete control
     * on the right. The row's tag is design plus the value, for example "P8080", and the delete
     * control's tag is the row, which is how mButtonClickListener finds both. design must be "H"
     * or "P"; any other letter builds the row but adds it to neither layout. A negative nPos
     * appends; otherwise the row is inserted at that index.
     */
    private void AddLayoutItem(String design, String vStr, int nPos)  
    {
    	LinearLayout _lItem=new LinearLayout(getContext());
    	_lItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	_lItem.setOrientation(LinearLayout.HORIZONTAL);
    	_lItem.setTag(design+vStr);
    	
    	 TextView _ImgBtn=new TextView(getContext());
    	 _ImgBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	 _ImgBtn.setTag(_lItem);
         _ImgBtn.setOnClickListener(mButtonClickListener);
         _ImgBtn.setPadding(0, 0, record.Dip2Pix(18), 0);
         _ImgBtn.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_infoclose"));
         _ImgBtn.setText("删除");
         _ImgBtn.setTextColor(0xffffffff);
    	 
    	 TextView _Tv=new TextView(getContext());
    	 // Width 0 with weight 1 lets the text take the space left beside the delete control.
    	 LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(0,record.Dip2Pix(40));
    	 llp.weight=1;
    	 _Tv.setLayoutParams(llp);
    	 _Tv.setPadding(record.Dip2Pix(10), 0, 0, 0);
    	 _Tv.setText(vStr);
    	
    	 _lItem.addView(_Tv);
    	 _lItem.addView(_ImgBtn);
    	
        // 服务器地址
        if(design.equals("H"))
        {
        	// The first row in an empty layout gets the header background and every later row gets
        	// the center one.
        	if(m_vLayoutAdd.getChildCount() == 0){
        		_lItem.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzttablegroupcellheader"));
        	}else{
        		_lItem.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzttablegroupcellcenter"));
        	}
            if (nPos >= 0)
            {
                m_vLayoutAdd.addView(_lItem, nPos);
            }
            else
            {
            	m_vLayoutAdd.addView(_lItem);
            }
        }
        // 服务器端口
        else if(design.equals("P"))
        {
        	if(m_vLayoutPort.getChildCount() == 0){
        		_lItem.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzttablegroupcellheader"));
        	}else{
        		_lItem.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzttablegroupcellcenter"));
        	}
            if (nPos >= 0)
            {
            	m_vLayoutPort.addView(_lItem, nPos);
            }
            else
            {
            	m_vLayoutPort.addView(_lItem);
            }
        }
        
    }
    
    private View.OnClickListener mAddClickListener=new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v!=null){
				// Each button submits its own edit field's current text.
				if(v==m_vBtnAdd)
					insertAddOrPort(m_vEditAdd,m_vEditAdd.getText().toString());
				if(v==m_vBtnPort)
					insertAddOrPort(m_vEditPort,m_vEditPort.getText().toString());
			}
		}
	};
    private View.OnClickListener mButtonClickListener=new  View.OnClickListener() {
    	// delStr and nKind belong to the listener object and keep the last parsed values between
    	// clicks.
    	String delStr="";
    	int nKind=0;
		@Override
		public void onClick(View v) {
			 // The delete control's tag is its row, set in AddLayoutItem; the row's own tag is the
			 // prefix letter followed by the value.
			 View pLine=(View)v.getTag();
			 if(pLine!=null && pLine instanceof LinearLayout){
				Object obj= pLine.getTag();
				if(obj!=null && obj instanceof String){
					String tag=(String)obj;
			    	 // A tag of one character or less carries no value after the prefix.
			    	 if(tag.length()<=1){
			    		 return;
			    	 }
			    	 if(tag.startsWith("H")){
			    		 nKind=0;
			    	 }
			    	 else if(tag.startsWith("P")){
			    		 nKind=1;
			    	 }
			    	 else return;
			    	 // Drops the one-letter prefix, so "P8080" gives "8080" with nKind 1, and "H"
			    	 // tags give nKind 0.
			    	 delStr=pLine.getTag().toString().substring(1);
				}
				// The row and the stored entries are removed only when no link is using the value.
				if(OnCanDelConfig(delStr,nKind)){
					OndelConfig(delStr,nKind,pLine);
				}
			 }
			 
		}
	};
    
		/**
		 * For addresses (nKind 0) removes the value from both the common and the hole address
		 * strings of each link whose Rc.cfg check passes; for ports (nKind 1) only from the hole
		 * port strings. The row is then removed from the matching layout, and the config is saved
		 * whether or not any string held the value.
		 */
		void OndelConfig(String strValue, int nKind,View removeView)
        {
            if (nKind == 0)
            {
                if (Rc.cfg.hasHqLink())
                {
                    // indexOf is only a substring test that skips needless rebuilds;
                    // removeListEntry drops exact entries only, so "1" found inside "10&" leaves
                    // "10&" unchanged.
                    int nCommPos = record.m_pHqAddress.m_sCommAddress.indexOf(strValue);  //记录公共地址索引
                    int nHolePos = record.m_pHqAddress.m_sHoleAddress.indexOf(strValue);  //记录洞地址索引

                    if (nCommPos >= 0)
                    {
                        // removeListEntry drops every entry equal to the value, together with its
                        // "&" separator. For example, with "a&b&" and a value of "a", the result
                        // is "b&".
                        record.m_pHqAddress.m_sCommAddress = removeListEntry(record.m_pHqAddress.m_sCommAddress, strValue);
                    }
                    if (nHolePos >= 0)
                    {
                        record.m_pHqAddress.m_sHoleAddress = removeListEntry(record.m_pHqAddress.m_sHoleAddress, strValue);
                    }
                }

                if (Rc.cfg.hasInfoLink())
                {
                    int nCommPos = record.m_pInfoAddress.m_sCommAddress.indexOf(strValue);  //记录公共地址索引
                    int nHolePos = record.m_pInfoAddress.m_sHoleAddress.indexOf(strValue);  //记录洞地址索引

                    if (nCommPos >= 0)
                    {
                        record.m_pInfoAddress.m_sCommAddress = removeListEntry(record.m_pInfoAddress.m_sCommAddress, strValue);
                    }
                    if (nHolePos >= 0)
                    {
                        record.m_pInfoAddress.m_sHoleAddress = removeListEntry(record.m_pInfoAddress.m_sHoleAddress, strValue);
                    }
                }

                if (Rc.cfg.hasTradeLink())
                {
                    int nCommPos = record.m_pTradeAddress.m_sCommAddress.indexOf(strValue);  //记录公共地址索引
                    int nHolePos = record.m_pTradeAddress.m_sHoleAddress.indexOf(strValue);  //记录洞地址索引

                    if (nCommPos >= 0)
                    {
                        record.m_pTradeAddress.m_sCommAddress = removeListEntry(record.m_pTradeAddress.m_sCommAddress, strValue);
                    }
                    if (nHolePos >= 0)
                    {
                    	record.m_pTradeAddress.m_sHoleAddress = removeListEntry(record.m_pTradeAddress.m_sHoleAddress, strValue);
                    }
                }
                m_vLayoutAdd.removeView(removeView);
            }
            else if (nKind == 1)
            {

                if (Rc.cfg.hasHqLink())
                {
                    // Ports are kept only in the hole port strings, so there is no common string
                    // to update here.
                    int nCommPos = record.m_pHqAddress.m_sHolePort.indexOf(strValue);
                    if (nCommPos >= 0)
                    {
                        record.m_pHqAddress.m_sHolePort = removeListEntry(record.m_pHqAddress.m_sHolePort, strValue);
                    } 
                }

                if (Rc.cfg.hasInfoLink())
                {
                    int nCommPos = record.m_pInfoAddress.m_sHolePort.indexOf(strValue);
                    if (nCommPos >= 0)
                    {
                        record.m_pInfoAddress.m_sHolePort = removeListEntry(record.m_pInfoAddress.m_sHolePort, strValue);
                    }
                }

                if (Rc.cfg.hasTradeLink())
                {
                    int nCommPos = record.m_pTradeAddress.m_sHolePort.indexOf(strValue);
                    if (nCommPos >= 0)
                    {
                        record.m_pTradeAddress.m_sHolePort = removeListEntry(record.m_pTradeAddress.m_sHolePort, strValue);
                    }
                }
                m_vLayoutPort.removeView(removeView);
            }
            
            // Saving runs for either kind, and also for any other nKind, where nothing else has
            // changed.
            record.SaveAddressConfig();
        }
		
		/**
		 * Returns false for an empty value or a value in use: an address equal to a link's
		 * m_CurrAddress or m_sQZAddress, or a port equal to a link's m_nPort as text. The in-use
		 * cases also show a dialog. Links are checked in hq, trade, info order and the first match
		 * ends the check; any other nKind passes.
		 */
		boolean OnCanDelConfig(String strValue, int nKind)
        {
            if (strValue.length() > 0)
            {
                if (nKind == 0)
                {
                    if (Rc.cfg.hasHqLink() && record.m_pHqAddress != null)
                    {
                        if (record.m_pHqAddress.m_CurrAddress.compareTo(strValue) == 0 || record.m_pHqAddress.m_sQZAddress.compareTo(strValue) == 0)
                        {
                            startDialog(941,"提示信息", "服务器" + strValue + "正在使用,不允许删除!",3);
                            return false;
                        }
                    }
                    if (Rc.cfg.hasTradeLink() && record.m_pTradeAddress != null)
                    {
                        if (record.m_pTradeAddress.m_CurrAddress.compareTo(strValue) == 0 || record.m_pTradeAddress.m_sQZAddress.compareTo(strValue) == 0)
                        {
                        	startDialog(941,"提示信息", "服务器" + strValue + "正在使用,不允许删除!",3);
                            return false;
                        }
                    }

                    if (Rc.cfg.hasInfoLink() && record.m_pInfoAddress != null)
                    {
                        if (record.m_pInfoAddress.m_CurrAddress.compareTo(strValue) == 0 || record.m_pInfoAddress.m_sQZAddress.compareTo(strValue) == 0)
                        {
                        	startDialog(941,"提示信息", "服务器" + strValue + "正在使用,不允许删除!",3);
                            return false;
                        }
                    }  
                }
                else if (nKind == 1)
                {
                    if (Rc.cfg.hasHqLink() && record.m_pHqAddress != null)
                    {
                        // The port is compared as text, so m_nPort 8080 matches "8080" but not
                        // "08080".
                        if ((record.m_pHqAddress.m_nPort+"").compareTo(strValue) == 0)
                        {
                        	startDialog(941,"提示信息", "端口" + strValue + "正在使用,不允许删除!",3);
                            return false;
                        }
                    }
                    if (Rc.cfg.hasTradeLink() && record.m_pTradeAddress != null)
                    {
                        if ((record.m_pTradeAddress.m_nPort+"").compareTo(strValue) == 0)
                        {
                        	 startDialog(941,"提示信息", "端口" + strValue + "正在使用,不允许删除!",3);
                            return false;
                        }
                    } 
                    if (Rc.cfg.hasInfoLink() && record.m_pInfoAddress != null)
                    {
                        if ((record.m_pInfoAddress.m_nPort+"").compareTo(strValue) == 0)
                        {
                        	 startDialog(941,"提示信息", "端口" + strValue + "正在使用,不允许删除!",3);
                            return false;
                        }
                    }
                }
                return true;
            }
            // An empty value is refused without a dialog.
            return false;
        }
    
    /**
     * Returns the "&"-separated list without any entry equal to strValue.
     */
    private static String removeListEntry(String strList, String strValue)
    {
        // The -1 limit keeps empty pieces, including the one after a trailing "&", so that
        // separator survives. Only "&" between kept pieces is written, so "a&&b" without "a" gives
        // "&b", and a value that matches nothing returns the list unchanged.
        String[] ayItem = strList.split("&", -1);
        StringBuilder sb = new StringBuilder();
        boolean bFirst = true;
        for (int i = 0; i < ayItem.length; i++)
        {
            if (ayItem[i].equals(strValue))
                continue;
            if (!bFirst)
                sb.append("&");
            sb.append(ayItem[i]);
            bFirst = false;
        }
        return sb.toString();
    }

    /**
     * The passed edit field picks the kind; any other field does nothing. Once onCheckInsertValue
     * accepts the value, the field is cleared, a row is inserted and the value plus "&" is
     * appended to the hole string of each link whose check passes and whose record is not null,
     * then the config is saved.
     */
    public void insertAddOrPort(tztEditText editTxt,String strValue)
    {
        if(editTxt == m_vEditAdd)
        {
            if (onCheckInsertValue(strValue, 0))
            {
            	m_vEditAdd.setText("");
            	// getChildCount() - 1 is the index of the edit row, so the new row goes just above
            	// it. For example, with two address rows and the edit row the count is 3 and the
            	// new row takes index 2. The layout is never empty here, so the row gets the
            	// center background.
            	AddLayoutItem("H", strValue, m_vLayoutAdd.getChildCount() - 1);

                if (Rc.cfg.hasHqLink() && record.m_pHqAddress != null)
                {
                	// The trailing "&" matches the format initData gives the port strings, so the
                	// next value appends as a separate entry.
                	record.m_pHqAddress.m_sHoleAddress += strValue + "&";
                }
                if (Rc.cfg.hasTradeLink() && record.m_pTradeAddress != null)
                {
                	record.m_pTradeAddress.m_sHoleAddress += strValue + "&";
                }
                if (Rc.cfg.hasInfoLink() && record.m_pInfoAddress != null)
                {
                	record.m_pInfoAddress.m_sHoleAddress += strValue + "&";
                }
              
                record.SaveAddressConfig();
            }
        }
        else if(editTxt == m_vEditPort)
        {
            if(onCheckInsertValue(strValue, 1))
            {
            	m_vEditPort.setText("");
            	// As for addresses, the port row lands just above the edit row.
            	AddLayoutItem("P", strValue, m_vLayoutPort.getChildCount() - 1);
                if (Rc.cfg.hasHqLink() && record.m_pHqAddress != null)
                {
                	record.m_pHqAddress.m_sHolePort += strValue + "&";
                }

                if (Rc.cfg.hasTradeLink() && record.m_pTradeAddress != null)
                {
                	record.m_pTradeAddress.m_sHolePort += strValue + "&";
                }

                if (Rc.cfg.hasInfoLink() && record.m_pInfoAddress != null)
                {
                	record.m_pInfoAddress.m_sHolePort += strValue + "&";
                }
                record.SaveAddressConfig();
            }
        }
    }
    /**
     * Rejects an empty value and any value already stored as a whole entry in a checked link's
     * hole string, each with a dialog. Only the hole strings are searched, not the common address
     * strings. For any other nKind, every non-empty value is accepted.
     */
    private boolean onCheckInsertValue(String strValue, int nKind)
    {
        if (strValue.length() <= 0)
        {
        	startDialog(941,"提示信息", "不能为空!",3);
            return false;
        }
        if (nKind == 0)
        {
            if (Rc.cfg.hasHqLink() && record.m_pHqAddress != null)
            {
                // Both sides are wrapped in "&", so only a whole stored entry counts as already
                // present. For example, "80" is not found in "8080&".
                if (0 <= ("&" + record.m_pHqAddress.m_sHoleAddress + "&").indexOf("&" + strValue + "&"))
                {
                    startDialog(941,"提示信息", "服务器" + strValue + "已经存在!",3);
                    return false;
                }
            }
            if (Rc.cfg.hasTradeLink() && record.m_pTradeAddress != null)
            {
                if (0 <= ("&" + record.m_pTradeAddress.m_sHoleAddress + "&").indexOf("&" + strValue + "&"))
                {
                	startDialog(941,"提示信息", "服务器" + strValue + "已经存在!",3);
                    return false;
                }
            }
            if (Rc.cfg.hasInfoLink() && record.m_pInfoAddress != null)
            {
                if (0 <= ("&" + record.m_pInfoAddress.m_sHoleAddress + "&").indexOf("&" + strValue + "&"))
                {
                	startDialog(941,"提示信息", "服务器" + strValue + "已经存在!",3);
                    return false;
                }
            }
        }
        else if (nKind == 1)
        {
            if (Rc.cfg.hasHqLink() && record.m_pHqAddress != null)
            {
                // The same whole-entry test as for addresses, here run on the hole port strings.
                if (0 <= ("&" + record.m_pHqAddress.m_sHolePort + "&").indexOf("&" + strValue + "&"))
                {
                	startDialog(941,"提示信息", "端口" + strValue + "已经存在!",3);
                    return false;
                }
            }
            if (Rc.cfg.hasTradeLink() && record.m_pTradeAddress != null)
            {
                if (0 <=  ("&" + record.m_pTradeAddress.m_sHolePort + "&").indexOf("&" + strValue + "&"))
                {
                	startDialog(941,"提示信息", "端口" + strValue + "已经存在!",3);
                    return false;
                }
            }
            if (Rc.cfg.hasInfoLink() && record.m_pInfoAddress != null)
            {
                if (0 <=  ("&" + record.m_pInfoAddress.m_sHolePort + "&").indexOf("&" + strValue + "&"))
                {
                	startDialog(941,"提示信息", "端口" + strValue + "已经存在!",3);
                    return false;
                }
            }
        }
        return true;
    }
}
