/*
 * Builds and shows Android dialogs for a caller's view, then turns the user's choice back into a
 * call on that view. The constructors cover the cases: a plain message with preset buttons, a
 * share form, a scrolling notice with stock buttons, a list, a single-choice list, and number or
 * time-range input. Button taps go through mYesClick, mNoClick or mCancelClick into onDialogClick,
 * which routes on m_nAction and the button pressed. The routes either call the view's
 * setValueFormDialog or DealDialogAction, or reset FormBase's stock fields and open a stock page.
 * showDialog pages through the queued title, message and stock-code vectors and keeps the dialog
 * open between pages by flipping the Dialog mShowing flag through reflection.
 */
package com.galnonia.ssnews.android.simple.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.layout.InfoCenterSetting;
import com.galnonia.ssnews.android.simple.layout.JYBuyOrSell;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Each instance backs one dialog, and the constructor used decides which fields are filled;
 * onDialogClick runs at most once per instance because of m_bDismissed.
 */
public class MyDialog {
	/**
	 * Time boxes for start and end in the 931 input dialog; each shows its value via formatInTime
	 * and opens a 24-hour TimePickerDialog when tapped.
	 */
	TextView pTextView;
	TextView pTextView2;
	/**
	 * Start and end times stay 0 unless the 931 input dialog parses sDefValue or a time picker
	 * sets them; onDialogClick reads all four when OK is pressed for action 931.
	 */
	int starthour=0;
	int startmin=0;
	int endhour=0;
	int endmin=0;
	
	/**
	 * Caller's view that receives the result; several routes cast it to a concrete class chosen by
	 * the action code, so the caller must pass a matching type.
	 */
	View view;
	/**
	 * Text box shared by the share dialog and the 929/942 input dialogs; onDialogClick reads it
	 * for actions 942 and 943.
	 */
	EditText pEditText;
	EditText pEditText2;
	TextView pTextView3;
	TextView pTextView4;

	/**
	 * ActionDlg_* values are the DlgAction argument of onDialogClick; the Dialog_Type_* values
	 * below pick the button set in the first constructor (YesNo 0, Yes 1, No 2, Cancle 3,
	 * AgreeOrDisAgree 4).
	 */
	public static final int ActionDlg_Yes = 0;
	/** 选择对话框 - 否 */
	public static final int ActionDlg_No = 1;
	/** 选择对话框 - 取消 */
	public static final int ActionDlg_Cancle = 2;

	/** 是--否对话框类型 */
	public static final int Dialog_Type_YesNo = 0x00;
	/** 是对话框 */
	public static final int Dialog_Type_Yes = (Dialog_Type_YesNo + 1);
	/** 否对话框 */
	public static final int Dialog_Type_No = (Dialog_Type_YesNo + 2);
	/** 是--取消对话框 */
	public static final int Dialog_Type_Cancle = (Dialog_Type_YesNo + 3);
	/** 同意--不同意对话框 */
	public static final int Dialog_Type_AgreeOrDisAgree = (Dialog_Type_YesNo + 4);

	public int m_nBtnType;
	
	/**
	 * Caller-supplied action code; it picks the branch in onDialogClick and is handed back to the
	 * view in DealDialogAction or setValueFormDialog.
	 */
	int m_nAction;
	
