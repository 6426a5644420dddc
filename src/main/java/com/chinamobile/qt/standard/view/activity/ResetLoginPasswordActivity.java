/*
 * Lets a logged-in user change the login password using three fields: the old password, the new
 * one and the new one repeated. Each field has a clear icon that shows only while the field has
 * text, an eye icon that toggles between visible and hidden input, and a watcher that strips
 * Chinese characters as they are typed. submit checks the fields locally in a fixed order and only
 * then sends a ResetPasswordUseCase request; ResetPasswordSubscriber shows the result.
 */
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
import com.chinamobile.qt.R;

/**
 * 更改登录密码
 */
public class ResetLoginPasswordActivity extends AbsActivity {

    private static final String ALPHANUMERIC_REGEX = "^[0-9a-zA-Z_]{1,}$";
    /**
     * Matches one character in the range U+4E00 to U+9FA5, the common CJK ideograph block. The
     * same pattern is used both to detect such characters and to strip them.
     */
    private static Pattern chineseCharPattern = Pattern.compile("[\u4e00-\u9fa5]");
    private EditText oldPwdEdit, newPwdEdit, repeatPwdEdit;

    private ImageView clearOldPwdIcon, clearNewPwdIcon, clearRepeatPwdIcon;

    private ImageView toggleOldPwdIcon, toggleNewPwdIcon, toggleRepeatPwdIcon;

    private Button submitButton;
    private ResetPasswordUseCase resetUseCase;

    @Override
    protected int getLayoutId() {

        if ("qinghai".equals("neimengSaas")) {
            return R.layout.activity_reset_login_password_alt;
        } else {
            return R.layout.activity_reset_login_password;
        }

    }

    @Override
    protected void initViews() {

        oldPwdEdit = (EditText) findView(R.id.reset_edit_old_pwd);
        newPwdEdit = (EditText) findView(R.id.reset_edit_new_pwd);
        repeatPwdEdit = (EditText) findView(R.id.reset_edit_repeat_pwd);

        clearOldPwdIcon = (ImageView) findView(R.id.reset_clear_old_pwd);
        clearNewPwdIcon = (ImageView) findView(R.id.reset_clear_new_pwd);
        clearRepeatPwdIcon = (ImageView) findView(R.id.reset_clear_repeat_pwd);

        toggleOldPwdIcon = (ImageView) findView(R.id.reset_eye_old_pwd);
        toggleNewPwdIcon = (ImageView) findView(R.id.reset_eye_new_pwd);
        toggleRepeatPwdIcon = (ImageView) findView(R.id.reset_eye_repeat_pwd);

        submitButton = (Button) findView(R.id.reset_submit);
    }

