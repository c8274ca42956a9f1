// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class CountListener {
    public abstract void done(Integer count, BmobException e);
}