	/**
	 * Set on the first pass through onDialogClick so that any later call, such as the 1158 dismiss
	 * listener firing after a button tap, returns at once.
	 */
	boolean m_bDismissed = false;
	/**
	 * Holds the AlertDialog from the first, scrolling and paging paths; showValue and the
	 * stock-code tap handler in showDialog require it to be set.
	 */
	AlertDialog alertDialog;
	Dialog Dialog;
	/**
	 * Raw share message; the share OK button and action 943 append the remark to it before passing
	 * it to JYBuyOrSell.
	 */
	String m_Str;
	CheckBox pCheckBox2;
	CheckBox pCheckBox1;
	/**
	 * Handler for the "上一条" button: steps one message back, wrapping from the first to the last.
	 */
	private DialogInterface.OnClickListener before = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With three messages, index 1 becomes 0, which is below 1, so it wraps to 3.
			m_nIndex--;
			if (m_nIndex < 1) {
				m_nIndex = m_vMessage.size();
			}
			// 通过反射修改mShowing，使对话框点击按钮后不关闭
			try {
				// mShowing is declared on Dialog, the superclass of AlertDialog, which is why
				// getSuperclass is used; if reflection throws, the error is logged and the dialog
				// closes as usual.
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
			
			}
			catch (Exception e) {
				TztLog.e("error", TztLog.getStackTraceString(e));
			}
			// Redraws the title and text for the new m_nIndex in the same open dialog.
			showValue();
		}
	};

	/**
	 * Handler for the "下一条" button: steps one message forward and wraps from the last back to the
	 * first.
	 */
	private DialogInterface.OnClickListener next = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(final DialogInterface dialog, int which) {
			m_nIndex++;
			// With three messages, index 3 becomes 4, which is above the size, so it wraps to 1.
			if (m_nIndex > m_vMessage.size()) {
				m_nIndex = 1;
			}
			// 通过反射修改mShowing，使对话框点击按钮后不关闭
			try {
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
			
			}
			catch (Exception e) {
				TztLog.e("error", TztLog.getStackTraceString(e));
			}

			showValue();
		}
	};

	/**
	 * Handler for the "关闭" button in showDialog: sets mShowing back to true so the cancel really
	 * closes, and clears the queued messages.
	 */
	private DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 恢复mShowing，使对话框可以关闭
			try {
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
			// Empties all three vectors and sets m_nIndex to -1; it runs inside the try, so a
			// reflection failure skips the clearing.
			removeAll();
			}
			catch (Exception e) {
				TztLog.e("error", TztLog.getStackTraceString(e));
			}
			// cancel only takes effect now that mShowing is true again.
			dialog.cancel();
		}

	};

	/**
	 * Public error details; only m_sErrorStockCode is read here, by the 932/944 routes.
	 */
	public String m_sErrorTitle;
	public String m_sErrorContent;
	public String m_sErrorStockCode;
	public int m_sErrorType;
	private TextView m_pTextView;
	/**
	 * 1-based position in the message vectors, so element access uses m_nIndex - 1.
	 */
	private int m_nIndex;
	/**
	 * Parallel vectors: entry i of m_vMessage, m_vTitle and m_vStockCode describe the same item,
	 * and showValue and the stock tap rely on equal lengths.
	 */
	private Vector<String> m_vMessage = new Vector<String>();
	private Vector<String> m_vTitle = new Vector<String>();
	private Vector<String> m_vStockCode = new Vector<String>();
	/**
	 * Plain message dialog; the button set comes from nBtnType and every button ends in
	 * onDialogClick.
	 */
	public MyDialog(Context context, View view, int nAction, String sTitle, String sMessage, int nBtnType) {
		try {

			// A message that is empty after trimming shows nothing; a null message or title throws
			// inside the try and is only logged.
			if (!Pub.IsStringEmpty(sMessage.trim())) {
				this.view = view;
				m_nAction = nAction;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				if (Pub.IsStringEmpty(sTitle.trim()))
					sTitle = "提示信息";
				builder.setTitle(sTitle);
				builder.setMessage(sMessage);
				// 设置按钮
				switch (nBtnType) {
				// Positive buttons map to ActionDlg_Yes and neutral buttons to ActionDlg_Cancle;
				// an nBtnType that matches no case, such as -1, leaves the dialog with no buttons.
				case Dialog_Type_Yes:
					builder.setPositiveButton("确定", mYesClick);
					break;
				case Dialog_Type_Cancle:
					builder.setNeutralButton("关闭", mCancelClick);
					break;
				case Dialog_Type_YesNo:
					builder.setPositiveButton("确定", mYesClick);
					builder.setNeutralButton("取消", mCancelClick);
					break;
				case Dialog_Type_AgreeOrDisAgree:
					builder.setPositiveButton("同意", mYesClick);
					builder.setNeutralButton("不同意", mCancelClick);
					break;
				case Dialog_Type_No:
					builder.setNeutralButton("返回", mCancelClick);
					break;

				}
				alertDialog = builder.create();
				alertDialog.show();
				// For action 1158, closing the dialog in any way counts as Yes. If the user
				// already tapped a button, m_bDismissed is set and the dismiss call is ignored.
				if (nAction == 1158) {		
					alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							onDialogClick(null, ActionDlg_Yes);
						}

					});
				}
			}

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));

		}
	}
	/**
	 * Share form: shows fields from sMessage, lets the user opt into sharing and add a remark, and
	 * sends the extended message to the view, which must be a JYBuyOrSell.
	 */
	public MyDialog(Context context, View view, int nAction, String sTitle, String sMessage, int nBtnType,String Str) {
			try {

				if (!Pub.IsStringEmpty(sMessage.trim())) {
					this.view = view;
					m_nAction = nAction;
					
					// A plain Dialog built on Rc.m_pActivity rather than the passed context; a
					// touch outside cancels it without calling the OK handler.
					Dialog = new Dialog(Rc.m_pActivity,0);
					Dialog.setCanceledOnTouchOutside(true);		
					Dialog.setTitle(sTitle);					
					m_Str = sMessage;
					
					// Reads the "errorMsg" and "sharelable" entries out of the message string with
					// GetStringByName; they fill the first and third rows.
					String usccinfo = Rc.GetIns().GetStringByName(m_Str, "errorMsg");
					String wtinfo = Rc.GetIns().GetStringByName(m_Str, "sharelable");
					
					Date date = new Date();
			        // Pattern yields year, month and day with Chinese unit characters, then
			        // 24-hour time; the row labelled "分享内容" shows this timestamp.
			        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			        String datetime = formatter.format(date);    
				
					// The view must be a LayoutBase for its padding, fonts and newTextView; if it
					// is not, the cast throws, the error is logged and no dialog appears.
					LayoutBase lb = (LayoutBase)view;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
					// One params object is shared by the label rows and remark box: with
					// m_nBorderPadding 5, margins are 10 left, top and right and 5 at the bottom.
					lp.setMargins((lb.m_nBorderPadding) * 2,
							(lb.m_nBorderPadding) * 2,
							(lb.m_nBorderPadding) * 2,
							lb.m_nBorderPadding);
					
					
					LinearLayout pLayout = new LinearLayout(Rc.m_pActivity);
					pLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
					
					pLayout.setGravity(Gravity.CENTER);
					pLayout.setOrientation(LinearLayout.VERTICAL);
					
					LinearLayout pLayoutGRAYLine = new LinearLayout(Rc.m_pActivity);
					pLayoutGRAYLine.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
					pLayoutGRAYLine.setPadding(0,
							(lb.m_nBorderPadding),
							0, (lb.m_nBorderPadding) * 2);
					pLayoutGRAYLine.setBackgroundResource(Pub.getDrawabelID(Rc.m_pActivity, "tzt_listview_divider"));
					pLayout.addView(pLayoutGRAYLine);
					
					LinearLayout pLayoutLable1 = new LinearLayout(Rc.m_pActivity);
					pLayoutLable1.setLayoutParams(lp);
					pLayoutLable1.setOrientation(LinearLayout.HORIZONTAL);
					pLayoutLable1.setGravity(Gravity.LEFT);
					
					TextView pText1 = lb.newTextView("委托号", -1,
							lb.record.m_nMainFont,
							Rc.GetIns().Dip2Pix(70),0);
					pText1.setGravity(Gravity.LEFT);
					pText1.setTextColor(Pub.UpPriceColor);
					pLayoutLable1.addView(pText1);
					
					TextView pText2 = lb.newTextView(usccinfo, -1,
							lb.record.m_nMainFont,
							-2,0);
					pText2.setPadding(0, 0, lb.record.Dip2Pix(10), 0);
					pText2.setGravity(Gravity.LEFT);
					pText2.setSingleLine(false);
					pLayoutLable1.addView(pText2);
					pLayout.addView(pLayoutLable1);
					
					
					LinearLayout pLayoutLable2 = new LinearLayout(Rc.m_pActivity);
					pLayoutLable2.setLayoutParams(lp);
					pLayoutLable2.setOrientation(LinearLayout.HORIZONTAL);
					pLayoutLable2.setGravity(Gravity.LEFT);
					
					TextView pText3 = lb.newTextView("分享内容", -1,
							lb.record.m_nMainFont,
							Rc.GetIns().Dip2Pix(75),0);
					pText3.setGravity(Gravity.LEFT);
					pText3.setTextColor(Pub.UpPriceColor);
					pLayoutLable2.addView(pText3);
					
					TextView pText4 = lb.newTextView(datetime, -1,
							lb.record.m_nMainFont,
							-2,0);
					pText4.setPadding(0, 0, lb.record.Dip2Pix(10), 0);
					pText4.setGravity(Gravity.LEFT);
					pText4.setSingleLine(false);
					pLayoutLable2.addView(pText4);
					pLayout.addView(pLayoutLable2);
					
					LinearLayout pLayoutLable3 = new LinearLayout(Rc.m_pActivity);
					pLayoutLable3.setLayoutParams(lp);
					pLayoutLable3.setOrientation(LinearLayout.HORIZONTAL);
					pLayoutLable3.setGravity(Gravity.LEFT);
					
					TextView pText5 = lb.newTextView(wtinfo, -1,
							lb.record.m_nMainFont,
							LinearLayout.LayoutParams.FILL_PARENT,0);
					pText5.setGravity(Gravity.LEFT);
					pText5.setSingleLine(false);
					pLayoutLable3.addView(pText5);
					pLayout.addView(pLayoutLable3);
					
					
					LinearLayout pLayoutLine = new LinearLayout(Rc.m_pActivity);
					pLayoutLine.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
					pLayoutLine.setPadding(0,
							(lb.m_nBorderPadding) * 4,
							0, (lb.m_nBorderPadding) * 2);
					pLayoutLine.setBackgroundColor(Pub.UpPriceColor);
					pLayout.addView(pLayoutLine);
				 	
					// Remark box container starts GONE and is shown or hidden only by the remark
					// checkbox below.
					final LinearLayout pLayoutLable5 = new LinearLayout(Rc.m_pActivity);
					pLayoutLable5.setLayoutParams(lp);
					
					pEditText = new EditText(Rc.m_pActivity);
					pEditText.setLayoutParams(lp);
					pEditText.setHint("请输入备注内容");
					pEditText.setGravity(Gravity.LEFT);
					pEditText.setSingleLine(false);
					pEditText.setMinLines(3);
					pEditText.clearFocus();
					pLayoutLable5.setVisibility(LinearLayout.GONE);
					pLayoutLable5.addView(pEditText);
					
					LinearLayout pLayoutLable4 = new LinearLayout(Rc.m_pActivity);
					pLayoutLable4.setLayoutParams(lp);
					pLayoutLable4.setOrientation(LinearLayout.HORIZONTAL);
					pLayoutLable4.setGravity(Gravity.CENTER);
					
					pCheckBox2 = new CheckBox(Rc.m_pActivity);
					pCheckBox2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
					pCheckBox2.setSelected(false);
					pCheckBox2.setText("添加备注");
					// When sharing is off by default, the remark checkbox and text box start
					// disabled, matching the share checkbox's unchecked state.
					if(!Rc.GetIns().m_bCaoGenShare){
						pCheckBox2.setEnabled(false);	
						pEditText.setEnabled(false);	
		     		}
					
					// Only toggles visibility of the remark box; whether the remark is used is
					// decided when OK is pressed.
					pCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			            	if (isChecked)
			            	{
			            		pLayoutLable5.setVisibility(LinearLayout.VISIBLE);
			            	}else
			            	{
			            		pLayoutLable5.setVisibility(LinearLayout.GONE);
			            	}
			            }  
			        });
					
					pCheckBox1 = new CheckBox(Rc.m_pActivity);
					pCheckBox1.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
					// Share checkbox starts from m_bCaoGenShare, and its listener enables or
					// disables the remark controls to follow it.
					pCheckBox1.setChecked(Rc.GetIns().m_bCaoGenShare);
					pCheckBox1.setText("分享 ");
					
					pCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			            	if (isChecked)
			            	{
			            		pCheckBox2.setEnabled(true);
			            		pEditText.setEnabled(true);
			            	}else
			            	{
			            		pCheckBox2.setEnabled(false);
			            		pEditText.setEnabled(false);
			            	}
			            }  
			        });
					
					pLayoutLable4.addView(pCheckBox1);
					pLayoutLable4.addView(pCheckBox2);
					pLayout.addView(pLayoutLable4);
					pLayout.addView(pLayoutLable5);
					
					LinearLayout pLayoutButton = new LinearLayout(Rc.m_pActivity);
					pLayoutButton.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
					pLayoutButton.setPadding(0,
							(lb.m_nBorderPadding) * 2,
							0, (lb.m_nBorderPadding)* 1);
					pLayoutButton.setBackgroundColor(Color.GRAY);
					pLayoutButton.setGravity(Gravity.CENTER);
					
					Button btnButton = new Button(Rc.m_pActivity); 
					btnButton.setText("确定");
					btnButton.setLayoutParams(new LinearLayout.LayoutParams(Rc.GetIns().Dip2Pix(150), -2));
					btnButton.setOnClickListener(new View.OnClickListener() { 
					    public void onClick(View v) { 
					    	if(v != null)
					    	{
					    		if(pCheckBox1.isChecked())
					    		{
					    			// Example: message "X" with a remark checked and "hi" typed
					    			// gives "Xremark=hi"; with the remark unchecked it gives
					    			// "Xremark=".
					    			m_Str = m_Str + "remark=" + (pCheckBox2.isChecked() ? pEditText.getText():"");
					    			((JYBuyOrSell)view).setValueFormDialog(m_nAction, true, m_Str);
					    		}
					    		// Closes the form whether or not sharing was chosen; with sharing
					    		// off the view gets no call.
					    		Dialog.dismiss();
					    	}
					    } 
					}); 
					pLayoutButton.addView(btnButton);
					pLayout.addView(pLayoutButton);					
					Dialog.setContentView(pLayout);	
					Dialog.show();
				}

			} catch (Exception e) {
				TztLog.e("error", TztLog.getStackTraceString(e));

			}
		}
	/**
	 * Forwards the tapped list index to the view, but only when the view implements
	 * CanvasInterface; otherwise the tap does nothing.
	 */
	protected void DealSelectDialog(int index) {
		if (view instanceof CanvasInterface) {
			((CanvasInterface) view).DealDialogAction(m_nAction, index);
		}
	}

	/**
	 * Central result router for button taps. Yes handles action-specific work, No handles 944 or
	 * sends code 4, and Cancel always sends code 4 to a FormBase or LayoutBase view.
	 */
	protected void onDialogClick(DialogInterface dialog, int DlgAction) {
		if (m_bDismissed)
			return;
		// Set before any routing so a second call, for example from a dismiss listener, cannot
		// repeat the action.
		m_bDismissed = true;
		if (DlgAction == ActionDlg_Yes) {
			switch (m_nAction) {
			// Hands the four time values to an InfoCenterSetting view; they are 0 unless parsed
			// from sDefValue or picked.
			case 931:
				((InfoCenterSetting) view).setValueFormDialog(m_nAction, starthour,startmin,endhour,endmin);
				break;
			// Clears FormBase's current stock fields before opening the stock from
			// m_sErrorStockCode; with an empty code nothing happens.
			case 932:
			case 944:
				String code = m_sErrorStockCode;
				if (!Pub.IsStringEmpty(code)) {
					FormBase.m_byteStockType = 0;
					FormBase.m_StockCode = "";
					FormBase.m_StockName = "";
					ChangeStock(code);
					if(dialog != null){
						try {
							// The button tap may have left mShowing false, as in the paging
							// handlers, so it is set to true again so that dismiss closes the
							// dialog.
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
						}
						catch (Exception e) {
							TztLog.e("error", TztLog.getStackTraceString(e));
						}
						dialog.dismiss();
					}
				}
				break;
			// Passes the typed push interval as text; the null check covers dialogs that never
			// created the text box.
			case 942:
				if(pEditText != null)
				{
					String Text = pEditText.getText().toString();
					((InfoCenterSetting)view).setValueFormDialog(m_nAction, Text);
				}
				break;
			// Same append-and-send step as the share form's OK button, except the remark text is
			// always added.
			case 943:
				if(pCheckBox1.isChecked())
				{
					m_Str = m_Str + "remark=" + pEditText.getText();
					((JYBuyOrSell)view).setValueFormDialog(m_nAction, true, m_Str);
				}
				break;
			// Any other action's OK sends index 23 to a CanvasInterface or ViewGroupBase view;
			// other view types get no call.
			default:
				// 默认处理
				if (view instanceof CanvasInterface) {
					// 其它ok按钮
					((CanvasInterface) view).DealDialogAction(m_nAction, 23);
				} else if (view instanceof ViewGroupBase) {
					((ViewGroupBase) view).DealDialogAction(m_nAction, 23);
				}
				break;
			}

		} else if (DlgAction == ActionDlg_No) {
			switch (m_nAction) {
			// The "跟" button on a 944 notice opens the trade page for the stored stock code
			// instead of the stock detail.
			case 944:
				String code = m_sErrorStockCode;
				if (!Pub.IsStringEmpty(code)) {
					FormBase.m_byteStockType = 0;
					FormBase.m_StockCode = "";
					FormBase.m_StockName = "";
					ChaoGenTradeStock(code);
				}
				break;
			// Other No presses send index 4, the same code used for Cancel.
			default:
				if (view instanceof FormBase)
					((FormBase) view).DealDialogAction(m_nAction, 4);
				else if (view instanceof LayoutBase) {
					((LayoutBase) view).DealDialogAction(m_nAction, 4);
				}
				break;
			}
		} else {
			// Cancel and any other DlgAction send index 4 to a FormBase or LayoutBase view.
			if (view instanceof FormBase)
				((FormBase) view).DealDialogAction(m_nAction, 4);
			else if (view instanceof LayoutBase) {
				((LayoutBase) view).DealDialogAction(m_nAction, 4);
			}
		}
	}

	/**
	 * Opens the detail page for code only if it is non-empty and passes Pub.IsNumLetter, after
	 * FormBase.ResetStock makes it the current stock; a phone goes to page 1600, otherwise the
	 * PadViewGroup for the view shows the stock detail.
	 */
	protected void ChangeStock(String code) {
		if (!Pub.IsStringEmpty(code)
				&& Pub.IsNumLetter(code)) {
			FormBase.ResetStock(code, "");
			if (view instanceof CanvasInterface) {
				if (Rc.cfg.IsPhone) {
					((CanvasInterface) view).ChangePage(
							1600, true);
				} else {
					((PadViewGroup) Rc.GetIns().getViewGroup(
							((CanvasInterface) view).getM_pView()))
							.HandleStockDetail();
				}
			}
		}
	}

	/**
	 * Stores code under PARAM_STOCKCODE and opens trade page 2103, using ChangePage on a phone or
	 * the PadViewGroup otherwise; invalid codes and views that are not CanvasInterface are
	 * ignored.
	 */
	protected void ChaoGenTradeStock(String code) {
		if (!Pub.IsStringEmpty(code)
				&& Pub.IsNumLetter(code)) {
			Pub.SetParam("PARAM_STOCKCODE", code);
			if (view instanceof CanvasInterface) {
				if (Rc.cfg.IsPhone) {
					((CanvasInterface) view).ChangePage(
							2103, true);
				} else {
					((PadViewGroup) Rc.GetIns().getViewGroup(
							((CanvasInterface) view).getM_pView()))
							.SetTradeActivity(2103);
				}
			}
		}
	}

	// 包含滚动信息的dialog
	public MyDialog(Context context, View view, int nAction, String mTitle, String msg, String mStockCode) {
		// Scrolling notice for one message; m_sErrorStockCode is kept for the 932/944 routes in
		// onDialogClick.
		this.view = view;
		m_nAction = nAction;
		m_sErrorStockCode = mStockCode;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(0);
		// An empty title becomes "预警" for 932, "炒跟" for 944, or "提示信息" for other actions.
		if (Pub.IsStringEmpty(mTitle)) {
			if (nAction == 932) {
				mTitle = "预警";
			} else if (nAction == 944) {
				mTitle = "炒跟";
			} else {
				mTitle = "提示信息";
			}
		}
		builder.setTitle(mTitle);
		// Action 932 gets only "进入个股" (Yes), 944 gets "跟" (No) and "进入个股" (Yes), and every action
		// gets "关闭" (Cancel).
		if (nAction == 932){
			builder.setPositiveButton("进入个股", mYesClick);
		} else if (nAction == 944) {
			builder.setPositiveButton("跟", mNoClick);
			builder.setNeutralButton("进入个股", mYesClick);
		}
		builder.setNegativeButton("关闭", mCancelClick);

		// 滚动标签
		ScrollView m_ScrollView = new ScrollView(Rc.m_pActivity);
		m_ScrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		m_pTextView = new TextView(Rc.m_pActivity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		m_pTextView.setLayoutParams(params);
		m_pTextView.setTextSize(18);
		m_pTextView.setText(msg);
		// Near-white text in a scroll view so long messages can be read in full.
		m_pTextView.setTextColor(0xfff0f0f0);
		m_pTextView.setPadding(15, 10, 15, 10);

		m_ScrollView.addView(m_pTextView);

		alertDialog = builder.create();
		// setView after create puts the scroll view into the dialog body before show.
		alertDialog.setView(m_ScrollView);

		alertDialog.show();
	}

	// 选择列表框
	public MyDialog(Context context, View windowView, int dlgType, String sTitle, String[] items) {
		// 记录指针
		view = windowView;
		// No buttons are added; the list closes after a tap, and the tapped index goes through
		// DealSelectDialog.
		m_nAction = dlgType;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Rc.m_pActivity);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 处理
				DealSelectDialog(which);
				
			}
		});
		builder.setTitle(sTitle);
		
		builder.create();
		builder.show();

	}

	// 选择单选框
	public MyDialog(Context context, View windowView, int dlgType, String sTitle, String[] SList, int defSel) {
		// 记录指针
		view = windowView;
		// defSel marks the preselected row; each tap forwards its index right away, and "取消"
		// routes to onDialogClick as Cancel.
		m_nAction = dlgType;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Rc.m_pActivity);
		builder.setSingleChoiceItems(SList, defSel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 处理
						DealSelectDialog(which);
					}
				});
		builder.setTitle(sTitle);
		builder.setNeutralButton("取消", mCancelClick);
		builder
		 .create();
		builder.show();
	}
	
	// 输入框dialog
	public MyDialog(final Context con,final View windowView, boolean IsInput, int nType, String sTitle, String sDefValue) {
		// Input dialog whose content depends on nType: 929 and 942 give a number box, and 931
		// gives a start/end time pair; OK and Cancel both go through onDialogClick.
		try {
			// 记录指针
			view = windowView;
			m_nAction = nType;

			AlertDialog.Builder builder = new AlertDialog.Builder(con);
			// A null title throws inside the try, so nothing is shown and the error is logged.
			if (Pub.IsStringEmpty(sTitle.trim()))
				sTitle = "请输入";

			builder.setTitle(sTitle);
			
		    LayoutBase lb = null;
			LinearLayout pLayout = new LinearLayout(Rc.m_pActivity);
			pLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			pLayout.setGravity(Gravity.CENTER);
			pLayout.setPadding(5, 0, 5, 0);
			pLayout.setOrientation(LinearLayout.VERTICAL);
			
	        if (nType == 929)
			{
	        	pEditText = new EditText(Rc.m_pActivity);
	        	pEditText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
	        	pEditText.setText(sDefValue);
	        	pEditText.setGravity(Gravity.LEFT);
	        	// Numeric input type limits the keyboard to digits; the watcher added below does
	        	// nothing.
	        	pEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
	        	pEditText.addTextChangedListener(new TextWatcher(){  
    	
					public void afterTextChanged(Editable v) {
			}   
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}  
					public void onTextChanged(CharSequence s, int start, int before, int count) {}   } ); 	
					
				pLayout.addView(pEditText);
			}else if(nType == 942)
			{
				pEditText = new EditText(Rc.m_pActivity);
	        	pEditText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
	        	pEditText.setHint("推送间隔(分钟)");
	        	pEditText.setText(sDefValue);
	        	pEditText.setGravity(Gravity.LEFT);
	        	pEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
	        	pEditText.addTextChangedListener(new TextWatcher(){      
						public void afterTextChanged(Editable v) {    
							String Str = pEditText.getText().toString();
							int value = Pub.parseInt(Str);
							// Checks each edit as it happens: a non-empty value below 1 or any
							// value above 10 opens a notice, so typing "15" warns on the second
							// digit.
							if ((!Pub.IsStringEmpty(Str)) && value < 1)
							{
								// Passing -1 as the button type matches no case, so the notice has
								// no buttons.
								new MyDialog(con,windowView, 0, "", "推送间隔必须大于1分钟", -1);
							}
							else if (value > 10)
							{
								new MyDialog(con,windowView, 0, "", "推送间隔必须小于10分钟", -1);
							}
						}   
						public void beforeTextChanged(CharSequence s, int start,  
								int count, int after) {}   
						public void onTextChanged(CharSequence s, int start, int before, int count) {}   } );  
				pLayout.addView(pEditText);
			}else if(nType == 931){
				// sDefValue is split at the first "-"; if there is no "-" or it comes first, all
				// four times stay 0.
				int nPos = sDefValue.indexOf("-");
				if (nPos > 0) {
					String tmpStr = sDefValue.substring(0, nPos);
					if (tmpStr.length() >= 3) {
						// The colon is taken to sit three characters from the end: "9:30" gives
						// hour "9" and minute "30", and "15:00" gives hour "15" and minute "00".
						starthour = Pub.parseInt(tmpStr.substring(0, tmpStr.length() - 3 + 0));
							startmin = Pub.parseInt(tmpStr.substring(tmpStr.length() - 3 + 1, tmpStr.length()));
					}
					tmpStr = sDefValue.substring(nPos + 1, sDefValue.length());
					if (tmpStr.length() >= 3){
						endhour = Pub.parseInt(tmpStr.substring(0, tmpStr.length() - 3 + 0));
						endmin = Pub.parseInt(tmpStr.substring(tmpStr.length() - 3 + 1, tmpStr.length()));
					}
				}
				
				int width = Rc.GetIns().Dip2Pix(120);
				
				// Time layout needs a LayoutBase view for newTextView and fonts; otherwise the
				// cast throws and the dialog is not shown.
				lb = (LayoutBase)view;
				
				LinearLayout pLayoutLable1 = new LinearLayout(Rc.m_pActivity);
				pLayoutLable1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
				pLayoutLable1.setOrientation(LinearLayout.HORIZONTAL);
				pLayoutLable1.setGravity(Gravity.CENTER);
				
				TextView pText1 = lb.newTextView("起始时间", -1,
						lb.record.m_nMainFont,
						width,0);
				pText1.setGravity(Gravity.LEFT);
				pLayoutLable1.addView(pText1);
				
				TextView pText2 = lb.newTextView("结束时间", -1,
						lb.record.m_nMainFont,
						width,0);
				pText2.setGravity(Gravity.LEFT);
				pLayoutLable1.addView(pText2);
				pLayout.addView(pLayoutLable1);
				
				
				LinearLayout pLayoutLine1 = new LinearLayout(Rc.m_pActivity);
				pLayoutLine1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
				pLayoutLine1.setOrientation(LinearLayout.HORIZONTAL);
				pLayoutLine1.setGravity(Gravity.CENTER);
				
				
				pTextView = lb.newTextView("", Pub.getDrawabelID(con, "tzt_querystock_srk"),
						lb.record.m_nMainFont,
						width,
						lb.record.m_nMainFont);
				pTextView.setGravity(Gravity.LEFT);
				pTextView.setText(formatInTime(starthour,startmin));
				pTextView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The picker opens at the current start time and writes the chosen
								// time back to both the box and the fields read on OK.
								new TimePickerDialog(Rc.m_pActivity, new TimePickerDialog.OnTimeSetListener() {
									public void onTimeSet(TimePicker view,int hourOfDay,
											int minute) {
										pTextView.setText(formatInTime(hourOfDay,minute)); 
										// 设置完成后执行的语句,hourOfDay代表小时(24小时格式),minute代表分钟
										starthour = hourOfDay;
										startmin = minute;
									}
								},starthour,
								startmin, true).show(); // 记住最后一个参数true表示使用24小时格式，如果是false，那么会多出一个AM和下午PM选框
							   
							}
						});
				pLayoutLine1.addView(pTextView);
				
				pTextView2 = lb.newTextView("", Pub.getDrawabelID(con, "tzt_querystock_srk"),
						lb.record.m_nMainFont,
						width,
						lb.record.m_nMainFont);
				pTextView2.setGravity(Gravity.LEFT);
				pTextView2.setText(formatInTime(endhour,endmin));
				pTextView2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Same as the start picker, but for the end time fields.
							new TimePickerDialog(Rc.m_pActivity, new TimePickerDialog.OnTimeSetListener() {
								public void onTimeSet(TimePicker view,int hourOfDay,
										int minute) {
									pTextView2.setText(formatInTime(hourOfDay,minute)); 
									// 设置完成后执行的语句,hourOfDay代表小时(24小时格式),minute代表分钟
									endhour = hourOfDay;
									endmin = minute;
								}
							},endhour,
							endmin, true).show(); // 记住最后一个参数true表示使用24小时格式，如果是false，那么会多出一个AM和下午PM选框
						   
						}
				});
				pLayoutLine1.addView(pTextView2);
				pLayout.addView(pLayoutLine1);
			}
			//  设置
			builder.setView(pLayout);
			// OK always reports Yes to onDialogClick: 931 sends times, 942 sends text, and other
			// nType values take the default route with index 23.
			builder.setPositiveButton("确定", mYesClick);
			builder.setNeutralButton("取消", mCancelClick);
			builder.create();
			builder.show();
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}

	/**
	 * Pads each part to two digits only when it is below 10: (9, 5) gives "09:05" and (14, 30)
	 * gives "14:30".
	 */
	public String formatInTime(int hour,int minute) {

		String time = "";

		// hour
		time += hour<10?"0":""; time += hour;
		time += ":";
		//分钟
		time += minute<10?"0":""; time += minute;
		return time;
	}
	
	/**
	 * Leaves view null and the action at 0, so onDialogClick routes reach no view; the message
	 * vectors start empty.
	 */
	public MyDialog() {

	}

	/**
	 * Shows item m_nIndex with its position in the title, such as "title(2/5)"; m_nIndex must lie
	 * between 1 and the vector size.
	 */
	private void showValue() {
		alertDialog.setTitle(m_vTitle.elementAt(m_nIndex - 1) + "("
				+ m_nIndex + "/" + m_vTitle.size() + ")");
		if (m_pTextView == null) {
			alertDialog.setMessage(m_vMessage.elementAt(m_nIndex - 1));
		} else {
			m_pTextView.setText(m_vMessage.elementAt(m_nIndex - 1));
		}

	}
	
	/**
	 * Pages through the queued messages, starting at the last one; with no messages it returns
	 * without showing anything.
	 */
	public void showDialog(Context context)
	{
		m_nIndex = m_vMessage.size();
		if (m_nIndex > 0) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(0);
			// Positive is "上一条" and negative is "下一条"; both listeners keep the dialog open, and
			// only "关闭" closes it.
			builder.setNeutralButton("关闭", close);
			builder.setPositiveButton("上一条", before);
			builder.setNegativeButton("下一条", next);
			ScrollView m_ScrollView = new ScrollView(Rc.m_pActivity);
			m_ScrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			m_pTextView = new TextView(Rc.m_pActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
			m_pTextView.setLayoutParams(params);
			m_pTextView.setTextSize(18);
			m_pTextView.setTextColor(0xfff0f0f0);
			m_pTextView.setPadding(15, 10, 15, 10);
			m_pTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the text opens the current item's stock when its code is non-empty
					// and at most six characters, then forces the dialog closed.
					String code = m_vStockCode.elementAt(m_nIndex - 1);
					if (!Pub.IsStringEmpty(code) && code.length() <= 6) {
						FormBase.m_byteStockType = 0;
						FormBase.m_StockCode = "";
						FormBase.m_StockName = "";
						ChangeStock(code);
						try {
							// Paging may have left mShowing false, so it is restored before
							// dismiss.
							Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(alertDialog, true);
						}
						catch (Exception e) {
							TztLog.e("error", TztLog.getStackTraceString(e));
						}
						alertDialog.dismiss();

					}

				}
			});
			m_ScrollView.addView(m_pTextView);

			alertDialog = builder.create();
			alertDialog.setView(m_ScrollView);

			// The title and first text are filled before show, so the dialog opens on the last
			// item.
			showValue();
			alertDialog.show();
		}
		
		
	}

	/**
	 * Shared button listeners that only tag the button as Yes, No or Cancel for onDialogClick.
	 */
	private DialogInterface.OnClickListener mYesClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			onDialogClick(dialog, ActionDlg_Yes);
		}
	};

	private DialogInterface.OnClickListener mNoClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			onDialogClick(dialog, ActionDlg_No);
		}
	};

	private DialogInterface.OnClickListener mCancelClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			onDialogClick(dialog, ActionDlg_Cancle);
		}
	};

	/**
	 * Clears all queued messages together so the vectors stay the same length, and sets m_nIndex
	 * to -1 until showDialog sets it again.
	 */
	private void removeAll() {
		m_vMessage.removeAllElements();
		m_vTitle.removeAllElements();
		m_vStockCode.removeAllElements();
		m_nIndex = -1;
	}
}
