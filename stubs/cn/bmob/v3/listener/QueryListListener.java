// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
