/*
 * Lets a signed-in user change their password from a form of three password fields, a
 * show-password check box and a confirm button. createView binds the widgets and wires the button
 * to check the new password locally before sending a change request through the base fragment's
 * request method. The answer arrives in requestSuccessed, which on success stores the new password
 * in the saved UserInfo and returns to MoreFragment after the user dismisses the message.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.SHA1;
import com.galnonia.ssnews.util.Util;

public class MoreModifyPasswordFragment extends BaseFragment {
    /**
     * All widget fields are null until createView has run, and both listeners and requestSuccessed
     * read them.
     */
    private EditText oldPass, newPass, repeadPass;
    private CheckBox visiblePass;
    private Button modifyOk;

    @Override
    public void initMenu() {
        super.initMenu();
        mTitleBar.setTitle(R.string.modify_password);
        mTitleBar.getLeftTitle().setView(R.layout.title_button)
                .setBackground(R.drawable.title_back)
                .setMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back button pops this fragment off the tab host's stack rather than
                        // pushing a new one.
                        mActivity.getTabHost().popFragment(true);
                    }
                });
        mTitleBar.getRightTitle().setView(null);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.more_modify_pass, container, false);

        oldPass = (EditText) view.findViewById(R.id.old_pass);
        newPass = (EditText) view.findViewById(R.id.new_pass);
        repeadPass = (EditText) view.findViewById(R.id.repead_pass);
        visiblePass = (CheckBox) view.findViewById(R.id.visible_pass);
        visiblePass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One check box drives all three fields together: checked shows plain text,
                // unchecked masks each field again.
                if (isChecked) {
                    oldPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    repeadPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    repeadPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        modifyOk = (Button) view.findViewById(R.id.modify_ok);
        modifyOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassValue = newPass.getText().toString();
                // The checks run in order and stop at the first failure: character content
                // (Util.isAlphanumeric must hold, while Util.isAlpha and Util.isNumeric must not),
                // then length, then the repeat match; each failure only shows a message and sends
                // nothing.
                if (!Util.isAlphanumeric(newPassValue)
                        || (Util.isAlphanumeric(newPassValue) && Util.isAlpha(newPassValue))
                        || (Util.isAlphanumeric(newPassValue) && Util.isNumeric(newPassValue))) {
                    Util.showMsg(getActivity(), "新密码必须输入字母和数字，长度应为6-12位！");
                    newPass.setCursorVisible(true);
                } else if (newPassValue.length() < 6 || newPassValue.length() > 12) {
                    Util.showMsg(getActivity(), "新密码必须输入字母和数字，长度应为6-12位！");
                    newPass.setCursorVisible(true);
                } else if (!newPassValue.equals(repeadPass.getText().toString())) {
                    Util.showMsg(getActivity(), "新密码和重复输入密码不一致，请重新输入！");
                    newPass.setCursorVisible(true);
                } else {
                    RequestData requestData = new RequestData(1213, "SSN/webresources/password/change", null);
                    // Both passwords travel only as SHA1 digests of the text's bytes; getBytes()
                    // with no argument uses the platform's default charset.
                    requestData.addNVP("userNewPassword", SHA1.getDigestOfString(newPass.getText().toString().getBytes()));
                    requestData.addNVP("userPassword", SHA1.getDigestOfString(oldPass.getText().toString().getBytes()));
                    request(requestData);
                }
            }
        });

        return view;
    }

    @Override
    public void requestSuccessed(Request request, Response response) {
        // Result id 1113 is the only one treated as success; any other id falls through to the
        // else branch.
        if (response.getResultId() == 1113) {
            UserInfo user = UserInfo.getCurUserInfo(mActivity);
            // The new password is read again from the field at response time, so the saved values
            // match the request only if the text has not been edited meanwhile.
            user.setPassword(SHA1.getDigestOfString(newPass.getText().toString().getBytes()));
            user.setOriginalPassword(newPass.getText().toString());
            UserInfo.setCurUserInfo(getActivity(), user);
            // Saving the user to the activity comes first, then the user name is applied with
            // setUserName.
            setUserName(user.getUserName());
            Util.showMsg(getActivity(), response.getResultMsg(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Navigation waits for the dialog button, so the user sees the server's
                    // message first.
                    mActivity.getTabHost().pushFragment(new MoreFragment(), true);
                    dialog.dismiss();
                }
            });
        } else {
            // On failure the form stays open with its input intact for another try.
            Util.showMsg(getActivity(), response.getResultMsg());
        }
    }

}
