/*
 * Registers a new account: checks that the agreement was accepted, checks the account and password
 * fields, then creates a Bmob user with a safe code and a random nickname. Tapping tvUserRegister
 * flips isAgree and the checkbox icon. Submit checks isAgree first, then empty fields, trimmed
 * lengths and the password match, and only then calls signUp. A successful registration closes the
 * screen without logging in, so the user signs in on the login screen.
 */
package com.vellatec.usersystem;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.constant.NameData;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

public class USRegisterActivity extends ABaseActivity {

    @ViewInject(R.id.etAccount)
    public EditText etAccount;
    @ViewInject(R.id.etPassword)
    public EditText etPassword;
    @ViewInject(R.id.etPasswordAgain)
    public EditText etPasswordAgain;
    @ViewInject(R.id.tvUserRegister)
    public TextView tvUserRegister;

    /**
     * Starts false, so submit is refused until the agreement toggle has been tapped an odd number
     * of times.
     */
    boolean isAgree = false;


    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_register);
    }

    @OnClick({R.id.ivClose,R.id.btnSubmit,R.id.tvUserRegisterWord,R.id.tvUserRegister,R.id.tvUserRegisterYSWord})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ivClose:
                finish();
                break;
            case R.id.btnSubmit:

                // Checked before the fields, so tapping submit with empty fields and no agreement
                // shows only the agreement dialog.
                if(!isAgree){
                    AlertUtil.showDialogAlert(mActivity,"请先同意用户协议和隐私政策!");
                    return;
                }


                String account = etAccount.getText().toString();
                String password = etPassword.getText().toString();
                String passwordAgain = etPasswordAgain.getText().toString();

                // The confirmation field is not in this check; an empty confirmation is caught by
                // the equality test below.
                if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
                    AlertUtil.showLong(mActivity,"账号密码不能为空噢!");
                    return;
                }
                account = account.trim();
                password = password.trim();
                passwordAgain = passwordAgain.trim();

                if(account.length() < 6){
                    AlertUtil.showLong(mActivity,"账号至少6位!");
                    break;
                }

                if(password.length() < 6){
                    AlertUtil.showLong(mActivity,"密码至少6位!");
                    break;
                }
                // Compares the trimmed values, so "abc123 " and "abc123" count as matching.
                if(!password.equals(passwordAgain)){
                    AlertUtil.showLong(mActivity,"两次输入的密码不一致!");
                    break;
                }

                //提交至网络
                signUp(account,password);
                break;
            case R.id.tvUserRegister:
                //勾选用户注册协议
                isAgree = !isAgree;
                if(isAgree){
                    tvUserRegister.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.us_check_box1), null, null, null);
                }else{
                    tvUserRegister.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.us_check_box0), null, null, null);
                }

                break;
            case R.id.tvUserRegisterWord:
                //用户协议
                pageJumpUtils.jumpToH5Web("http://www.appsite.example/AppHtml/gxqmdsAppYhzcxy.html","用户协议");
                break;
            case R.id.tvUserRegisterYSWord:
                //隐私协议
                pageJumpUtils.jumpToH5Web("http://www.appsite.example/AppHtml/gxqmdsAppYscl.html","隐私协议");
                break;

        }
    }

    private void signUp(final String userName,final String pw){

        UserSystemUtils userSystemUtils = new UserSystemUtils();
        String safeCode = userSystemUtils.getSafeCodeString(pw);

        final LoginUser user = new LoginUser();
        user.setUsername(userName);
        user.setPassword(pw);
        user.setSafeCode(safeCode);//创建安全检测码
        // A nickname from NameData is set only when none is present yet.
        if(TextUtils.isEmpty(user.nickName)){
            String name = NameData.getInstance().getRandomName();
            user.nickName = name; //用户昵称
        }

        user.signUp(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser user, BmobException e) {
                // On success the screen closes and returns to the previous screen; every error,
                // not just a taken account, shows the same message.
                if(e == null){
                    AlertUtil.showLong(mActivity,"注册成功，快去登录体验吧！");
                    finish();

                }else{
                    AlertUtil.showLong(mActivity,"注册失败,账号有可能被占用！");
                }
            }
        });


    }
}
