// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3.datatype;

import java.util.Date;

/** A point in time for query conditions on createdAt / updatedAt. */
public class BmobDate {
    private final long time;

    public BmobDate(Date date) {
        this.time = date.getTime();
    }

    /** Milliseconds since the epoch (read by BmobQuery). */
    public long getTime() {
        return time;
    }
}
