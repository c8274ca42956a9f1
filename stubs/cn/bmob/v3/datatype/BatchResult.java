// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3.datatype;

import cn.bmob.v3.exception.BmobException;

/** The outcome of one operation of a BmobBatch. */
public class BatchResult {
    private final BmobException error;

    public BatchResult(BmobException error) {
        this.error = error;
    }

    /** null when the operation succeeded. */
    public BmobException getError() {
        return error;
    }
}
