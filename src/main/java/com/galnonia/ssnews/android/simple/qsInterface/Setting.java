/*
 * Static setters write the quote refresh time and two font values into fields of the shared Rc
 * instance, and save() asks Rc to save its configuration, so callers set values first and then
 * call save().
 */
package com.galnonia.ssnews.android.simple.qsInterface;

import com.galnonia.ssnews.android.simple.app.Rc;

public class Setting {

	/** set refresh time **/
	static public void setRefreshTime(int refreshTime) {
		Rc.GetIns().m_nHQRefreshTime = refreshTime;
	}

	/** set stock font **/
	static public void setHqFont(int hqFont) {
		Rc.GetIns().m_nHqFont = hqFont;
	}

	/** set other font **/
	static public void setMainFont(int mainFont) {
		Rc.GetIns().m_nMainFont = mainFont;
	}

	/** save **/
	static public void save() {
		Rc.GetIns().SaveConfig();
	}
}
