// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.listener.QueryListListener;

/** Several deletions sent together; one BatchResult per object, in order. */
public class BmobBatch {
    private final List<BmobObject> toDelete = new ArrayList<>();

    public BmobBatch deleteBatch(List<BmobObject> objects) {
        toDelete.addAll(objects);
        return this;
    }

    public void doBatch(final QueryListListener<BatchResult> listener) {
        final List<BatchResult> results = new ArrayList<>();
        for (BmobObject object : toDelete) {
            results.add(new BatchResult(BmobObject.deleteRow(object, object.getObjectId())));
        }
        BmobObject.post(new Runnable() {
            @Override
            public void run() {
                listener.done(results, null);
            }
        });
    }
}
