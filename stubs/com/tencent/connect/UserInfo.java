/*
 * Stand-in for this project: replaces com.tencent.connect.UserInfo of the QQ sign-in SDK, which is
 * not served here. There is no real QQ account: getUserInfo() answers, through a main-thread post
 * after the call returns, with a nickname made from the token's openid and a made-up avatar URL.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        String openId = token.getOpenId() == null ? "" : token.getOpenId();
        String tail = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
        String avatar = "https://qq-avatar.invalid/" + openId + "/100";
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("nickname", "QQ用户" + tail);
            result.put("figureurl_qq", avatar);
            result.put("figureurl_qq_2", avatar);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }
}
