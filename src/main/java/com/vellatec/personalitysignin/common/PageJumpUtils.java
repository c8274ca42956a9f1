/*
 * Starts the web-view and picture-viewer screens from the stored Context. The web form passes url
 * and title. The picture forms pass a list under pictures with position fixed at 0, so viewing
 * starts at the first image.
 */
package com.vellatec.personalitysignin.common;

import android.content.Context;
import android.content.Intent;

import com.vellatec.platform.common.PicturesActivity;
import com.vellatec.platform.common.WebActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *Description: 页面跳转工具类<br/>
 *
 */

public class PageJumpUtils {
    private Context context;

    public PageJumpUtils(Context context) {
        this.context = context;
    }

    /**
     * 内置 H5 页面跳转
     *
     * @param url
     * @param title
     */
    public void jumpToH5Web(String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    /**
     * 页面图片浏览
     *
     * @param picture
     */
    public void jumpToBigImage(List<String> picture) {
        Intent intent = new Intent(context, PicturesActivity.class);
        // The cast needs a List that is Serializable, otherwise it throws ClassCastException; an
        // ArrayList qualifies.
        intent.putExtra("pictures", (Serializable) picture);
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }
    /**
     * 页面图片浏览
     *
     * @param picture
     */
    public void jumpToBigImage(String picture) {
        // A single picture is wrapped in an ArrayList so it travels the same way as the list form.
        List<String> pictures = new ArrayList<>();
        pictures.add(picture);
        Intent intent = new Intent(context, PicturesActivity.class);
        intent.putExtra("pictures", (Serializable) pictures);
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }
}
