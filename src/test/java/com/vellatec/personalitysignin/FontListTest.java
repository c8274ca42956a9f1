/*
 * Runs the font tab of MainActivity from start to end. Two real font files are uploaded and saved
 * as rows, one of them VIP. A non-VIP user is stopped from downloading the VIP font, then
 * downloads and selects the free one. A VIP user then downloads the VIP font. serverFont runs
 * before the screen starts so that the list loads both rows, and local maps a row to the file a
 * download is expected to write.
 */
package com.vellatec.personalitysignin;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.entity.FontStyleInfo;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.widget.dailog.LDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FontListTest extends AppTestBase {
    /**
     * Each test gets a fresh directory for the font files, which is removed after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Uploads a real font file (from Robolectric's font set on the classpath) and saves its row. */
    private void serverFont(String name, String resource, boolean vip) throws Exception {
        File file = temp.newFile(name + ".ttf");
        // REPLACE_EXISTING is needed because newFile already created the empty target file;
        // without it Files.copy would throw because the file exists.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("fonts/" + resource)) {
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        final FontStyleInfo info = new FontStyleInfo();
        info.name = name;
        info.isVip = vip;
        info.fontFileSize = file.length();
        info.fontStyleFile = new BmobFile(file);
        // The row is saved only inside the upload callback, so it holds the uploaded file; idle
        // lets both callbacks run before the test goes on.
        info.fontStyleFile.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                info.save(new SaveListener<String>() {
                    @Override
                    public void done(String id, BmobException e) {
                    }
                });
            }
        });
        idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static File local(int pos, ListView list) {
        String url = ((FontStyleInfo) list.getItemAtPosition(pos)).getFontStyleFile().getFileUrl();
        // The expected local name is the URL's last path segment under IMAGE_PATH, the same rule
        // that UtilsTest checks through getFilePath.
        return new File(ApplicationLL.instance.IMAGE_PATH, url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void listsServerFontsGatesVipDownloadsAndSwitchesTheFont() throws Exception {
        serverFont("时钟体", "AndroidClock.ttf", false);
        serverFont("欧甘体", "NotoSansOgham-Regular.ttf", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApplicationLL.instance.initAppStart();
        SystemConst.adIsOpen = true;
        loggedIn("dan", false);
        MainActivity main = start(MainActivity.class);
        // Switching to the first tab shows the font list. Both rows are present, and the VIP row
        // is still not downloaded and shows its VIP badge.
        click(main, R.id.tvTab1);
        ListView list = main.findViewById(R.id.hot_font_style_listview);
        assertEquals(2, list.getChildCount());
        assertEquals("时钟体", text(list.getChildAt(0), R.id.font_style_name));
        assertEquals("点击下载", text(list.getChildAt(1), R.id.font_style_down));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.font_vip).getVisibility());

        // a VIP font asks a non-VIP user to buy VIP instead of downloading
        list.getChildAt(1).findViewById(R.id.font_style_down).performClick();
        idle();
        // The refusal is a dialog read through LDialog's static alertDialog, and no file is
        // written; closeLDialog dismisses it before the next step.
        assertEquals("下载VIP字体需要开通VIP", ((TextView) LDialog.alertDialog.findViewById(R.id.dailog_title)).getText());
        assertFalse(local(1, list).exists());
        LDialog.closeLDialog();

        list.getChildAt(0).findViewById(R.id.font_style_down).performClick();
        idle();
        // Downloading the free font writes a non-empty file and changes the button label to the
        // downloaded state.
        assertTrue(local(0, list).length() > 0);
        assertEquals("已下载", text(list.getChildAt(0), R.id.font_style_down));

        // Clicking the downloaded row makes it the app-wide font. ApplicationLL records the name
        // and a loaded font, the row is marked as in use, and the create screen's font label shows
        // the name.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("时钟体", ApplicationLL.instance.fontStyleName);
        assertNotNull(ApplicationLL.instance.usingFontStyle);
        assertEquals("正在使用", text(list.getChildAt(0), R.id.font_style_status));
        assertEquals("时钟体", ((TextView) main.findViewById(R.id.create_personality_font_style)).getText());

        // Logging in as a VIP user on the same screen, without reloading the list, lets the VIP
        // download go through, so the gate is checked when the button is clicked.
        loggedIn("vip", true);
        list.getChildAt(1).findViewById(R.id.font_style_down).performClick();
        idle();
        assertTrue(local(1, list).length() > 0);
    }
}
