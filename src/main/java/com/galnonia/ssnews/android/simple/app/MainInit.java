/*
 * Sets up the main view group once its layout has a real size. A constructor records the views and
 * maps the head page, start launches a polling thread, and that thread posts to the handler, which
 * sizes the view group, initialises Rc and shows the head page. The thread, handler and public
 * methods share m_pViewGroup, ViewGroupLayout and initRect. SetArg, SetDefault, SuspendRefresh and
 * StartRefresh act on the current view after setup.
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.tool.TztKeyBoardView;

public class MainInit
{
	public boolean m_rootonce=true;
	private int m_nType=0;
	private int m_nTechtype=0;
	LinearLayout ViewGroupLayout;
	initRectThread pInitRectThread;
	CRect initRect;	
	public int m_nHeadPage ;
	public ViewGroupBase m_pViewGroup;
	Rc record;
	private String m_sStockCode;
	
	/**
	 * Base of both public constructors; remaps head pages of 30000 or more, e.g. 30002 becomes
	 * 1003, while unlisted values such as 30006 stay as given.
	 */
	private MainInit(Activity m_pActivity,int action)
	{
		record=Rc.GetIns();
		m_nHeadPage = action;
		Rc.m_pActivity = m_pActivity;
		//是否是紫光界面接口  自定义
		record.m_bUIInterface = true;    //在start()中要用到
		if (m_nHeadPage >= 30000) {
			switch(m_nHeadPage){
				case 30001:
					m_nHeadPage = 1002;
					break;
				case 30002:
					m_nHeadPage = 1003;
					break;
				case 30003:
					m_nHeadPage = 1004;
					break;
				case 30004:
					m_nHeadPage = 1604;
					break;
				case 30005:
					m_nHeadPage = 1605;
					break;
				case 30007:
					m_nHeadPage = 1607;
					break;
			}
		}
		
	}
    /**
     * Only for head pages 1004 and 1604: parses arg as an int and applies it to the current view's
     * canvas; a non-numeric arg throws NumberFormatException.
     */
    public void SetArg(String arg)
    {
    	switch(m_nHeadPage)
    	{
    		case 1004:
    		case 1604:
    		{
    			m_nType = Integer.parseInt(arg);
    			CanvasInterface v=m_pViewGroup.getCanvasInterface(m_pViewGroup.m_vCommView);
    			v.setType(m_nType);
    		}
    		break;
    	}
    }
    
    public void SetDefault(String arg)
    {
    	switch(m_nHeadPage)
    	{
    		case 1004:
    		case 1604:
    		{
    			// For the same two head pages the value is stored as a parameter instead of
    			// applied.
    			Pub.SetParam("PARAM_TECH_TYPE", arg);
    		}
    		break;
    	}
    }
	/**
	 * The activity's content view must already be set; a missing keyboard view leaves
	 * m_vKeyBoardView null and clears m_bHaveKeyBoard.
	 */
	public MainInit(Activity m_pActivity,int layoutid, int viewgroupid, int keyboardviewid, int action)
	{
		this(m_pActivity,action);
        ViewGroupLayout=(LinearLayout)m_pActivity.findViewById(layoutid);
        m_pViewGroup=(ViewGroupBase)m_pActivity.findViewById(viewgroupid);
        m_pViewGroup.m_vKeyBoardView=(TztKeyBoardView)m_pActivity.findViewById(keyboardviewid);
        if (m_pViewGroup.m_vKeyBoardView==null) record.m_bHaveKeyBoard=false;
  	
	}
	
	/**
	 * For callers that already hold the views; no keyboard view is used.
	 */
	public MainInit(Activity m_pActivity,LinearLayout layout, ViewGroupBase v,int action)
	{
		this(m_pActivity,action);
        ViewGroupLayout=layout;
        m_pViewGroup=v;
        record.m_bHaveKeyBoard=false;
		
	}	

	/**
	 * 退出界面，停止进度条和定时器并移除视图
	 * */
    public void ExitUI()
    {
        if (m_pViewGroup!=null) 
        {
        	m_pViewGroup.stopProgressBar();
        	m_pViewGroup.cancelTimer();
        	m_pViewGroup.removeAllViews();
        	// With both fields null, start returns at once, the polling loop breaks and the
        	// handler skips its work.
        	m_pViewGroup = null;
        }
        if (ViewGroupLayout!=null) 
        {
        	ViewGroupLayout.removeAllViews();
        	ViewGroupLayout = null;
        }
    	
    }
    /**
     * 挂起刷新定时器
     * */
    public void SuspendRefresh()
    {
        if (getCanvas()!=null) getCanvas().CancelRefreshTimer();
		// m_pViewGroup must still be set here, so this cannot follow ExitUI.
		m_pViewGroup.stopProgressBar();
    }
    
	/**
	 * Returns the current view if it implements CanvasInterface, else the inner m_pView of a
	 * MyScrollView; any other view gives null.
	 */
	private CanvasInterface getCanvas()
	{
		View v=null;
        if (m_pViewGroup.m_vCommView instanceof CanvasInterface) v=m_pViewGroup.m_vCommView;
        else 
        if (m_pViewGroup.m_vCommView instanceof MyScrollView)
        {
        	v=((MyScrollView)m_pViewGroup.m_vCommView).m_pView;
        }
        return v==null ? null : (CanvasInterface)v;
	}
   /**
    * 恢复刷新定时器
    * */
    public void StartRefresh()
    {
        if (getCanvas() != null)
        {
        	// Issues a fresh request before restarting the timer with Rc's m_nHQRefreshTime.
        	getCanvas().createReq(false);
        	getCanvas().StartRefreshTimer(getCanvas(), record.m_nHQRefreshTime);
        }
    }  	
	
	public void start()
	{	
		// Returns early on missing views or once initRect is set, so the polling thread is started
		// only while setup is pending.
		if (ViewGroupLayout==null || m_pViewGroup==null) return;
		if (initRect!=null) return;
		if(this.m_sStockCode!=null){
			FormBase.m_StockCode=m_sStockCode;
		}
		OnInit();
		pInitRectThread = new initRectThread();
		pInitRectThread.start();
		Rc.getAPNList();
	}
	
	private void OnInit()
	{
		// Unless Rc reports an interface caller or the head page is 2049, the start home page
		// comes from the config.
		if (!Rc.IsInterface() && m_nHeadPage != 2049)
		{
			Pub.m_nStartHomePage = Rc.cfg.m_nHomePage;
		}
		if (record.m_bUIInterface)
		{
		}
	}
	
	class initRectThread extends Thread
    {
		public void run() {
			// 轮询等待布局尺寸就绪后再初始化界面区域
			while(true){
				try{
					synchronized(this){
						if (ViewGroupLayout==null || m_pViewGroup==null)
						{
							break;
						}
						int w=ViewGroupLayout.getWidth();
						int h=ViewGroupLayout.getHeight();
						boolean hasFocus = (record.m_nTopStatusHeight != 0 || record.m_nBottomStatusHeight != 0 || Rc.IsInterface()); //外界调用为true。直接进程
						if (m_pViewGroup.m_pBodyRect==null && w>0 && h>0 && hasFocus)
						{
							initRect=new CRect(0,0,w,h);
							handler.sendMessage(Message.obtain(handler, 0));
							// Registration with Rc happens only when m_bUIInterface is false, as
							// MainActivity sets it after construction.
							if (!record.m_bUIInterface)
							{
								record.setViewGroupBase(m_pViewGroup);
							}
							break;
						}
					}
				}
				catch(Exception e){
					// Exceptions are printed and the loop keeps polling.
					e.printStackTrace();
				}

			}
		}
    };
	public void SetStockCode(String string) {
		this.m_sStockCode=string;
		
	}
    	
    /**
     * Created with the constructing thread's looper, the main thread when built from
     * MainActivity.onCreate; it relies on initRect written by the polling thread before posting.
     */
    public Handler handler = new Handler()
	 {
          @Override
          public void handleMessage(Message msg)
          {
             if (m_pViewGroup!=null){
            	 	record.GetDisplayParam(Rc.m_pActivity, initRect);
          			record.init();
          			// A head page of 0 or less falls back to 2004, and the view group gets a rect
          			// at origin sized like the layout.
          			if (m_nHeadPage<=0) m_nHeadPage=2004; //初始页面
           			m_pViewGroup.setRect(new CRect(0,0,initRect.Width(), initRect.Height()), m_nHeadPage);
           			pInitRectThread=null;
           			Rc.initSysData();
           			
           			// System images load unless QuanShangID is 2900 or Pub.Ico is already set.
           			if(Rc.cfg.QuanShangID!=2900&&Pub.Ico == null){
           				record.initSysImage();
           			}
        			
        			// 除指定券商外，首次进入时在后台保存欢迎图片
        			if(m_rootonce&&Rc.cfg.QuanShangID!=2700&&Rc.cfg.QuanShangID!=1004&&Rc.cfg.QuanShangID!=2300&&
        					Rc.cfg.QuanShangID!=1100&&Rc.cfg.QuanShangID!=1900&&Rc.cfg.QuanShangID!=1600&&
        					Rc.cfg.QuanShangID!=2502&&Rc.cfg.QuanShangID!=2500&&Rc.cfg.QuanShangID!=2900&&
        					Rc.cfg.QuanShangID!=2800){
        				if(m_rootonce){
        					new Thread(new Runnable() {
        						@Override
        						public void run() {
        							Rc.GetIns().saveWelcomeImg();      							
        						}
        					}).start();
        					
        				}
        				// Cleared only inside the branch, so the welcome image is saved at most
        				// once per MainInit.
        				m_rootonce=false;
      				}
           			
           			
             }
          }
	 };
}
