/*
 * Shows one personal sentence passed in through the launching Intent, lists its Bmob comments and
 * lets a logged-in user add one comment. initView fills the title and text, adjusts the text size,
 * sets up a pull-to-refresh list and triggers the first load. Pull-down and pull-up both go
 * through refreshData, told apart by mIsSkip: the former replaces the list, the latter appends the
 * next page starting at mSkip. isComment is set by the query callback or by a successful save and
 * blocks further comments. After a save the sentence's comment and praise counts are raised on the
 * server and the list reloads from the top.
 */
package com.vellatec.personalitysignin.detail;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.adapter.CommentListAdapter;
import com.vellatec.entity.CommentInfo;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.BaseHaveTopBackActivity;
import com.vellatec.personalitysignin.dialog.CommentDialog;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;
import com.vellatec.usersystem.LoginUser;
import com.zhihu.matisse.Matisse;

import java.util.List;

/**
 * 个性签名详情
 */

public class SignInDetailActivity extends BaseHaveTopBackActivity implements PtrRecyclerView.OnRefreshListener {

    @ViewInject(R.id.ptrRecyclerView)
    private PtrRecyclerView mPtrRecyclerView;
    /**
     * Created in initView with Mode.BOTH; its row count is both the empty-hint test and the next
     * paging offset.
     */
    private CommentListAdapter mAdapter;
    @ViewInject(R.id.rlSignInContent)
    private RelativeLayout rlSignInContent;
    @ViewInject(R.id.ivSignInBg)
    private ImageView ivSignInBg;
    @ViewInject(R.id.tvSignContentOld)
    private TextView tvSignContentOld;
    @ViewInject(R.id.tvEmptyComment)
    private TextView tvEmptyComment;
    /**
     * Filled from the Intent extra in initView, null if none was given; its counters change after
     * a saved comment.
     */
    private PersonalSentence mSentence;
    /**
     * Object id of mSentence, used as the comment query filter and stamped on new comments.
     */
    private String sentenceId;