    @Override
    protected void initData() {

        // All six icons and the submit button share this activity as their click listener, and
        // onClick tells them apart by view id.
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
                // The clear icon is shown when text appears and hidden when the field becomes
                // empty, so it is visible only while there is something to clear.
                if (!TextUtils.isEmpty(s) && clearOldPwdIcon.getVisibility() == View.GONE) {
                    clearOldPwdIcon.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    clearOldPwdIcon.setVisibility(View.GONE);
                }
                // Chinese characters are removed from the whole field, not only from the part just
                // typed. Replacing the Editable fires afterTextChanged again, but that second pass
                // finds no match and stops. For example, typing 中 after "ab" gives "ab中", shows a
                // toast, leaves "ab" and puts the cursor at 2.
                if (!s.toString().isEmpty() && containsChinese(s.toString())) {
                    String str = s.toString();
                    ToastUtil.getInstance().show(getString(R.string.reset_pwd_no_chinese));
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
                // Same clear-icon rule as the old-password field.
                if (!TextUtils.isEmpty(s) && clearNewPwdIcon.getVisibility() == View.GONE) {
                    clearNewPwdIcon.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    clearNewPwdIcon.setVisibility(View.GONE);
                }
                // Same stripping as the old-password field, with the cursor put back at the end of
                // the shortened text.
                if (!s.toString().isEmpty() && containsChinese(s.toString())) {
                    String str = s.toString();
                    ToastUtil.getInstance().show(getString(R.string.reset_pwd_no_chinese));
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
                // Same clear-icon rule as the other two fields.
                if (!TextUtils.isEmpty(s) && clearRepeatPwdIcon.getVisibility() == View.GONE) {
                    clearRepeatPwdIcon.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    clearRepeatPwdIcon.setVisibility(View.GONE);
                }
                // Same stripping as the other two fields.
                if (!s.toString().isEmpty() && containsChinese(s.toString())) {
                    String str = s.toString();
                    ToastUtil.getInstance().show(getString(R.string.reset_pwd_no_chinese));
                    s.replace(0, s.length(), chineseCharPattern.matcher(str).replaceAll(""));
                    repeatPwdEdit.setSelection(s.length());
                }
            }
        });

    }

    /**
     * Returns true if any character in the string matches the pattern, since find succeeds on the
     * first match anywhere.
     */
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

            // Setting empty text also runs that field's watcher, which hides the clear icon again.
            case R.id.reset_clear_old_pwd:
                // 清除旧密码
                oldPwdEdit.setText("");
                break;
            case R.id.reset_clear_new_pwd:
                // 清除新密码输入框
                newPwdEdit.setText("");
                break;
            case R.id.reset_clear_repeat_pwd:
                // 清除重复密码输入框
                repeatPwdEdit.setText("");
                break;
            case R.id.reset_eye_old_pwd:
                // 眼睛切换旧密码
                togglePasswordVisibility(oldPwdEdit, toggleOldPwdIcon);
                break;
            case R.id.reset_eye_new_pwd:
                // 眼睛切换新密码
                togglePasswordVisibility(newPwdEdit, toggleNewPwdIcon);
                break;
            case R.id.reset_eye_repeat_pwd:
                // 眼睛切换重复密码
                togglePasswordVisibility(repeatPwdEdit, toggleRepeatPwdIcon);
                break;
            case R.id.reset_submit:
                //提交按钮
                submit();
                break;
        }
    }

    private void submit() {
        KeyboardUtil.hideKeyboard(this);
        // Checks run in this order and stop at the first failure, showing one toast: old empty,
        // new empty, repeat empty, new equal to old, new different from repeat. For example, old
        // "abc", new "abc" and repeat "xyz" give the same-as-old message, not the mismatch
        // message.
        if (TextUtils.isEmpty(oldPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(R.string.reset_pwd_old_empty));
        } else if (TextUtils.isEmpty(newPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(R.string.reset_pwd_new_empty));
        } else if (TextUtils.isEmpty(repeatPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(R.string.reset_pwd_repeat_empty));
        } else if (TextUtils.equals(oldPwdEdit.getText().toString(), newPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(R.string.reset_pwd_same_as_old));
        } else if (!TextUtils.equals(newPwdEdit.getText().toString(), repeatPwdEdit.getText().toString())) {
            ToastUtil.getInstance().show(getString(R.string.reset_pwd_not_match));
        } else {
            // The request is built only after every check has passed, and all three values are
            // sent.
            UserPassword userPassword = new UserPassword();
            userPassword.setOldPwd(oldPwdEdit.getText().toString());
            userPassword.setNewPwd(newPwdEdit.getText().toString());
            userPassword.setRepeatPwd(repeatPwdEdit.getText().toString());
            // Each submit creates a new use case, and the field keeps the latest one for
            // onDestroy.
            resetUseCase = new ResetPasswordUseCase();
            resetUseCase.setUserPassword(userPassword);
            resetUseCase.execute(new ResetPasswordSubscriber(this));
        }
    }

    /**
     * Flips between the visible-password and password input types and swaps the eye icon to match.
     * The check is exact equality with the visible-password type, so any other current type counts
     * as hidden, and the first tap on such a field shows its text.
     */
    private void togglePasswordVisibility(EditText editText, ImageView toggleIcon) {
        // 检查当前输入类型是否是可见密码类型
        if (editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggleIcon.setImageResource(R.drawable.ic_pwd_eye_open);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleIcon.setImageResource(R.drawable.ic_pwd_eye_close);
        }
        // 设置光标到输入框末尾
        String s = editText.getText().toString();
        if (!TextUtils.isEmpty(s))
            editText.setSelection(s.length());

    }

    @Override
    protected void onDestroy() {
        // Unsubscribes a submit still in flight when the page closes; if nothing was submitted,
        // there is nothing to cancel.
        if (resetUseCase != null) {
            resetUseCase.unsubscribe();
        }
        super.onDestroy();
    }
}
