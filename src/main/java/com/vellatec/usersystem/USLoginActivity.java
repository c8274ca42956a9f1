/*
 * Runs the sign-in screen, either with account and password against the Bmob user table or through
 * QQ authorization that turns a QQ identity into a Bmob account. On creation it restores the saved
 * account and password from spUtils and, if the auto-login flag is set, submits them at once.
 * Password login goes through login(), which on success saves the credentials, updates the current
 * user's usage count and device fields, hands the user to ApplicationLL and closes the screen. The
 * QQ path runs loginQQ, then onActivityResult passes the result to the shared listener, then
 * getQQInfo, then signUp, and finally login, using the QQ openid as the username and a fixed
 * password. loginQQ must set the listener field before the authorization result comes back,
 * because onActivityResult passes that field to the SDK.
 */
package com.vellatec.usersystem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.DevicesUtil;
import com.vellatec.platform.util.PkgUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppMetaDataUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class USLoginActivity extends ABaseActivity{
    /**
     * Fixed password for every QQ-derived account; signUp and the following login both use it, so
     * accounts created with a different value would no longer match at login.
     */
    private final String QQ_AUTH_REGISTER_PW_D = "YOUR_QQ_AUTH_PASSWORD" ;

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Only limits echoing the saved account into the fields; e.g. a saved 19-character account is
     * not shown, but auto-login still submits it.
     */
    public static final int ACCOUNT_MAX_LENGTH = 18;

    /**
     * Created in addViewIntoContent; the QQ button handler calls isSessionValid on it, so it must
     * exist before any click.
     */
    private Tencent mTencent;
    /**
     * Stays null until loginQQ runs; onActivityResult passes this same instance back to the SDK.
     */
    private IUiListener listener;

    @ViewInject(R.id.etAccount)
    public EditText etAccount;
    @ViewInject(R.id.etPassword)
    public EditText etPassword;
    @ViewInject(R.id.tvAutoLogin)
    public TextView tvAutoLogin;


    /**
     * Defaults to true when no preference is stored; the tvAutoLogin toggle flips it and saves it
     * under IS_AUTO_LOGIN.
     */
    private boolean isAutoLogin = true;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_login);

        mTencent = Tencent.createInstance(QQ_APP_ID,this);

        // With no spUtils nothing is restored, the checkbox keeps its layout drawable and no
        // auto-login happens.
        if(spUtils != null){
            isAutoLogin = spUtils.getBoolean(UserSystemUtils.IS_AUTO_LOGIN,true);
            refreshAutoLogin();

            String lastAccount = spUtils.getString(UserSystemUtils.LOGIN_ACCOUNT);
            // Both the account and the password must be stored; e.g. a saved account with an empty
            // password leaves the fields blank and skips auto-login.
            if(!TextUtils.isEmpty(lastAccount) && !TextUtils.isEmpty(spUtils.getString(UserSystemUtils.LOGIN_PASSWORD))){
                //上一次登录的账号信息回显
                if(lastAccount.length() <= ACCOUNT_MAX_LENGTH ){
                    etAccount.setText(lastAccount);
                    etPassword.setText(spUtils.getString(UserSystemUtils.LOGIN_PASSWORD));
                }
                //若是自动登录则直接提交
                if(isAutoLogin){
                    // Submits the stored values directly, so the 6-character checks in onClick are
                    // not applied here.
                    login(lastAccount,spUtils.getString(UserSystemUtils.LOGIN_PASSWORD));
                }
            }
        }

    }

    @OnClick({R.id.ivClose,R.id.btnSubmit,R.id.tvAutoLogin,R.id.tvUserRegisterWord,
            R.id.tvRegisterNew,R.id.btnSubmitQQ})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ivClose:
                //关闭页面
                finish();
                break;
            case R.id.btnSubmitQQ:
                // hasApp scans the installed packages for the QQ client; without it the SDK
                // authorization is never started.
                if(!hasApp(mActivity,"com.tencent.mobileqq")){
                    AlertUtil.showLong(mActivity,"未安装QQ应用，请先下载安装QQ!");
                    return;
                }
                // If the SDK already holds a valid session, the tap does nothing.
                if(!mTencent.isSessionValid()){
                    loginQQ();
                }
                break;
            case R.id.btnSubmit:

                String account = etAccount.getText().toString();
                String password = etPassword.getText().toString();

                // The empty check runs before trimming, so input of three spaces passes here,
                // trims to length 0 and is then rejected by the 6-character rule.
                if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
                    AlertUtil.showLong(mActivity,"账号密码不能为空噢!");
                    return;
                }
                account = account.trim();
                password = password.trim();
                if(account.length() < 6){
                    AlertUtil.showLong(mActivity,"账号至少6位!");
                    break;
                }

                if(password.length() < 6){
                    AlertUtil.showLong(mActivity,"密码至少6位!");
                    break;
                }
                // The trimmed values are both checked and submitted; e.g. " abc123 " becomes
                // "abc123", which has 6 characters and passes.
                login(account,password);

                break;
            case R.id.tvRegisterNew:
                //注册新用户
                goActivity(USRegisterActivity.class);
                break;
            case R.id.tvAutoLogin:
                // The new state shows on screen right away; it is saved only when spUtils exists,
                // otherwise it lasts until the activity is destroyed.
                isAutoLogin = !isAutoLogin;
                refreshAutoLogin();
                if(spUtils != null){
                    spUtils.putBoolean(UserSystemUtils.IS_AUTO_LOGIN,isAutoLogin);
                }
                break;
            case R.id.tvUserRegisterWord:
                //用户协议
                pageJumpUtils.jumpToH5Web("http://www.appsite.example/AppHtml/gxqmdsAppYhzcxy.html","用户注册协议");
                break;
        }
    }

    /**
     * Puts the checked or unchecked box drawable at the left of the text to match isAutoLogin.
     */
    private void refreshAutoLogin(){
        if(isAutoLogin){
            tvAutoLogin.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.us_check_box1), null, null, null);
        }else{
            tvAutoLogin.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.us_check_box0), null, null, null);
        }
    }

    /**
     * The Bmob callbacks are asynchronous: the screen closes only after the login and the
     * follow-up user update have both answered.
     */
    private void login(String username,final String password){
        LoginUser loginUser = new LoginUser();
        loginUser.setUsername(username);
        loginUser.setPassword(password);
        loginUser.login(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser loginUser, BmobException e) {
                if(e == null){

                    // Credentials are written only after a successful login, which is what lets
                    // the next launch pre-fill and auto-submit them.
                    if(spUtils != null){
                        spUtils.putString(UserSystemUtils.LOGIN_ACCOUNT,username);
                        spUtils.putString(UserSystemUtils.LOGIN_PASSWORD,password);
                    }

                    //设置当前用户
                    LoginUser user = LoginUser.getCurrentUser(LoginUser.class);
                    // These edits go to the session user from getCurrentUser after login, not to
                    // the local loginUser, and are sent to the server by update below.
                    user.useCounts++;//登录次数加+1
                    user.downloadChannel = AppMetaDataUtil.getYMChannel(mActivity); //网络渠道
                    user.currentVersion = PkgUtil.getAppVersionName(mActivity); //当前版本
                    user.mobileName = DevicesUtil.getPhoneName() +
                            "_" + DevicesUtil.getPhoneType(); //手机型号

                    // The callback ignores its error argument, so the user is handed to
                    // ApplicationLL and the screen closes whatever the update result is.
                    user.update(new UpdateListener() {

                        @Override
                        public void done(BmobException e) {

                            ApplicationLL.instance.setLoginUser(user);
                            finish();
                            AlertUtil.showLong(mActivity,"登录成功");
                        }
                    });
                }else{
                    // Every login error, network failures included, shows this same
                    // account-and-password message.
                    AlertUtil.showLong(mActivity,"登录失败，请检查账号密码是否正确！");
                }

            }
        });
    }

    //QQ授权
    private void loginQQ(){

        // Kept in a field, not a local, because onActivityResult must give the same listener back
        // to the SDK.
        listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.e("USLoginActivity","登录成功");
                // Setting the token, expiry and openid on mTencent is what gives getQQInfo a
                // usable QQToken; if a key is missing, the exception is caught below and the flow
                // stops with no message.
                JSONObject object = (JSONObject) o;
                try {
                    String accessToken = object.getString("access_token");
                    String expires = object.getString("expires_in");
                    String openId = object.getString("openid");
                    mTencent.setAccessToken(accessToken, expires);
                    mTencent.setOpenId(openId);

                    //获取qq登录个人信息
                    getQQInfo();
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.e("USLoginActivity","登录失败" + uiError.errorDetail);
                LogUtil.e("USLoginActivity","登录失败" + uiError.errorMessage);
                LogUtil.e("USLoginActivity","登录失败" + uiError.errorCode);
            }

            @Override
            public void onCancel() {
                LogUtil.e("USLoginActivity","登录取消");
            }
        };
        // The authorization result comes back through onActivityResult, which sends it to
        // listener.
        mTencent.login(this, "all", listener);
    }

    //获取qq登录的个人信息
    private void getQQInfo() {
        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(this, qqToken);
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    LogUtil.e("USLoginActivity","个人信息："+o.toString());
                    String faceUrl = ((JSONObject) o).getString("figureurl_qq");//头像
                    String nickName = ((JSONObject) o).getString("nickname");//昵称
                    // The QQ openid becomes the Bmob username, so the same QQ identity maps to the
                    // same account every time.
                    String userName = mTencent.getOpenId();//账号

                    //登出账户
                    mTencent.logout(mActivity);

                    signUp(userName,QQ_AUTH_REGISTER_PW_D,nickName,faceUrl);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                AlertUtil.showLong(mActivity,"授权登录失败，请稍后再试！");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Both a successful registration and the existing-account error code end in login with the
     * same fixed password, so first-time and repeat QQ users take the same final path; auto-login
     * is switched on in both cases.
     */
    private void signUp(final String userName,final String pw,String nickName,String headImgUrl){

        UserSystemUtils userSystemUtils = new UserSystemUtils();
        // The safe code is derived from the password by UserSystemUtils and stored on the new
        // user.
        String safeCode = userSystemUtils.getSafeCodeString(pw);

        final LoginUser user = new LoginUser();
        user.setUsername(userName);
        user.setPassword(pw);
        user.setSafeCode(safeCode);//创建安全检测码
        user.setNickName(nickName);//用户昵称
        user.setHeadImageUrl(headImgUrl);//用户头像

        user.signUp(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser user, BmobException e) {
                if(e == null){
                    if(spUtils != null){
                        spUtils.putBoolean(UserSystemUtils.IS_AUTO_LOGIN,true);
                    }
                    // The success log comes after login is called, but login's own callback, which
                    // closes the screen, fires later.
                    login(userName,pw);

                    LogUtil.e("USLoginActivity","注册成功，快去登录体验吧！");
                }else{
                    //账号已存在时直接登录
                    if(e.getErrorCode() == 202){
                        if(spUtils != null){
                            spUtils.putBoolean(UserSystemUtils.IS_AUTO_LOGIN,true);
                        }

                        login(userName,pw);
                    }else{
                        // Any error code other than the existing-account one stops here without
                        // trying to log in.
                        AlertUtil.showLong(mActivity,"授权登录失败，请稍后再试！");
                    }
                }
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passing the stored listener routes the authorization outcome into its onComplete,
        // onError or onCancel.
        Tencent.onActivityResultData(requestCode,resultCode,data,listener);

        if (requestCode == 10100 && resultCode == 11101) {
            //处理QQ登录的回调信息
            Tencent.handleResultData(data, listener);
        }
    }

    /**
     * 检查APP是否安装
     * @param context 上下文
     * @param packageName 应用的包名
     * @return true:已经安装应用，false:未安装应用
     */
    private boolean hasApp(Context context, String packageName){

        //获取PackageManager
        final PackageManager packageManager = context.getPackageManager();
        //获取系统中安装的所有软件包信息
        final List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        // Stays false for an empty package list; the loop keeps going after a match, which does
        // not change the result.
        boolean hasInstall = false;
        for (int i = 0; i < installedPackages.size(); i++) {
            //取出该应用程序的包的信息
            final PackageInfo info = installedPackages.get(i);
            //如果该包名存在则标记为已安装
            if(info.packageName.equals(packageName)){
                hasInstall = true;
            }
        }

        return hasInstall;
    }


}
