/*
 * Builds form screens from an ini asset. A section name, or a page type mapped to one, selects a
 * section of tzt_UIConfigView.ini, and that section's row specs are parsed into ViewHolder arrays.
 * Each array becomes a row of LinearLayouts holding tagged widgets such as text views, edit texts,
 * spinners, check boxes, buttons and images. Static maps hold the loaded section and the per-tag
 * input types, digit filters, password tags and clear list derived from it, and edit texts read
 * those maps when they are built, so the section must be loaded before any widget is created. The
 * usual path is OnInitView, then getViewLayoutUrl, then OnDealSysSetView, then AddWidgetView for
 * each cell; getText, setText, getCheckBox and ClearDataWithView then find the built views by tag.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.MainApplication;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.CYlsIniFile;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

public class TztDealSysView {

	/**
	 * Layout passed to OnInitView; widgets inside nested layoutver columns are built with it, so
	 * it must be set before any nested column is created.
	 */
	private static LayoutBase m_pLayoutBase;
	/**
	 * One parsed cell of a row spec: a text that serves as label, hint, drawable name or nested
	 * spec key depending on the type, plus the type keyword, tag, width in pixels and height. It
	 * is a non-static inner class, so each instance needs an enclosing TztDealSysView.
	 */
	public class ViewHolder
	{
		public String sViewTextValue;
		public String sViewType;
		public String sViewTag;
		public int nViewWidth;
		public int nViewHeight;
	}
	
	/**
	 * Text size for the text, edit, date, widgetspinner and button cells; because it is static, a
	 * change affects every view built afterwards.
	 */
	public static int m_iFontSize = 18;
	
	/**
	 * All sections of the ini file keyed by section name; InitFileData fills it on first use, and
	 * later screens reuse it.
	 */
	private static Map<String,HashMap<String,String>> m_AyAllMapValue = new HashMap<String, HashMap<String,String>>();
	/**
	 * Key-value pairs of the section currently loaded; getMapValue reads only this map, and
	 * OnDealSysSetView replaces it for each screen.
	 */
	private static Map<String,String> m_AyMapKeyToValue = new HashMap<String, String>();
	
	/**
	 * Edit-text tag to Android input type, built from the section's _inputtype entry; -1 means
	 * none of the known codes appeared.
	 */
	private static Map<String,Integer> m_AyMapEditInput = new HashMap<String, Integer>();
	/**
	 * Edit-text tag to the characters allowed by a DigitsKeyListener; the value is empty when the
	 * code string has no 4 or no filter entry exists.
	 */
	private static Map<String,String> m_AyMapEditDigit = new HashMap<String, String>();
	/**
	 * Tags from the section's <key>_inputtype_clear entry, whose views ClearDataWithView blanks.
	 */
	private static LinkedList<String> m_AyMapClearDataWithView = new LinkedList<String>();
	/**
	 * Tags from the section's <key>_inputtype_showpwd entry; setInputType masks these edit texts
	 * as passwords.
	 */
	private static LinkedList<String> m_AyMapShowPwdWithView = new LinkedList<String>();
	
	
	/**
	 * Rebuilds the four per-tag attribute collections from the loaded section, and must run before
	 * AddWidgetView creates edit texts. The entry <key>_inputtype holds tag,codes pairs separated
	 * by |. A pair with fewer than two fields or an empty field is skipped, and a later pair for
	 * the same tag replaces an earlier one.
	 */
	public static void OnDealSysSetViewWithViewAttr(String strViewKey)
	{
		String strInput = strViewKey + "_inputtype";
		
		// With no section loaded, it returns before clearing, so the previous attribute maps stay
		// in force.
		if(m_AyMapKeyToValue == null || m_AyMapKeyToValue.size() <= 0) return;
		
		m_AyMapEditInput.clear();
		m_AyMapEditDigit.clear();
		m_AyMapClearDataWithView.clear();
		// The clear and password lists are replaced by new lists; both names extend the _inputtype
		// key, so section abc reads abc_inputtype_clear and abc_inputtype_showpwd.
		m_AyMapClearDataWithView = getClearView(strInput);
		m_AyMapShowPwdWithView.clear();
		m_AyMapShowPwdWithView = getShowPwdView(strInput);
		
		// Each | segment is one tag,codes pair; empty segments are skipped.
		String strValue = getMapValue(strInput);
		if(strValue != null && strValue.length() > 0)
		{
			String[] strValueList = Pub.split(strValue, "|");
			if(strValueList != null && strValueList.length > 0)
			{
				int iStrLen = strValueList.length;
				for(int i = 0; i < iStrLen; i++)
				{
					String strViewAttr = strValueList[i];
					if(strViewAttr != null && strViewAttr.length() > 0)
					{
						String strViewTag = null;
						String strViewTagToInput = null;
						
						String[] viewAttrList = Pub.split(strViewAttr, ",");
						if(viewAttrList != null && viewAttrList.length >= 2)
						{
							strViewTag = viewAttrList[0];
							strViewTagToInput = viewAttrList[1];
						}
						
						if(strViewTag != null && strViewTag.length() > 0 &&
								strViewTagToInput != null && strViewTagToInput.length() > 0)
						{
							// Example: the pair e1,04 gives e1 the number input class and, because
							// the codes contain 4, the filter stored under tzt_e1_fileter.
							int inputType = getInputType(strViewTagToInput);
							String digitValue = getDigitValue(strViewTag, strViewTagToInput);
							
							m_AyMapEditInput.put(strViewTag, inputType);
							m_AyMapEditDigit.put(strViewTag, digitValue);
						}
					}
				}
			}
		}
	}

	/**
	 * Loads <fileName>.ini from the app assets and replaces the section map with the parser's map;
	 * a missing or empty asset leaves the old map in place.
	 */
	public static void getFileData(String fileName)
	{
		byte[] pInitData = Rc.getAssetsBytes(MainApplication.getIns(), fileName + ".ini");
		
		if(pInitData != null && pInitData.length > 0)
		{
			CYlsIniFile inifile = new CYlsIniFile(pInitData, 0, pInitData.length, "UTF-8");
			
		    m_AyAllMapValue = inifile.m_pMapValue;
		}
	}
	
	/**
	 * Entry point for one screen: it loads the section named strViewSys, derives the edit-text
	 * attributes, then parses the rows into m_AyViewDateList. An empty name or an empty section
	 * returns before any state changes, leaving the caller's list as it was.
	 */
	public static void OnDealSysSetView(String strViewSys, LinkedList<ViewHolder[]> m_AyViewDateList)
	{
		if(strViewSys == null || strViewSys.length() <= 0) return;
		
		m_AyMapKeyToValue = InitFileData(strViewSys);
		if(m_AyMapKeyToValue == null || m_AyMapKeyToValue.size() <= 0) return;
		
		OnDealSysSetViewWithViewAttr(strViewSys);
		
		OnInitData(strViewSys, m_AyViewDateList);
	}
	/**
	 * Parses the row spec stored under strViewSys into the caller's list. The value has the form
	 * count|row|row..., where each row is cells split by & and each cell is
	 * text,type,tag,width,height. Example:
	 * 2|Name,textview,t1,80,0&Code,edittext,e1,0,0|OK,button,b1,0,40 splits into three parts; the
	 * count 2 matches the two rows, and the first row yields two holders. A non-numeric count,
	 * width or height throws NumberFormatException.
	 */
	private static void OnInitData(String strViewSys, LinkedList<ViewHolder[]> m_AyViewDateList){
		String mapValue = getMapValue(strViewSys);
		String[] allDate = Pub.split(mapValue==null?"":mapValue,"|");//筛选数据根据|
		if(allDate == null || allDate.length <= 0) return;
		
		int nAllDateLen = allDate.length;
		 int nRowLen = Integer.parseInt(allDate[0]);
		 
		 int nViewLen = nAllDateLen-1;
		 
		 // A count that differs from the number of rows, or is not positive, returns before the
		 // list is cleared, so the caller keeps its previous rows.
		 if(nRowLen != nViewLen || nRowLen <= 0) return;
		 
		  m_AyViewDateList.clear();
		  
		  for (int i = 1; i < allDate.length; i++) 
		  {
			
				String[] valueList = Pub.split(allDate[i], "&");//筛选数据根据&
				if(valueList == null || valueList.length < 1) continue;
				
				 // The holder array matches this row's cell count, so rows can differ in length;
				 // cells that fail to parse stay null, and the builders skip them.
				 ViewHolder[] viewHolder = new ViewHolder[valueList.length];
				 
				 for(int j = 0; j < valueList.length; j++ )
				 {
					String[] everyViewValueList = Pub.split(valueList[j], ",");//筛选数据根据,
					 
					// ViewHolder is an inner class, so a throwaway outer instance is created for
					// each cell.
					viewHolder[j] = (new TztDealSysView()).new ViewHolder();
					
					// Cells with fewer than five comma fields are set to null rather than partly
					// filled.
					if(everyViewValueList == null || everyViewValueList.length < 5)
						viewHolder[j] = null;
					else{
						String strData = null;

						strData = everyViewValueList[0];
						
						if(strData != null && strData.length() > 0)
							viewHolder[j].sViewTextValue = strData;
						else {
							viewHolder[j].sViewTextValue = "";
						}
						
						strData = everyViewValueList[1];
			
						 if(strData != null && strData.length() > 0)
							viewHolder[j].sViewType = strData;
							else {
								viewHolder[j].sViewType = "";
							}
						 
						 if(everyViewValueList.length >= 3){
							 strData = everyViewValueList[2];
							 if(strData != null && strData.length() > 0)
							 viewHolder[j].sViewTag = strData;
								else {
									viewHolder[j].sViewTag = "";
								}
						 }else
							 viewHolder[j].sViewTag = "";
						 
						 strData = everyViewValueList[3];
						 
						 // The width is converted from dp to pixels through Rc; an empty width
						 // becomes 0, which AddWidgetView treats as wrap content, weighted in
						 // horizontal rows.
						 if(strData != null && strData.length() > 0)
							viewHolder[j].nViewWidth = Rc.GetIns().Dip2Pix(Integer.parseInt(strData));
							else {
								viewHolder[j].nViewWidth = 0;
							}

						 strData = everyViewValueList[4];
						 
						 if(strData != null && strData.length() > 0)
							viewHolder[j].nViewHeight = Integer.parseInt(strData);
							else {
								viewHolder[j].nViewHeight = 0;
							}
				      	}
			 
				 }
			 
				 // Every row that splits into at least one cell is added, even when all its cells
				 // are null.
				 m_AyViewDateList.add(viewHolder);
		  }
	}
	
	/**
	 * Creates one widget for a cell and appends it to parentView; a size of 0 means wrap content,
	 * and an unknown type keyword adds nothing. For most types, a zero size along the parent's
	 * orientation also sets weight 1, so such cells share the leftover space. In a horizontal row
	 * with cells of width 80px and 0, the second stretches over the rest. The tag set on each
	 * widget is what the lookup helpers search for.
	 */
	public static void AddWidgetView(LayoutBase layout, LinearLayout parentView, String sViewType,String sViewName, String sViewTag, int nViewWidth, int nViewHeight){

		if(sViewType == null || sViewType.length() <= 0)
			return;
		
		// A null text becomes a five-space string and a null tag an empty one before any view is
		// built.
		if(sViewName==null )
			sViewName = "     ";
		if(sViewTag==null )
			sViewTag = "";
		
		if(parentView == null)
			return;
		
		LayoutParams lParams = null;
		
		lParams = new LayoutParams(nViewWidth == 0?LayoutParams.WRAP_CONTENT:nViewWidth, nViewHeight == 0?LayoutParams.WRAP_CONTENT:nViewHeight);
		
		if(sViewType.equals("textview"))
		{
			TextView textView = new TextView(parentView.getContext());
			
			if(parentView.getOrientation() == LinearLayout.HORIZONTAL && nViewWidth == 0)
				lParams.weight = 1;
			else if(parentView.getOrientation() == LinearLayout.VERTICAL && nViewHeight == 0)
				lParams.weight = 1;
			
			lParams.gravity = Gravity.CENTER;
			
			textView.setLayoutParams(lParams);
			
			textView.setText(sViewName);
			textView.setTag(sViewTag);
			
			textView.setSingleLine();
			textView.setGravity(Gravity.CENTER);
			
			textView.setTextSize(m_iFontSize);
			
			
			parentView.addView(textView);
		}
		else if(sViewType.equals("edittext"))
		{
			// The tag must be set before setInputType, which reads it to find the input type,
			// digit filter and password flag.
			tztEditText editText = new tztEditText(parentView.getContext(),layout);
			
			if(parentView.getOrientation() == LinearLayout.HORIZONTAL && nViewWidth == 0)
				lParams.weight = 1;
			else if(parentView.getOrientation() == LinearLayout.VERTICAL && nViewHeight == 0)
				lParams.weight = 1;

			editText.setLayoutParams(lParams);
			
			editText.setTextSize(m_iFontSize);
			editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			
			editText.setHint(sViewName);
			editText.setTag(sViewTag);
			setInputType(editText);

			// The edit-text background is replaced with the tztedittextbg drawable only for one
			// QuanShangID value.
			if(Rc.cfg.QuanShangID == 1600){
				editText.setBackgroundResource(Pub.getDrawabelID(parentView.getContext(), "tztedittextbg"));
			}
			
			// Each edit text is also registered in the shared Rc.mHideVKVector, which is created
			// on first use.
			if(Rc.mHideVKVector == null)
				Rc.mHideVKVector = new Vector<>();
			
			Rc.mHideVKVector.add(editText);
			
			parentView.addView(editText);
		}
		else if(sViewType.equals("spinner"))
		{	
			// The spinner is added with no entries; getText reads its selected item as a String.
			tztSpinner spinner = new tztSpinner(parentView.getContext());
			
			if(parentView.getOrientation() == LinearLayout.HORIZONTAL && nViewWidth == 0)
				lParams.weight = 1;
			else if(parentView.getOrientation() == LinearLayout.VERTICAL && nViewHeight == 0)
				lParams.weight = 1;
			
			lParams.gravity = Gravity.CENTER;
			
			spinner.setLayoutParams(lParams);
			
			spinner.setTag(sViewTag);
			
			parentView.addView(spinner);
		}
		else if(sViewType.equals("checkbox"))
		{
			CheckBox checkBox = new CheckBox(parentView.getContext());
			
			if(parentView.getOrientation() == LinearLayout.HORIZONTAL && nViewWidth == 0)
				lParams.weight = 1;
			else if(parentView.getOrientation() == LinearLayout.VERTICAL && nViewHeight == 0)
				lParams.weight = 1;
			
			lParams.gravity = Gravity.CENTER;
			
			checkBox.setLayoutParams(lParams);
			
			checkBox.setText(sViewName);
			checkBox.setTag(sViewTag);
			
			checkBox.setGravity(Gravity.CENTER);
			
			parentView.addView(checkBox);
		}
		else if(sViewType.equals("textdate"))
		{
			TextView textView = new TextView(parentView.getContext());
			
			if(parentView.getOrientation() == LinearLayout.HORIZONTAL && nViewWidth == 0)
				lParams.weight = 1;
			else if(parentView.getOrientation() == LinearLayout.VERTICAL && nViewHeight == 0)
				lParams.weight = 1;
			
			lParams.gravity = Gravity.CENTER;
			
			textView.setLayoutParams(lParams);
			
			textView.setText(sViewName);
			textView.setTag(sViewTag);
			
			textView.setSingleLine();
			textView.setGravity(Gravity.CENTER);
			
			textView.setTextSize(m_iFontSize);
			
			parentView.addView(textView);
		}
		else if(sViewType.equals("widgetspinner"))
		{
			TextView textView = new TextView(parentView.getContext());

			if(parentView.getOrientation() == LinearLayout.HORIZONTAL && nViewWidth == 0)
				lParams.weight = 1;
			else if(parentView.getOrientation() == LinearLayout.VERTICAL && nViewHeight == 0)
				lParams.weight = 1;

			lParams.gravity = Gravity.CENTER;

			// A widgetspinner is a TextView styled as an input box: the cell text becomes the
			// hint, and the text color is copied from the hint colors, so text set later looks
			// like the hint.
			textView.setBackgroundResource(Pub.getDrawabelID(parentView.getContext(), "tzt_querystock_srk"));
			textView.setLayoutParams(lParams);

			textView.setHint(sViewName);
			textView.setTextColor(textView.getHintTextColors());
			textView.setTag(sViewTag);

			textView.setSingleLine();
			textView.setGravity(Gravity.CENTER);

			textView.setTextSize(m_iFontSize);

			parentView.addView(textView);
		}
		else if(sViewType.equals("button"))
		{
			Button button = new Button(parentView.getContext());

			if(parentView.getOrientation() == LinearLayout.HORIZONTAL && nViewWidth == 0)
				lParams.weight = 1;
			else if(parentView.getOrientation() == LinearLayout.VERTICAL && nViewHeight == 0)
				lParams.weight = 1;
			
			lParams.gravity = Gravity.CENTER;

			button.setBackgroundResource(Pub.getDrawabelID(parentView.getContext(), "tzt_tradebtnbg"));
			button.setLayoutParams(lParams);
			
			button.setText(sViewName);
			button.setTag(sViewTag);
			
			button.setSingleLine();
			button.setGravity(Gravity.CENTER);
			
			button.setTextSize(m_iFontSize);
			
			parentView.addView(button);
		}
		else if(sViewType.equals("imageview"))
		{
			ImageView imageView = new ImageView(parentView.getContext());
			
			if(parentView.getOrientation() == LinearLayout.HORIZONTAL && nViewWidth == 0)
				lParams.weight = 1;
			else if(parentView.getOrientation() == LinearLayout.VERTICAL && nViewHeight == 0)
				lParams.weight = 1;
			
			lParams.gravity = Gravity.CENTER;
			
			// For image cells the text names a drawable; an empty name leaves the view without a
			// background.
			if(!Pub.IsStringEmpty(sViewName)) {
				imageView.setBackgroundResource(Pub.getDrawabelID(parentView.getContext(), sViewName));
			}
			
			imageView.setLayoutParams(lParams);
			imageView.setTag(sViewTag);
			
			parentView.addView(imageView);
		}
		else if(sViewType.equals("imagebutton"))
		{
			ImageButton imageView = new ImageButton(parentView.getContext());
			
			if(parentView.getOrientation() == LinearLayout.HORIZONTAL && nViewWidth == 0)
				lParams.weight = 1;
			else if(parentView.getOrientation() == LinearLayout.VERTICAL && nViewHeight == 0)
				lParams.weight = 1;
			
			lParams.gravity = Gravity.CENTER;
			
			if(!Pub.IsStringEmpty(sViewName)) {
				imageView.setBackgroundResource(Pub.getDrawabelID(parentView.getContext(), sViewName));
			}
			
			imageView.setLayoutParams(lParams);
			imageView.setTag(sViewTag);
			
			parentView.addView(imageView);
		}
		else if(sViewType.equals("layoutver"))
		{
			// A layoutver cell builds a vertical column whose rows come from the row spec stored
			// in the current section under the cell text, so one spec can nest another.
			if(nViewWidth == 0)
				lParams.weight = 1;

		   LinearLayout	childLayout = new LinearLayout(layout.getContext());
		    childLayout.setLayoutParams(lParams);
		    childLayout.setOrientation(LinearLayout.VERTICAL);

   
		    LinkedList<ViewHolder[]> pAyViewDateList = new LinkedList<TztDealSysView.ViewHolder[]>();
			pAyViewDateList.clear();
			// The nested key is read through getMapValue from the same loaded section; an invalid
			// nested spec yields no rows and leaves the column empty.
			OnInitData(sViewName, pAyViewDateList);
			
			for(int i = 0; i < pAyViewDateList.size(); i++ )
			{
				ViewHolder[] viewHolder = pAyViewDateList.get(i);
	            if(viewHolder == null)
	            	continue;
	           
		        LinearLayout parent2View  = new LinearLayout(childLayout.getContext());
				// Each nested horizontal row reuses the column's own LayoutParams object, and the
				// rows get ids 0, 1000, 2000 by index.
				parent2View.setLayoutParams(lParams);
				parent2View.setOrientation(LinearLayout.HORIZONTAL);
				parent2View.setId(i*1000);
				
	            
	            for(int j = 0; j < viewHolder.length; j++ )
		        {
		             ViewHolder everyHolder  = viewHolder[j];
		             
		             if(everyHolder == null)
		             	continue;
	            
		            // Nested widgets receive m_pLayoutBase rather than layout, so OnInitView must
		            // have set it first.
		            AddWidgetView(m_pLayoutBase, parent2View, everyHolder.sViewType,everyHolder.sViewTextValue, everyHolder.sViewTag, everyHolder.nViewWidth, everyHolder.nViewHeight);
		        }
	            
	            childLayout.addView(parent2View);
			}
			
			pAyViewDateList.clear();
			
			parentView.addView(childLayout);
		}
	}
	
	
	/**
	 * Returns the checked state of the view tagged tagType, or false when the tag is empty, the
	 * parent is null or no view has that tag. A view with the tag that is not a CheckBox throws
	 * ClassCastException.
	 */
	public static boolean getCheckBox(View parentView, String tagType){
		boolean retValue = false;
		if(Pub.IsStringEmpty(tagType) || parentView==null)
			return retValue;
		
		CheckBox view = (CheckBox)parentView.findViewWithTag(tagType);
		if(view != null)
			retValue = view.isChecked();
		return retValue;
	}
	
	//设置控件显示文本。
	public static void setText(View parentView, String tagType, String valueType){
		
		// Edit texts are tested before plain text views because EditText extends TextView; other
		// view types with the tag are ignored, and an empty value clears the text.
		if(Pub.IsStringEmpty(tagType) || parentView==null)
			return ;
		if(Pub.IsStringEmpty(valueType))
			valueType = "";
		
		View view = parentView.findViewWithTag(tagType);
		if(view != null){
			if (view instanceof EditText){
				EditText editText = (EditText) view;
				editText.setText(valueType);
			}else if(view instanceof TextView){
				TextView textView = (TextView) view;
				textView.setText(valueType);
			}
		}
	}
	//获取控件文本信息。
	public static String getText(View parentView, String tagType){
		// Returns the text of the tagged view, or the selected item of a Spinner cast to String;
		// an empty tag, a null parent or a missing view gives an empty string.
		String retValue = "";

		if(Pub.IsStringEmpty(tagType) || parentView==null)
			return retValue;
		 
		View view = parentView.findViewWithTag(tagType);
		if(view != null){
			if (view instanceof EditText){
				EditText editText = (EditText) view;
				retValue = editText.getText().toString();
			}else if(view instanceof TextView){
				TextView textView = (TextView) view;
				retValue = textView.getText().toString();
			}else if(view instanceof Spinner){
				Spinner spinner = (Spinner) view;
				retValue = (String)spinner.getSelectedItem();
			}
			if(Pub.IsStringEmpty(retValue))
				retValue = "";
		}
		return retValue;
	}
	
	
	
	/**
	 * Returns the key-value map of one section, found by its upper-cased name. The ini asset is
	 * read only when no sections are cached yet, and an unknown section gives a new empty map.
	 */
	private static Map<String,String> InitFileData(String strSelKey)
	{
		Map<String,String> pMapData = null;
		if(m_AyAllMapValue == null || m_AyAllMapValue.size() <= 0)
			getFileData("tzt_UIConfigView");
		
		if(m_AyAllMapValue != null && m_AyAllMapValue.containsKey(strSelKey.toUpperCase()))
			pMapData = m_AyAllMapValue.get(strSelKey.toUpperCase());
		else {
			pMapData = new HashMap<String, String>();
		}
		
		return pMapData;
	}
	
	/**
	 * Looks up a key in the current section with the key upper-cased, so the loaded map must hold
	 * upper-case keys; a missing key or no loaded section gives an empty string. A null key throws
	 * NullPointerException once a section is loaded.
	 */
	public static String getMapValue(String strKey)
	{
		if(m_AyMapKeyToValue == null || m_AyMapKeyToValue.size() <= 0)
			return "";
		
		String strValue = "";
		if(m_AyMapKeyToValue != null && m_AyMapKeyToValue.containsKey(strKey.toUpperCase()))
			strValue = m_AyMapKeyToValue.get(strKey.toUpperCase());
		
		return strValue;
	}
	
	/**
	 * Turns a code string into an input type by testing which digit characters appear anywhere in
	 * it, so order and repeats do not matter. 0 selects TYPE_CLASS_NUMBER, 2 adds TYPE_CLASS_TEXT,
	 * and 1, 5, 6 and 7 each OR in a fixed bit value; the first code found sets the value and
	 * later ones are ORed in. Example: 02 gives 2 | 1 = 3. A string with none of these digits,
	 * such as a lone 4, gives -1.
	 */
	private static int getInputType(String strViewInput)
	{
		int inputType = -1;
		if(strViewInput == null || strViewInput.length() <= 0)
			return inputType;
		
		if(strViewInput.indexOf("0") >= 0)
		{
			inputType = android.text.InputType.TYPE_CLASS_NUMBER;
		}
		if(strViewInput.indexOf("1") >= 0)
		{
			if(inputType == -1)
				inputType = 0x4000;
			else {
				inputType |= 0x4000;
			}
		}
		if(strViewInput.indexOf("2") >= 0)
		{
			if(inputType == -1)
				inputType = android.text.InputType.TYPE_CLASS_TEXT;
			else {
				inputType |= android.text.InputType.TYPE_CLASS_TEXT;
			}
		}
		if(strViewInput.indexOf("5") >= 0)
		{
			if(inputType == -1)
				inputType = 0x20;
			else {
				inputType |= 0x20;
			}
		}
		if(strViewInput.indexOf("6") >= 0)
		{
			if(inputType == -1)
				inputType = 0x2000;
			else {
				inputType |= 0x2000;
			}
		}
		if(strViewInput.indexOf("7") >= 0)
		{
			if(inputType == -1)
				inputType = 0x70;
			else {
				inputType |= 0x70;
			}
		}
		
		return inputType;
	}
	
	/**
	 * A filter is produced only when the code string contains 4: the allowed characters come from
	 * the section key tzt_<tag>_fileter, so tag e1 reads tzt_e1_fileter. Otherwise the result is
	 * empty.
	 */
	private static String getDigitValue(String strViewTag, String strViewInput)
	{
		String strDigit = "";
		if(strViewInput == null || strViewInput.length() <= 0)
			return strDigit;
		
		if(strViewInput.indexOf("4") >= 0)
		{
			String strSymbolKey = "tzt_" + strViewTag + "_fileter";
			strDigit = getMapValue(strSymbolKey);
		}
		if(strDigit == null)
			strDigit = "";
		
		return strDigit;
	}
	
	/**
	 * Applies the derived attributes to an edit text by its tag. It sets the stored input type, or
	 * TYPE_CLASS_TEXT when none is stored or it is -1. It then sets a DigitsKeyListener when a
	 * filter string exists, and password masking for tags in the showpwd list. An edit text
	 * without a tag is left unchanged.
	 */
	private static void setInputType(EditText e)
	{
		if(e == null)
			return;

		String strViewTag = (String)e.getTag();
		
		if(strViewTag == null || strViewTag.length() <= 0)
			return;
		
		int inputType = -1;
		
		if(m_AyMapEditInput != null && m_AyMapEditInput.containsKey(strViewTag))
			inputType =  m_AyMapEditInput.get(strViewTag);
		
		if(inputType == -1)
			e.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		else {
			e.setInputType(inputType);
		}
		
		String strDigit = "";
		if(m_AyMapEditDigit != null && m_AyMapEditDigit.containsKey(strViewTag))
			strDigit = m_AyMapEditDigit.get(strViewTag);
		
		if(strDigit != null && strDigit.length() > 0)
		{
			e.setKeyListener(DigitsKeyListener.getInstance(strDigit));
		}
		
		if(m_AyMapShowPwdWithView != null && m_AyMapShowPwdWithView.indexOf(strViewTag) >= 0)
			e.setTransformationMethod(PasswordTransformationMethod.getInstance());

	}
	
	/**
	 * Returns the non-empty tags listed under <key>_clear, split by |; a missing key or an empty
	 * value gives an empty list, never null.
	 */
	private static LinkedList<String> getClearView(String strViewKey)
	{
		LinkedList<String> pData;
		if(strViewKey == null || strViewKey.length() <= 0)
		{
			pData = new LinkedList<String>();
			return pData;
		}
		
		String strSymbolKey = strViewKey + "_clear";
		String strValue = getMapValue(strSymbolKey);
		if(strValue == null || strValue.length() <= 0)
		{
			pData = new LinkedList<String>();
			return pData;
		}
	
		String[] pMapData = Pub.split(strValue, "|");
		if(pMapData == null || pMapData.length <= 0)
		{
			pData = new LinkedList<String>();
			return pData;
		}
		
		pData = new LinkedList<String>();
		
		for(int i = 0; i < pMapData.length; i++)
		{
			String strData = pMapData[i];
			if(strData == null || strData.length() <= 0)
				continue;

			pData.add(strData);
		}
		
		return pData;
	}
	/**
	 * Same parsing as getClearView, but for the <key>_showpwd entry, which lists the edit-text
	 * tags to mask as passwords.
	 */
	private static LinkedList<String> getShowPwdView(String strViewKey)
	{
		LinkedList<String> pData;
		if(strViewKey == null || strViewKey.length() <= 0)
		{
			pData = new LinkedList<String>();
			return pData;
		}
		
		String strSymbolKey = strViewKey + "_showpwd";
		String strValue = getMapValue(strSymbolKey);
		if(strValue == null || strValue.length() <= 0)
		{
			pData = new LinkedList<String>();
			return pData;
		}
	
		String[] pMapData = Pub.split(strValue, "|");
		if(pMapData == null || pMapData.length <= 0)
		{
			pData = new LinkedList<String>();
			return pData;
		}
		
		pData = new LinkedList<String>();
		
		for(int i = 0; i < pMapData.length; i++)
		{
			String strData = pMapData[i];
			if(strData == null || strData.length() <= 0)
				continue;
			pData.add(strData);
		}
		
		return pData;
	}
	
	/**
	 * Blanks every view whose tag is in the clear list of the last loaded section; setText handles
	 * both edit texts and text views, and tags with no view under parentView are skipped.
	 */
	public static void ClearDataWithView(View parentView)
	{
		if(parentView == null || 
				m_AyMapClearDataWithView == null || m_AyMapClearDataWithView.size() <= 0)
			return;
		
		for(int i = 0; i < m_AyMapClearDataWithView.size(); i++)
		{
			String strData = m_AyMapClearDataWithView.get(i);
					
			if(strData == null || strData.length() <= 0)
				continue;
			
			setText(parentView, strData, "");
		}
	}
	
	
	/**
	 * Builds a whole screen into parent: it resolves and parses the row specs, then adds one
	 * horizontal row per spec. It does nothing for a null parent, a page type of 0 or less, or a
	 * spec that yields no rows. m_pLayoutBase is set before parsing so that nested columns can use
	 * it.
	 */
	public static void OnInitView(LayoutBase parent, String sViewSys, int nPageType, Rc record)
	{
		if(parent == null)
			return;
		
		if(nPageType <= 0)
			return;
			
		m_pLayoutBase = parent;
		
		
		 LinkedList<ViewHolder[]> pAyViewDateList = new LinkedList<TztDealSysView.ViewHolder[]>();
		pAyViewDateList.clear();
		getViewLayoutUrl(sViewSys, nPageType, pAyViewDateList);
		
		if(pAyViewDateList == null || pAyViewDateList.size() <= 0)
			return;

		int bgrsid;
		
		for(int i = 0; i < pAyViewDateList.size(); i++ )
		{
			ViewHolder[] viewHolder = pAyViewDateList.get(i);
            if(viewHolder == null)
            	continue;
           
			int nType = 0;
			// The first row is type 1 with the header drawable, the last is type 2, and middle
			// rows are type 0; with a single row, index 0 is checked first, so that row gets only
			// the header styling. Rows get ids 0, 1000, 2000 by index.
			if(i == 0){
				bgrsid = Pub.getDrawabelID(parent.getContext(), "tzt_tablegroupcellheader");
				nType = 1;
			}else if(i==pAyViewDateList.size()-1) {
				bgrsid = Pub.getDrawabelID(parent.getContext(), "tzt_tablegroupcellcenter");
				nType = 2;
			}else{
				bgrsid = Pub.getDrawabelID(parent.getContext(), "tzt_tablegroupcellcenter");
			}
			LinearLayout	parent2View = newLinearLayout(bgrsid,nType,parent, record);
			parent2View.setOrientation(LinearLayout.HORIZONTAL);
			parent2View.setId(i*1000);
			
            
            for(int j = 0; j < viewHolder.length; j++ )
	        {
	             ViewHolder everyHolder  = viewHolder[j];
	             if(everyHolder == null)
	             	continue;
            
	            AddWidgetView(parent, parent2View, everyHolder.sViewType,everyHolder.sViewTextValue, everyHolder.sViewTag, everyHolder.nViewWidth, everyHolder.nViewHeight);
	        }
            parent.addView(parent2View);
		}
		
		pAyViewDateList.clear();
	}
	/**
	 * Creates a row container as wide as the layout body with wrapped height and centered
	 * children, and sets the background only when the id is positive. Left and right padding are
	 * 20dp; a header row ends up with 15dp top and 5dp bottom, a last row with 10dp top and 15dp
	 * bottom, each converted with record.Dip2Pix.
	 */
	public static LinearLayout newLinearLayout(int bgrsid,int nType,LayoutBase layoutBase, Rc record) {
		LinearLayout m_Layout = new LinearLayout(Rc.m_pActivity);
		m_Layout.setLayoutParams(new LayoutParams(layoutBase.GetBodyWidth(), LayoutParams.WRAP_CONTENT));
		m_Layout.setGravity(Gravity.CENTER);
		if (bgrsid > 0) {
			m_Layout.setBackgroundResource(bgrsid);
		}
		// the first row gets extra top padding, the last row extra bottom padding
		int topDP = 10;
		if(nType == 1){
			topDP = 15;
		}
		int bottomDP = 5;
		if(nType == 2){
			bottomDP = 15;
		}
		int leftPadding = record.Dip2Pix(20);
		int topPadding = record.Dip2Pix(topDP);
		int rightPadding = record.Dip2Pix(20);
		int bottomPadding = record.Dip2Pix(bottomDP);
		m_Layout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		return m_Layout;
	}
	
	/**
	 * Resolves the section name and parses its rows into pAyViewDateList. A non-empty sViewSys is
	 * used as given. Only an empty one is replaced by a name chosen from the page type, where
	 * several types share a name. Some listed types and every unlisted type give an empty name, in
	 * which case nothing is parsed and the list stays empty.
	 */
	public static void getViewLayoutUrl(String sViewSys, int nPageType,LinkedList<ViewHolder[]> pAyViewDateList)
	{
		if(Pub.IsStringEmpty(sViewSys)){
			sViewSys = "";
			switch(nPageType){
			case 1985:
				sViewSys = "gtjajiaoyishuoding";
				break;
			case 1986:
				sViewSys = "gtjazhanghaodaohu";
				break;
			case 1987:
				sViewSys = "gtjazhanghaoqiehuan";
				break;
			case 1992:
				sViewSys = "gtjayonghulinpai";
				break;
			case 2119:
				sViewSys = "tzttradefund_sgsh";
				break;
			case 2135:
				sViewSys = "tzttrade_banksctransfermore_bank2sc";
				break;
			case 2136:
				sViewSys = "tzttrade_banksctransfermore_sc2bank";
				break;
			case 2138:
				sViewSys = "tzttrade_banksctransfermore_bankbalance";
				break;
			case 2140:
				sViewSys = "tzttrade_banksctransfermore_zj2zj";
				break;
			case 2501:
				sViewSys = "tzttradefund_rengou";
				break;
			case 2502:
				sViewSys = "tzttradefund_shengou";
				break;
			case 2503:
				sViewSys = "tzttradefund_shuhui";
				break;
			case 2504:
				sViewSys = "tzttradefundin_rengou";
				break;
			case 2505:
				sViewSys = "tzttradefundin_shengou";
				break;
			case 2506:
				sViewSys = "tzttradefundin_shuhui";
				break;
			case 2514:
				sViewSys = "tzttradefund_jingzhi";
				break;
			case 2516:
				sViewSys = "tzttradefund_fenhong";
				break;
			case 2517:
				sViewSys = "tzttradefund_zhuanhuan";
				break;
			case 2527:
				sViewSys = "tzttradefund_kaihu";
				break;
			case 2604:
				sViewSys = "tzttradefunddingtoukaihu";
				break;
			case 2605:
				sViewSys = "tzttradefunddingtouxiugai";
				break;
			case 2608:
				sViewSys = "tzttradefund_yijianxiadan_shengou";
				break;
			case 2615:
				sViewSys = "tzttradefund_yijianxiadan_shuoming";
				break;
			case 2621:
				sViewSys = "tzttrade_gl_lof_hebincaifen";
				break;
			case 2651:
				sViewSys = "tzttrade_gl_huobi_rengou";
				break;
			case 2652:
				sViewSys = "tzttrade_gl_huobi_shengou";
				break;
			case 2653:
				sViewSys = "tzttrade_gl_huobi_shuhui";
				break;
			case 3525:
				sViewSys = "gtjaxinkaihuigou";
				break;
			case 3526:
				sViewSys = "gtjaxinkaihuigouyuliujine";
				break;
			case 3527:
				sViewSys = "gtjaxinkaihuigoukaitong";
				break;
			case 4103:
				sViewSys = "tzttradexjlc_openui";
				break;
			case 4104:
				sViewSys = "tzttradexjlc_setedu";
				break;
			case 4105:
				sViewSys = "tzttradexjlc_setstates";
				break;
			case 4107:
				sViewSys = "tzttradexjlc_tellermoney";
				break;
			case 4108:
				sViewSys = "tzttradexjlc_tellerwithdraw";
				break;
			case 4109:
				sViewSys = "tzttradexjlc_cancelxjlc";
				break;
			case 4110:
				sViewSys = "tzttradexjlc_ht_openui";
				break;
			case 4111:
				sViewSys = "tzttradexjlc_ht_openui";
				break;
			case 4112:
				sViewSys = "tzttradexjlc_ht_openui";
				break;
			case 4114:
				sViewSys = "tzttradexjlc_ht_tellermoney";
				break;
			case 4115:
				sViewSys = "tzttradexjlc_ht_openui";
				break;
			case 4116:
				sViewSys = "tzttradexjlc_ht_canceltellermoney";
				break;
			case 4121:
				sViewSys = "tzttrade_gl_licai_rengou";
				break;
			case 4122:
				sViewSys = "tzttrade_gl_licai_sengou";
				break;
			case 4123:
				sViewSys = "tzttrade_gl_licai_tuichu";
				break;
			case 4152:
				sViewSys = "";
				break;
			case 4153:
				sViewSys = "";
				break;
			case 4154:
				sViewSys = "";
				break;
			case 4160:
				sViewSys = "";
				break;
			case 4252:
				sViewSys = "tzttradeetf_moneyrg";
				break;
			case 4253:
				sViewSys = "tzttradeetf_stockrg";
				break;
			case 4256:
				sViewSys = "tzttradeetf_moneyrgkuashi";
				break;
			case 4257:
				sViewSys = "tzttradeetf_stockrghushi";
				break;
			case 4258:
				sViewSys = "tzttradeetf_gufenrgshenshi";
				break;
			case 4259:
				sViewSys = "";
				break;
			case 4261:
				sViewSys = "tzttradeetf_rgwithdrawshenshi";
				break;
			case 4265:
				sViewSys = "tzttradeetf_moneyrgwithdraw";
				break;
			case 4266:
				sViewSys = "tzttradeetf_stockrgwithdraw";
				break;
			case 4355:
				sViewSys = "tzttradefund_jhjh_rengou";
				break;
			case 4356:
				sViewSys = "tzttradefund_jhjh_shengou";
				break;
			case 4357:
				sViewSys = "tzttradefund_jhjh_shuhui";
				break;
			case 4359:
				sViewSys = "";
				break;
			case 4360:
				sViewSys = "tzttradefund_jhjh_fenhong";
				break;
			case 4371:
				sViewSys = "tzttradetty_dengji";
				break;
			case 4373:
				sViewSys = "tzttradetty_modify";
				break;
			case 4374:
				sViewSys = "tzttradetty_qukuan";
				break;
			case 4378:
				sViewSys = "tzttradetty_cancel";
				break;
			case 4452:
				sViewSys = "tzttradefund_zhaiquan_ruku";
				break;
			case 4453:
				sViewSys = "tzttradefund_zhaiquan_chuku";
				break;
			case 4503:
				sViewSys = "gtjatradefunddsdeokorcancel";
				break;
			case 4504:
				sViewSys = "gtjatradefunddsdeokorcancel";
				break;
			case 4601:
				sViewSys = "gtjayuyuekaihu";
				break;
			case 4602:
				sViewSys = "gtjazhuijinyinyebu";
				break;
			case 4603:
				sViewSys = "gtjayinyebuwangdian";
				break;
			case 4604:
				sViewSys = "gtjayinyebuwangdianxianshi";
				break;
			default:
				break;
			}
		}
		
		//配置文件中配置的表现形式。
		if(!Pub.IsStringEmpty(sViewSys))
			OnDealSysSetView(sViewSys,pAyViewDateList);
	}
}
