/*
 * Declares the contract a page object fulfils: creating and initialising its view, taking key,
 * touch, menu and Button click input, repainting and resizing, starting and cancelling a refresh
 * timer, showing dialogs and handling their results, and navigating back. It extends
 * SendReqInterface, and startDialog is one of the methods it redeclares from there.
 */
package com.galnonia.ssnews.android.simple.base;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

public interface CanvasInterface extends SendReqInterface
{
	void onInit();
	void setM_pView(View v);
	View getM_pView();
	/**
	 * Receives the Button that was hit, with its parsed action and text.
	 */
	void onbtnClicked(Button pBButton);
	boolean onCreateOptionsMenu(Menu menu);
    boolean onPrepareOptionsMenu(Menu menu);
    boolean onOptionsItemSelected(MenuItem menu);
    void OpenMarket(int type);
    boolean onKeyDown( int keyCode );
    boolean onKeyUp(int nKeyCode);
    void repaint();
    boolean onTouchEvent(MotionEvent event);
    void setScrollRect();
    void ResizePage(CRect rcNewPage, String sTitle);
    boolean isM_bHaveSending();
    void setM_bHaveSending(boolean m_bHaveSending);
    void CancelRefreshTimer();
    /**
     * Key handling comes in two overloads each: one takes only the key code, the other also the
     * KeyEvent.
     */
    boolean onKeyDown(int keyCode, KeyEvent msg);
    boolean onKeyUp(int keyCode, KeyEvent msg);
    /**
     * Receives the page to refresh as well as the nTime interval; CancelRefreshTimer takes no
     * arguments.
     */
    void StartRefreshTimer(CanvasInterface thisPage, int nTime);
    void setType(int nType);
    void createBackReq(boolean bRemovePage);

	@Override
	void startDialog(int nDialogType, String sTitle, String sContent, int nShowTime);
	void DealDialogAction(int nActionType, int nDialogResultPar);
    View createPage(Activity activity, View pView, int nType, CRect rcNewPage);
    void BackPage();
    void setToolBar();
    int getPageType();
    void setTitle();
    void setToolBar(String[][] itemStrings);
}
