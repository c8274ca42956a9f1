/*
 * Covers two screens fed by Bmob rows. PayTopListActivity must rank paying users by amount spent
 * and format each amount. SelectedHeadActivity's avatar grid must page through every HeadImageInfo
 * row and let only VIP users pick VIP avatars. The helper payer stores a logged-in user with a
 * spend, head uploads a small file and saves a HeadImageInfo pointing at it, and cellImage finds a
 * grid cell by its caption. The helpers wait with idle() so server callbacks finish before a
 * screen is started.
 */
package com.vellatec.personalitysignin.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.entity.HeadImageInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.SelectedHeadActivity;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.pulltorefresh.PullToRefreshListView;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;
import com.vellatec.platform.widget.recyclerview.RecyclerViewAdapterBase;
import com.vellatec.usersystem.LoginUser;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RankingAndAvatarTest extends AppTestBase {

    /**
     * loggedIn creates the account; the update then pushes spentMoney to the server row so the
     * ranking, loaded later, sees the amount.
     */
    private static void payer(String name, double spent, boolean vip) {
        LoginUser u = loggedIn(name, vip);
        u.spentMoney = spent;
        u.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        idle();
    }

    private static String rowText(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void payerRankingListsSpendersByAmountSpent() {
        payer("small1", 9.9, false);
        // A user who spent nothing must be left out, which is why three payers give only two rows.
        payer("nopay1", 0, false);
        payer("big111", 30, true);
        PayTopListActivity page = start(PayTopListActivity.class);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        assertEquals(2, list.getChildCount());
        ViewGroup first = (ViewGroup) list.getChildAt(0), second = (ViewGroup) list.getChildAt(1);
        assertEquals("1", rowText(first, R.id.tvUserTopNumber));
        assertEquals("big111", rowText(first, R.id.tvUserName));
        // Amounts show a yuan sign and two decimals: 30 becomes ¥30.00 and 9.9 becomes ¥9.90.
        assertEquals("¥30.00", rowText(first, R.id.tvUserPayAmount));
        assertEquals("small1", rowText(second, R.id.tvUserName));
        assertEquals("¥9.90", rowText(second, R.id.tvUserPayAmount));
    }

    /**
     * The three bytes are just content to upload. The upload must finish (hence idle) before save,
     * so the stored row refers to the uploaded file.
     */
    private static void head(String name, boolean vip) throws Exception {
        File file = File.createTempFile("head", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        HeadImageInfo info = new HeadImageInfo();
        info.name = name;
        info.isVip = vip;
        info.imageFile = new BmobFile(file);
        info.imageFile.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        idle();
        save(info);
    }

    /**
     * Searches only the cells currently laid out as children, so a cell scrolled out of view is
     * not found and an AssertionError is thrown.
     */
    private static View cellImage(SelectedHeadActivity page, String name) {
        RecyclerView grid = ((PtrRecyclerView) page.findViewById(R.id.ptrRecyclerView)).getRefreshableView();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.item_tv_introduction)).getText().toString())) {
                return cell.findViewById(R.id.item_iv_image);
            }
        }
        throw new AssertionError("no cell " + name);
    }

    @Test
    public void avatarGridPagesEveryServerAvatarAndShowsForAUserWithoutAvatarUrl() throws Exception {
        // Twenty rows without an image plus the one added by head make 21 server rows. With the
        // default avatar in front, the grid must list 22 entries once the scroll below has loaded
        // the rest.
        for (int i = 0; i < 20; i++) {
            HeadImageInfo info = new HeadImageInfo();
            info.name = "头像" + i;
            save(info);
        }
        head("有图的头像", false);
        // A logged-in user with a null headImageUrl must not stop the grid from loading.
        loggedIn("nohead", false).headImageUrl = null;
        SelectedHeadActivity page = start(SelectedHeadActivity.class);
        // Used as an assertion that the cell with an image exists; it throws otherwise.
        cellImage(page, "有图的头像");
        RecyclerView grid = ((PtrRecyclerView) page.findViewById(R.id.ptrRecyclerView)).getRefreshableView();
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        idle();
        assertEquals(22, ((RecyclerViewAdapterBase<?>) grid.getAdapter()).getListCount());
        // Index 21 is the last of the 22 entries and holds 头像0, the first row saved, so the
        // earliest-saved row ends up last.
        assertEquals("头像0", ((HeadImageInfo) ((RecyclerViewAdapterBase<?>) grid.getAdapter()).getItem(21)).name);
    }

    @Test
    public void chooseAvatarVipAvatarsGatedForNonVip() throws Exception {
        head("普通头像", false);
        head("会员头像", true);
        SystemConst.adIsOpen = true;
        LoginUser user = loggedIn("plain1", false);
        SelectedHeadActivity page = start(SelectedHeadActivity.class);
        cellImage(page, "默认头像"); // the default avatar comes first, then the rows

        // A non-VIP user tapping a VIP avatar gets an LDialog, while their stored avatar stays
        // empty and the page stays open.
        cellImage(page, "会员头像").performClick();
        idle();
        assertTrue(LDialog.alertDialog.isShowing());
        assertEquals("", BmobUser.getCurrentUser(LoginUser.class).headImageUrl);
        assertFalse(page.isFinishing());

        cellImage(page, "普通头像").performClick();
        idle();
        String url = BmobUser.getCurrentUser(LoginUser.class).headImageUrl;
        assertTrue(url.startsWith("file://"));
        assertEquals(url, user.headImageUrl);
        assertTrue(page.isFinishing());
    }
}
