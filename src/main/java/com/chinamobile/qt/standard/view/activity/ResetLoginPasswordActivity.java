package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.request.UserPassword;
import com.http.useCase.ResetPasswordUseCase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.KeyboardUtil;
import unnamed.ToastUtil;

/**
 * 更改登录密码
 */
public class ResetLoginPasswordActivity extends AbsActivity {

    private static final String ALPHANUMERIC_REGEX = "^[0-9a-zA-Z_]{1,}$";
    private static Pattern chineseCharPattern = Pattern.compile("[\u4e00-\u9fa5]");
    private EditText oldPwdEdit, newPwdEdit, repeatPwdEdit;

    private ImageView clearOldPwdIcon, clearNewPwdIcon, clearRepeatPwdIcon;

    private ImageView toggleOldPwdIcon, toggleNewPwdIcon, toggleRepeatPwdIcon;

    private Button submitButton;
    private ResetPasswordUseCase resetUseCase;

    @Override
    protected int getLayoutId() {

        if ("qinghai".equals("neimengSaas")) {
            return 2131492920;
        } else {
            return 2131492921;
        }

    }

    @Override
    protected void initViews() {

        oldPwdEdit = (EditText) findView(2131296511);
        newPwdEdit = (EditText) findView(2131296509);
        repeatPwdEdit = (EditText) findView(2131296510);

        clearOldPwdIcon = (ImageView) findView(2131296402);
        clearNewPwdIcon = (ImageView) findView(2131296400);
        clearRepeatPwdIcon = (ImageView) findView(2131296401);

        toggleOldPwdIcon = (ImageView) findView(2131296635);
        toggleNewPwdIcon = (ImageView) findView(2131296633);
        toggleRepeatPwdIcon = (ImageView) findView(2131296634);

        submitButton = (Button) findView(2131296752);
    }

    @Override
    protected void initData() {

        clearOldPwdIcon.setOnClickListener(this);
        clearNewPwdIcon.setOnClickListener(this);
        clearRepeatPwdIcon.setOnClickListener(this);

        toggleOldPwdIcon.setOnClickListener(this);
        toggleNewPwdIcon.setOnClickListener(this);
        toggleRepeatPwdIcon.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && clearOldPwdIcon.getVisibility() == View.GONE) {
                    clearOldPwdIcon.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    clearOldPwdIcon.setVisibility(View.GONE);
                }
                if (!s.toString().isEmpty() && containsChinese(s.toString())) {
                    String str = s.toString();
                    ToastUtil.getInstance().show(getString(2131755417));
                    s.replace(0, s.length(), chineseCharPattern.matcher(str).replaceAll(""));
                    oldPwdEdit.setSelection(s.length());
                }
            }
        });
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && clearNewPwdIcon.getVisibility() == View.GONE) {
                    clearNewPwdIcon.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    clearNewPwdIcon.setVisibility(View.GONE);
                }
                if (!s.toString().isEmpty() && containsChinese(s.toString())) {
                    String str = s.toString();
                    ToastUtil.getInstance().show(getString(2131755417));
                    s.replace(0, s.length(), chineseCharPattern.matcher(str).replaceAll(""));
                    newPwdEdit.setSelection(s.length());
                }
            }
        });
        repeatPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && clearRepeatPwdIcon.getVisibility() == View.GONE) {
                    clearRepeatPwdIcon.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    clearRepeatPwdIcon.setVisibility(View.GONE);
                }
                if (!s.toString().isEmpty() && containsChinese(s.toString())) {
                    String str = s.toString();
                    ToastUtil.getInstance().show(getString(2131755417));
                    s.replace(0, s.length(), chineseCharPattern.matcher(str).replaceAll(""));
                    repeatPwdEdit.setSelection(s.length());
                }
            }
        });

    }

    public boolean containsChinese(String s) {
        Matcher m = chineseCharPattern.matcher(s);
        return m.find();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case 2131296402:
                // 清除旧密码
                oldPwdEdit.setText("");
                break;
            case 2131296400:
                // 清除新密码输入框
                newPwdEdit.setText("");
                break;
            case 2131296401:
                // 清除重复密码输入框
                repeatPwdEdit.setText("");
                break;
            case 2131296635:
                // 眼睛切换旧密码
                togglePasswordVisibility(oldPwdEdit, toggleOldPwdIcon);
                break;
            case 2131296633:
                // 眼睛切换新密码
                togglePasswordVisibility(newPwdEdit, toggleNewPwdIcon);
                break;
            case 2131296634:
                // 眼睛切换重复密码
                togglePasswordVisibility(repeatPwdEdit, toggleRepeatPwdIcon);
                break;
            case 2131296752:
                //提交按钮
                submit();
                break;
        }
    }

    private void submit() {
        KeyboardUtil.hideKeyboard(this);
        if (TextUtils.isEmpty(oldPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(2131755232));
        } else if (TextUtils.isEmpty(newPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(2131755231));
        } else if (TextUtils.isEmpty(repeatPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(2131755484));
        } else if (TextUtils.equals(oldPwdEdit.getText().toString(), newPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(2131755357));
        } else if (!TextUtils.equals(newPwdEdit.getText().toString(), repeatPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(2131755358));
        } else {
            UserPassword userPassword = new UserPassword();
            userPassword.setOldPwd(oldPwdEdit.getText().toString());
            userPassword.setNewPwd(newPwdEdit.getText().toString());
            userPassword.setRepeatPwd(repeatPwdEdit.getText().toString());
            resetUseCase = new ResetPasswordUseCase();
            resetUseCase.setUserPassword(userPassword);
            resetUseCase.execute(new ResetPasswordSubscriber(this));
        }
    }

    private void togglePasswordVisibility(EditText editText, ImageView toggleIcon) {
        // 检查当前输入类型是否是可见密码类型
        if (editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggleIcon.setImageResource(2131231208);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleIcon.setImageResource(2131231207);
        }
        // 设置光标到输入框末尾
        String s = editText.getText().toString();
        if (!TextUtils.isEmpty(s))
            editText.setSelection(s.length());

    }

    @Override
    protected void onDestroy() {
        if (resetUseCase != null) {
            resetUseCase.unsubscribe();
        }
        super.onDestroy();
    }
}
