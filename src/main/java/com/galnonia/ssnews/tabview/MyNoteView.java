/*
 * Hosts the notes screen: a flipper with a calendar page (child 0) and a list page (child 1),
 * switched by the top bar's left and right radio buttons. Edit, save and edit-state calls go to
 * whichever page is showing, if that page can edit. A listener hears the resulting state, where -1
 * means the page cannot edit. The title bar's left side follows the page as well: the calendar
 * page handles it itself, and the list page shows the user name. The network hooks are accepted
 * but do nothing here.
 */
package com.galnonia.ssnews.tabview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.fragment.MoreAccountInfoFragment;
import com.galnonia.ssnews.listview.DayNoteListView;
import com.galnonia.ssnews.listview.MyNoteListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.MyNoteTopView;

public class MyNoteView extends FrameLayout implements EditInterface, OnRequestSuccess {
    private ViewFlipper viewFlipper;
    private DayViewFlipper dayViewFlipper;
    private View myNoteBg;
    private MyNoteListView myNoteList;
    private DayNoteListView mDayNoteList;
    private MyNoteTopView myNoteTop;
    private OnEditChangeListener mOnEditChangeListener;
    /**
     * Last checked radio id in the top bar; refresh uses it to pick which list to reload.
     */
    private int mCheckId;

    public MyNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNoteView(Context context){
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewFlipper = (ViewFlipper) findViewById(R.id.view_fliper);
        dayViewFlipper = (DayViewFlipper) findViewById(R.id.day_fliper);
        myNoteBg = findViewById(R.id.my_note_bg);
        myNoteList = (MyNoteListView) findViewById(R.id.my_note_list_view);
        mDayNoteList = (DayNoteListView) findViewById(R.id.day_note_list_view);
        myNoteTop = (MyNoteTopView) findViewById(R.id.my_note_top);
        // Changing the note type reloads the list for the new type.
        myNoteTop.setOnTypeCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                myNoteList.init(myNoteTop.getType());
            }
        });
        // Treated as the calendar side until the top bar reports a change.
        mCheckId = R.id.my_note_left;
        myNoteTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mCheckId = checkedId;
                // Left shows the calendar page and hides the type selector. Right shows the list
                // page, shows the selector and reloads the list for the current type.
                if(checkedId == R.id.my_note_left) {
                    myNoteBg.setBackgroundResource(R.drawable.my_note_calendar_bg);
                    viewFlipper.setDisplayedChild(0);
                    myNoteTop.displayType(false);
                    mOnEditChangeListener.onEditChange(-1);
                } else if(checkedId == R.id.my_note_right) {
                    myNoteBg.setBackgroundResource(R.drawable.my_note_list_bg);
                    viewFlipper.setDisplayedChild(1);
                    myNoteTop.displayType(true);
                    myNoteList.init(myNoteTop.getType());
                }
                // Reports the state of the page now showing. This comes after the left branch's
                // -1, so listeners end up with the new page's state.
                if(mOnEditChangeListener != null)
                    mOnEditChangeListener.onEditChange(getEditState());
                displayTitleLeft();
            }
        });
    }

    /**
     * Needs a MainActivity context. On the list page, the button shows the current user name. When
     * clicked, a user type of 0 gets a prompt whose confirm opens the login dialog; any other type
     * opens the account info fragment.
     */
    public void displayTitleLeft() {
        final MainActivity activity = (MainActivity) getContext();
        if(viewFlipper.getDisplayedChild() == 0){
            dayViewFlipper.displayTitleLeft(activity);
        } else {
            activity.getTitleBar().getLeftTitle().setView(R.layout.title_button)
                    .setText(UserInfo.getCurUserInfo(getContext()).getUserName())
                    .setMenuClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(UserInfo.getCurUserInfo(getContext()).getUserType() == 0){
                        Util.showMsgWithCancel(getContext(),"请以用户身份登录",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LoginDialog dialogFragment = new LoginDialog();
                                dialogFragment.setmActivity(activity);
                                dialogFragment.show(activity.getSupportFragmentManager(), "login");
                                dialog.dismiss();
                            }
                        });
                    } else {
                        activity.getTabHost().pushFragment(new MoreAccountInfoFragment(),true);
                    }

                }
            });
        }
    }

    @Override
    public int getEditState() {
        // Asks the page that is showing; returns -1 when that page cannot edit.
        View view = viewFlipper.getChildAt(viewFlipper.getDisplayedChild());
        if(view instanceof EditInterface){
            return ((EditInterface)view).getEditState();
        } else {
            return -1;
        }
    }

    @Override
    public void edit() {
        View view = viewFlipper.getChildAt(viewFlipper.getDisplayedChild());
        if(view instanceof EditInterface){
            ((EditInterface)view).edit();
            if(mOnEditChangeListener != null)
                mOnEditChangeListener.onEditChange(1);
        } else if(mOnEditChangeListener != null) {
            mOnEditChangeListener.onEditChange(-1);
        }
    }

    @Override
    public void save() {
        View view = viewFlipper.getChildAt(viewFlipper.getDisplayedChild());
        if(view instanceof EditInterface){
            ((EditInterface)view).save();
            if(mOnEditChangeListener != null)
                mOnEditChangeListener.onEditChange(0);
        } else if(mOnEditChangeListener != null) {
            mOnEditChangeListener.onEditChange(-1);
        }
    }

    @Override
    public void setOnEditChangeListener(OnEditChangeListener onEditChangeListener) {
        mOnEditChangeListener = onEditChangeListener;
        // The day flipper gets the same listener, so its own edit changes reach it directly.
        dayViewFlipper.setOnEditChangeListener(onEditChangeListener);
    }

    @Override
    public void setOnNetRequest(OnNetRequest onNetRequest) {

    }

    @Override
    public void OnSuccess(Request request, Response response) {

    }

    @Override
    public void OnFailed(Request request, Response response) {

    }

    public void refresh() {
        // Reloads the day note list or the typed note list, depending on the last checked side.
        if(mCheckId == R.id.my_note_left) {
            mDayNoteList.init();
        }else if(mCheckId == R.id.my_note_right) {
           myNoteList.init(myNoteTop.getType());
        }
    }
}
