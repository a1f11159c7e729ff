/*
 * Listener contract for indicators following a ViewFlow's switches and scrolls.
 */
package com.galnonia.ssnews.android.simple.tool;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener 
{
	public void setViewFlow(ViewFlow view);
	
	public void onScrolled(int h, int v, int oldh, int oldv);
}
