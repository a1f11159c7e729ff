/*
 * Shows a feedback form with content and email fields and submits it as a leaveMessage request
 * once the input passes its checks. The submit handler validates in a fixed order and stops at the
 * first failure with a message. An email that fails Util.isEmail only asks for confirmation rather
 * than blocking the send. requestSuccessed handles the server reply: on result 1123 it clears the
 * form and offers a return to MoreFragment, otherwise it just shows the server's message.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.Date;

public class MoreIdeaFragment extends BaseFragment {

    private EditText ideaContent,ideaEmail;
    private Button submitBtn;

    @Override
    public void initMenu() {
        super.initMenu();
        mTitleBar.setTitle(R.string.more_idea);
        // The back button pops this fragment off the tab host stack, and the right title slot is
        // cleared with setView(null).
        mTitleBar.getLeftTitle().setView(R.layout.title_button)
                .setBackground(R.drawable.title_back)
                .setMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.getTabHost().popFragment(true);
                    }
                });
        mTitleBar.getRightTitle().setView(null);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.more_idea, container, false);
        ideaContent = (EditText) view.findViewById(R.id.idea_content);
        ideaEmail = (EditText)view.findViewById(R.id.idea_email);
        submitBtn = (Button) view.findViewById(R.id.idea_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty content, content over 500 characters, empty email,
                // then email format. Length is the Editable's character count, so exactly 500
                // passes and 501 stops at the second message.
                if(ideaContent.getText().length() == 0){
                    Util.showMsg(getActivity(), "请输入反馈内容！");
                }else if(ideaContent.getText().length() > 500){
                    Util.showMsg(getActivity(), "输入内容已超过500字！");
                }else if(ideaEmail.getText().length() == 0){
                    Util.showMsg(getActivity(), "输入邮箱以便我们回复");
                }else if(ideaEmail.getText().length() > 0 && !Util.isEmail(ideaEmail.getText().toString())){
                    Util.showMsgWithCancel(getActivity(), "email有误，可能无法回复您，确定提交？",new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Network availability is read when the user confirms in the dialog,
                            // not when submit was pressed.
                            if (Util.networkAvailable) {
                                // Request id 1918 targets SSN/webresources/leaveMessage; askTime
                                // is the current time formatted by Util.sdfL.
                                RequestData requestData = new RequestData(1918,
                                        "SSN/webresources/leaveMessage", null);
                                requestData.addNVP("messageContents", ideaContent.getText().toString());
                                requestData.addNVP("email",ideaEmail.getText().toString());
                                requestData.addNVP("askTime",Util.sdfL.format(new Date()));
                                request(requestData);
                            }else{
                                Util.showMsg(getActivity(), "网络连接错误，请稍候重试");
                            }
                            
                        }
                    });
                }else{
                        // Same request as the confirm path, sent directly when the email passes
                        // Util.isEmail.
                        if (Util.networkAvailable) {
                            RequestData requestData = new RequestData(1918,
                                    "SSN/webresources/leaveMessage", null);
                            requestData.addNVP("messageContents", ideaContent.getText().toString());
                            requestData.addNVP("email",ideaEmail.getText().toString());
                            requestData.addNVP("askTime",Util.sdfL.format(new Date()));
                            request(requestData);
                        }else{
                            Util.showMsg(getActivity(), "网络连接错误，请稍候重试");
                        }
                }
            }
        });
        return view;
    }

    @Override
    public void requestSuccessed(Request request, Response response) {
        // Only resultId 1123 clears the form; any other result keeps the typed text so the user
        // can submit again.
        if (response.getResultId() == 1123) {
            Util.showMsg(getActivity(), response.getResultMsg(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Pushes a new MoreFragment rather than popping, so the tab host stack gains
                    // another settings screen.
                    mActivity.getTabHost().pushFragment(new MoreFragment(), true);
                }
            });
            // The fields are cleared right away, before the user dismisses the dialog.
            ideaContent.setText("");
            ideaEmail.setText("");
        } else {
            Util.showMsg(getActivity(), response.getResultMsg());
        }
    }

}
