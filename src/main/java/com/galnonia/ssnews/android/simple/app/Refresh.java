/*
 * TimerTask that does one job on its target per tick, chosen by WhatToDo: 0 sends a request when
 * Rc's m_bHQRefresh is set, 1 and 2 repaint, and 3 toggles a PadTitleBar's m_bShowLine and then
 * repaints. Exceptions are logged rather than thrown, which keeps the Timer thread alive.
 */
package com.galnonia.ssnews.android.simple.app;

import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.SendReqInterface;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.ui.PadTitleBar;

import java.util.TimerTask;

public class Refresh extends TimerTask {
	
	private int WhatToDo;

	private int AddSign;
	Object viewbase;

	public Refresh(Object f, int flag, int sign) {
		viewbase = f;
		WhatToDo = flag;
		AddSign = sign;
	}

	@Override
	public void run() {
		try {

			if (viewbase == null)
				this.cancel();

			switch (WhatToDo) {
			case 0:
				if ((viewbase instanceof SendReqInterface) && (Rc.GetIns().m_bHQRefresh))
					((SendReqInterface) viewbase).createReq(true);
				break;
			case 1:
			case 2:
				if(viewbase instanceof CanvasInterface)
					((CanvasInterface) viewbase).repaint();
				break;
				
			case 3:
				((PadTitleBar) viewbase).m_bShowLine = !((PadTitleBar) viewbase).m_bShowLine;
				if(viewbase instanceof CanvasInterface)
					((CanvasInterface) viewbase).repaint();
				break;
			}
		}
		catch (Exception e) {
			 TztLog.e("Refresh", TztLog.getStackTraceString(e));
		}
	}
}
