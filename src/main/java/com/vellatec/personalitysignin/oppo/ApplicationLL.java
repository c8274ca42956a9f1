/*
 * Process-wide holder. onCreate builds the preferences, user-system and ORM helpers once and
 * exposes them through static getters, together with the current font and login user. The launch
 * page calls initAppStart to refresh the cache path and start auto login. setLoginUser keeps
 * SystemConst in step with the login state, and the personal-sign image path is kept in
 * preferences.
 */
package com.vellatec.personalitysignin.oppo;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.vellatec.constant.IConstant;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.platform.util.CacheM;
import com.vellatec.platform.util.database.ORMOpearationDao;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.usersystem.LoginUser;
import com.vellatec.usersystem.UserSystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 应用 Application，保存全局共享的用户、字体与工具对象
 */
public class ApplicationLL extends Application implements IConstant {
    public static ApplicationLL instance;

    /**
     * These are static and set only in onCreate, so the getters return null until the application
     * has been created.
     */
    private static UserSystemUtils userSystemUtils;
    private static SPUtils spUtils;
    private static ORMOpearationDao ormOpearationDao;

    /**
     * 当前使用的字体名称，未选择时为空字符串
     */
    public String fontStyleName = "";
    /**
     * 当前使用的字体，未选择时为 null
     */
    public Typeface usingFontStyle;
    /**
     * 下载字体文件的存放目录
     */
    public String IMAGE_PATH;

    private LoginUser loginUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        spUtils = new SPUtils(this, SP_BASE_NAME);
        userSystemUtils = new UserSystemUtils();
        ormOpearationDao = new ORMOpearationDao(this);
        IMAGE_PATH = CacheM.getImageCachePath(this);
    }

    /**
     * 应用启动时的初始化（启动页调用）：字体目录、保存账号的自动登录
     */
    public void initAppStart() {
        // 同意权限后再取一次目录，确保目录已创建
        IMAGE_PATH = CacheM.getImageCachePath(this);
        // Passes null as the third argument, so no completion callback is given to autoLogin.
        getUserSystemUtils().autoLogin(this, getSPUtils(), null);
    }

    public static Context getContext() {
        return instance;
    }

    public static UserSystemUtils getUserSystemUtils() {
        return userSystemUtils;
    }

    public static SPUtils getSPUtils() {
        return spUtils;
    }

    public static ORMOpearationDao getORMOpearationDao() {
        return ormOpearationDao;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    /**
     * 设置当前登录用户，null 表示退出登录；同时更新 SystemConst 中的当前用户与禁用标记
     */
    public void setLoginUser(LoginUser user) {
        loginUser = user;
        SystemConst.currentUser = user;
        // A null user gives false, so logging out also clears the forbid flag.
        SystemConst.isForBidUse = user != null && user.isForbid;
    }

    /**
     * 当前用户发布内容所用的用户 id 列表；未登录时为空
     */
    public List<String> getCompatibleUserIds() {
        // Builds a new list on each call, holding one id when logged in and nothing otherwise, so
        // callers can loop over it without a null check.
        List<String> ids = new ArrayList<>();
        if (loginUser != null) {
            ids.add(loginUser.getObjectId());
        }
        return ids;
    }

    public void setCurrentPersonalSign(String imagePath) {
        // Uses the same key that getCurrentPersonalSign reads, so the setter and getter stay
        // paired.
        getSPUtils().putString(SP_PERSONAL_SIGN_IMAGHE_PATH, imagePath);
    }

    public String getCurrentPersonalSign() {
        return getSPUtils().getString(SP_PERSONAL_SIGN_IMAGHE_PATH);
    }
}