    /**
     * Chooses between a fresh reload (false) and loading the next page (true) inside refreshData.
     */
    private boolean mIsSkip = false;
    /**
     * Once true, the comment button only shows a notice; nothing in this class clears it.
     */
    private boolean isComment = false;
    /**
     * Row offset for pull-up queries, equal to the adapter's count after the last non-empty
     * result.
     */
    private int mSkip = 0;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.sign_in_detail_view);
        initView();
    }

    private void initView() {
        initBack();
        setTitleBg(resources.getColor(R.color.cool_black));

        Intent intent = getIntent();
        if (null != intent){
            mSentence = (PersonalSentence)intent.getSerializableExtra(KEY_SIGN_IN_BEAN);
        }

        if (null != mSentence) {
            sentenceId = mSentence.getObjectId();

            // The title falls back to the fixed text when nickName is null or empty.
            titleView.setText(TextUtils.isEmpty(mSentence.nickName)?"个性签名":mSentence.nickName);
            tvSignContentOld.setText("" + mSentence.sentence);
            // Thresholds pick the size: 170 characters gives 11sp, 90 gives 13sp, 45 gives 15sp,
            // and 40 or fewer keeps the layout's default.
            if (mSentence.sentence.length() > 160) {
                tvSignContentOld.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            } else if (mSentence.sentence.length() > 80) {
                tvSignContentOld.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else if (mSentence.sentence.length() > 40) {
                tvSignContentOld.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
        // Values 0, 5, up to 95 pass the test, 20 of the 100 possible, so the ad appears about one
        // time in five.
        if ((int)(Math.random()*100)%5==0){
            commonBusiness.showTxAd();
        }
        // One column makes the staggered grid behave as a vertical list.
        mPtrRecyclerView.getRefreshableView()
                .setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        mAdapter = new CommentListAdapter(mActivity);
        mAdapter.setMode(PtrRecyclerView.Mode.BOTH);
        mPtrRecyclerView.setAdapter(mAdapter);
        mPtrRecyclerView.setOnRefreshListener(this);
        // The first load is a pull-down, so the query has no skip.
        onPullDownToRefresh();
    }

    @OnClick(value = {R.id.llToComment})
    private void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.llToComment:
                // The click stops when checkUserLoginStatus returns false; the save code below
                // reads the login user's fields directly.
                if(!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity))
                    return ;

                // One comment per user per sentence on this screen.
                if (isComment) {
                    AlertUtil.showLong(mActivity, "你已经评论过了!");
                } else {
                    CommentDialog dialog = new CommentDialog();
                    dialog.showDialog(mActivity);
                    dialog.setOnCommentListener(new CommentDialog.OnCommentListener() {
                        @Override
                        public void setComment(String comment) {
                            CommentInfo info = new CommentInfo();

                            info.sentenceId = sentenceId;
                            info.content = comment;
                            // imei is filled with the user's object id, the same value refreshData
                            // matches to set isComment.
                            info.imei = ApplicationLL.instance.getLoginUser().getObjectId();
                            // New comments start with no praise, so the descending praiseCount
                            // order places them after praised ones.
                            info.praiseCount = 0;

                            info.headImageUrl = ApplicationLL.instance.getLoginUser().headImageUrl;
                            info.nickName = ApplicationLL.instance.getLoginUser().nickName;

                            info.save(new SaveListener<String>() {

                                @Override
                                public void done(String objectId, BmobException e) {
                                    // A failed save leaves isComment false, so the button stays
                                    // usable.
                                    if (e != null) {
                                        AlertUtil.showLong(mActivity, "评论失败!");
                                        return;
                                    }
                                    // Set first, so a second comment is refused even if the
                                    // counter update below fails.
                                    isComment = true;
                                    mSentence.commentCount = mSentence.commentCount+1;
                                    // A comment raises commentCount by 1 and praiseCount by 2,
                                    // e.g. 0 and 5 become 1 and 7.
                                    mSentence.praiseCount = mSentence.praiseCount+2;
                                    // The toast text depends only on whether this counter update
                                    // succeeded.
                                    mSentence.update(new UpdateListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            AlertUtil.showLong(mActivity, e == null ? "评论成功!" : "评论失败!");
                                        }
                                    });
                                    // Fires right after the save, not after the update, and
                                    // reloads the first page so the new comment is listed.
                                    onPullDownToRefresh();
                                }
                            });
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queries up to PAGE_SIZE comments for this sentence, most-praised first; the callback merges
     * them into the adapter and refreshes the empty hint.
     */
    public void refreshData() {
        BmobQuery<CommentInfo> query = new BmobQuery<CommentInfo>();
        query.setLimit(PAGE_SIZE);
        query.addWhereEqualTo("sentenceId", sentenceId);
        // The minus prefix gives descending praiseCount order.
        query.order("-praiseCount");

        // A skip is applied only for pull-up loads.
        if (mIsSkip) {
            query.setSkip(mSkip);
        }
        query.findObjects(new FindListener<CommentInfo>() {
            @Override
            public void done(List<CommentInfo> comments, BmobException e) {
                if (null == e) {
                    // Errors and empty results leave the adapter and hasMore unchanged but still
                    // fall through to the completion steps.
                    if (StringUtil.IsNotEmpty(comments)) {
                        // Clearing happens only when replacement rows are in hand.
                        if (!mIsSkip) {
                            mAdapter.clear();
                        }

                        // Fewer rows than PAGE_SIZE means no further page: if PAGE_SIZE were 20,
                        // 12 rows set hasMore false.
                        if (comments.size() < PAGE_SIZE) {
                            mAdapter.setHasMore(false);
                        } else {
                            mAdapter.setHasMore(true);
                        }

                        // 判断这个是否评论过了
                        LoginUser user = ApplicationLL.instance.getLoginUser();
                        // Checks this page's rows for the user's object id; one match is enough to
                        // set isComment.
                        if (user != null) {
                            for (int i = 0; i < comments.size(); i++) {
                                if(!TextUtils.isEmpty(comments.get(i).imei)){
                                    if(comments.get(i).imei.equals(user.getObjectId())){
                                        isComment = true;
                                    }
                                }
                            }
                        }

                        mAdapter.appendList(comments);
                        // After two full pages of 20, for example, mSkip is 40 and the next
                        // pull-up starts at row 41.
                        mSkip = mAdapter.getListCount();
                        mAdapter.notifyDataSetChanged();
                        LogUtil.e("Face", "刷新数据成功!");
                    } else {
                        LogUtil.e("Face", "数据已经加载完毕了!");
                    }
                } else {
                    LogUtil.e("Face", "获取热门字体失败");
                }

                // Stops the pull indicator whatever the query outcome.
                mPtrRecyclerView.comPleteRefresh();
                // The empty hint follows the adapter's row count, so an empty or failed first load
                // shows it.
                if(mAdapter.getListCount()>0){
                    tvEmptyComment.setVisibility(View.GONE);
                }else {
                    tvEmptyComment.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onPullDownToRefresh() {
        mIsSkip = false;
        refreshData();
    }

    @Override
    public void onPullUpToRefresh() {
        mIsSkip = true;
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case REQUEST_IMAGE:
                // The first selected image is taken from the picker result and loaded into the
                // background image view.
                Uri mSelected = Matisse.obtainResult(data).get(0);
                commonBusiness.loadUriToImageUrl(mSelected,ivSignInBg);
                break;
            default:
                break;
        }
    }
}
