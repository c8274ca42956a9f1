/*
 * Runs administrator maintenance against the Bmob backend, started from a dialog. One choice
 * deletes inactive non-VIP users in batches; the other counts new and active users since a cutoff
 * time from TimeUtils and shows how many were retained. Each operation chains asynchronous Bmob
 * callbacks, so the next query starts only inside the previous one's done method. The counters,
 * the cutoff date and the sentence list are instance fields shared by those callbacks.
 */
package com.vellatec.constant;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import cn.bmob.v3.BmobBatch;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListListener;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.entity.PersonalSentence;
import com.vellatec.entity.UserInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.TimeUtils;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BmobClearNoUseUser {

    /**
     * Counts every batch result, whether it succeeded or failed, and is compared with
     * deleteCountMax to end the delete loop.
     */
    public int deleteCount = 0;
    public final int deleteCountMax=1000;
    private int newUser = 0;
    private int updateUser = 0;
    /**
     * Set by queryUserCount and read again in its second callback, so both counts use the same
     * cutoff.
     */
    private Date date = null;
    /**
     * Filled by queryUncheckedSentence and then walked by index in deleteSentence.
     */
    private List<PersonalSentence> mDataSentence = new ArrayList<>();



    public BmobClearNoUseUser(){
        deleteCount = 0;
    }

    /**
     * Each choice creates a new BmobClearNoUseUser, so deleteCount and the user counts start at
     * zero on every run instead of carrying over from this instance. The cancleView button starts
     * the user cleanup and okView starts the count; the dialog is closed before either one begins.
     */
    public void showAdminDialog(final Activity mActivity){
        LDialog.openMessageDialog("查看日活", "清除用户", "尊敬的陛下", "你可以对线上所有的用户采取以下的措施哦!", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()){
                    case R.id.cancleView:
                        LDialog.closeLDialog();
                        new BmobClearNoUseUser().deleteAllNoUseUser(mActivity);
                        break;
                    case R.id.okView:
                        LDialog.closeLDialog();
                        new BmobClearNoUseUser().queryUserCount(mActivity);
                        break;
                }
            }
        },mActivity);

    }

    /*
        分批(每次50条)删除不活跃的非会员用户,直到删除数量达到上限
     */
    private void deleteAllNoUseUser(final Activity mActivity){
        // Runs again for each round, so the text shows how many records were processed before this
        // round, for example 50 on the second full round.
        LProgressLoadingDialog.initProgressLoadingDialog(mActivity,"第"+deleteCount+"个数据开始删除");
        BmobQuery<UserInfo> query = new BmobQuery<>();
        query.addWhereLessThan("useCounts",2);
        query.addWhereEqualTo("isVip",false);
        query.addWhereLessThan("spentMoney",1);
        // Sorting by updatedAt with a limit of 50 picks the 50 least recently updated matches.
        // Deleted users no longer exist, so the next round reaches the following ones.
        query.order("updatedAt");
        query.setLimit(50);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                if (e == null){
                    if (list != null && list.size()>0){
                        // The first item's updatedAt is kept only for this batch's log and
                        // progress text.
                        final String updateTime = list.get(0).getUpdatedAt();
                        List<BmobObject> toUpDateBeans = new ArrayList<>();
                        toUpDateBeans.addAll(list);
                        new BmobBatch().deleteBatch(toUpDateBeans).doBatch(new QueryListListener<BatchResult>() {
                            @Override
                            public void done(List<BatchResult> list, BmobException e) {
                                if (e == null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        BmobException ex = list.get(i).getError();
                                        deleteCount = deleteCount + 1;
                                        if (ex == null) {
                                            LogUtil.e("deleteAllNoUseUser","第" + deleteCount + "个数据批量删除成功"+"updateTime"+updateTime);
                                            LProgressLoadingDialog.setText("第" + deleteCount + "个数据批量删除成功"+"updateTime"+updateTime);
                                        } else {
                                            LogUtil.e("deleteAllNoUseUser","第" + deleteCount + "个数据批量删除失败：updateTime"+updateTime+ex.getMessage() + "," + ex.getErrorCode());
                                            LProgressLoadingDialog.setText("第" + deleteCount + "个数据批量删除失败：updateTime"+updateTime+ex.getMessage() + "," + ex.getErrorCode());
                                        }
                                    }
                                    // With full batches of 50, the limit of 1000 is reached after
                                    // 20 rounds. A round that finds no matches, or a failed query
                                    // or batch, ends the loop sooner.
                                    if(deleteCount>=deleteCountMax){
                                        LogUtil.e("deleteAllNoUseUser","全部删除成功----------------------->删除到上限"+deleteCountMax);
                                        LProgressLoadingDialog.closeDialog();
                                    }else {
                                        // The next round starts only after this batch has
                                        // finished, so rounds never overlap.
                                        deleteAllNoUseUser(mActivity);
                                    }
                                }else {
                                    LProgressLoadingDialog.closeDialog();
                                    Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                                }
                            }
                        });
                    } else {
                        LProgressLoadingDialog.closeDialog();
                    }
                } else {
                    LProgressLoadingDialog.closeDialog();
                    AlertUtil.showDialogAlert(mActivity,"失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }



    /*
        1,查询新增用户
        2,查询活躍用戶
        3,计算留存用户
     */
    private void queryUserCount(final Activity mActivity){
        BmobQuery<UserInfo> query = new BmobQuery<>();
        try{
            // If building the cutoff throws, the exception is printed and the count still runs
            // without the createdAt filter.
            date = new Date(TimeUtils.getTimesnight());
            LogUtil.i("bmob", "date："+date.toString());
            query.addWhereGreaterThanOrEqualTo("createdAt", new BmobDate(date));
        }catch (Exception e){
            e.printStackTrace();
        }
        query.count(UserInfo.class, new CountListener() {
            @Override
            public void done(Integer newI, BmobException e) {
                if(e==null){
                    // Stored in a field so the nested callback can subtract it from the active
                    // count.
                    newUser = newI;
                    BmobQuery<UserInfo> query = new BmobQuery<>();

                    query.addWhereGreaterThanOrEqualTo("updatedAt", new BmobDate(date));
                    query.count(UserInfo.class, new CountListener() {
                        @Override
                        public void done(Integer updateI, BmobException e) {
                            if(e==null){
                                updateUser = updateI;
                                // Retained is active minus new: for 120 users updated and 30
                                // created since the cutoff, the dialog shows 90.
                                int retainedUser =  updateUser - newUser ;
                                AlertUtil.showDialogAlert(mActivity,"新增用户："+newUser+"\n"+"活跃用户："+updateUser+"\n"+"留存用户："+retainedUser);
                            }
                            else{
                                // When either count fails, only a log line is written and no
                                // dialog is shown.
                                LogUtil.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                            }
                        }
                    });

                }
                else{
                    LogUtil.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }






    /**
     * 说明：逐条删除未通过审核且点赞数少于5的句子
     */

    private void queryUncheckedSentence(final Activity mActivity){
        LProgressLoadingDialog.initProgressLoadingDialog(mActivity,"正在查询用户");
        BmobQuery<PersonalSentence> query = new BmobQuery<>();

        // Matches sentences whose checkType is anything other than 1 and that have fewer than 5
        // praises, least recently updated first, up to 500 per call.
        query.addWhereNotEqualTo("checkType",1);
        query.addWhereLessThan("praiseCount",5);
        query.order("updatedAt");

        query.setLimit(500);
        query.findObjects(new FindListener<PersonalSentence>() {
            @Override
            public void done(List<PersonalSentence> list, BmobException e) {
                if(e==null){
                    mDataSentence.clear();
                    if(null != list){
                        mDataSentence.addAll(list);
                    }
                    // deleteSentence reads index 0, so it needs at least one loaded sentence.
                    deleteSentence(mActivity,0);

                }
            }
        });

    }

    /**
     * Deletes one sentence, then starts the next index from its callback, so deletes run one at a
     * time in list order. The next step runs whether or not this delete failed, and the final
     * alert appears after the last index.
     */
    private void deleteSentence(final Activity mActivity, final int index){
        PersonalSentence bean = mDataSentence.get(index);
        bean.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // The index is zero-based, so the first deleted sentence is reported as 0.
                LProgressLoadingDialog.setText("第"+index+"删除数据已完毕");
                if(index+1<mDataSentence.size()){
                    deleteSentence(mActivity,index+1);
                }else {
                    LProgressLoadingDialog.closeDialog();
                    AlertUtil.showDialogAlert(mActivity,"处理全部删除数据已完毕!");
                }
            }
        });
    }

}
