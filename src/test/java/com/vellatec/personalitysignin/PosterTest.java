/*
 * Drives the poster screen, MakingHighSignInActivity, through its two flows: typing words that are
 * laid out as vertical columns, then picking a background and saving the poster as an image. The
 * columns helper starts AddWordActivity from the intent the poster launched, feeds the word
 * screen's result back and reads each column TextView under llSignInWordContent. The save helper
 * taps a save button, reads the file path out of the success dialog and decodes that file. Both
 * helpers act on the poster field, so each test must start the activity into it first.
 */
package com.vellatec.personalitysignin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.platform.widget.dailog.LDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PosterTest extends AppTestBase {
    /**
     * A fresh folder for each test holds the background image handed back as the picker result.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private MakingHighSignInActivity poster;

    /** Types the words in AddWordActivity, as the poster's input button opens it, and hands its result back. */
    private String[] columns(String words) {
        // The input button must launch AddWordActivity; that launched intent is used to build the
        // word screen exactly as the poster asked.
        click(poster, R.id.selectedBgCreatePersonalWordInput);
        Intent asked = shadowOf(poster).getNextStartedActivity();
        AddWordActivity input = Robolectric.buildActivity(AddWordActivity.class, asked).setup().get();
        ((EditText) input.findViewById(R.id.etAddWord)).setText(words);
        click(input, R.id.ivAddSure);
        ShadowActivity done = shadowOf(input);
        // The word screen's result code and intent go back to the poster as the system would
        // deliver them, and the idle lets the poster rebuild its columns before they are read.
        shadowOf(poster).receiveResult(asked, done.getResultCode(), done.getResultIntent());
        idle();
        LinearLayout content = poster.findViewById(R.id.llSignInWordContent);
        // One entry per child view, so the array length is the column count.
        String[] texts = new String[content.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) content.getChildAt(i)).getText().toString();
        }
        return texts;
    }

    /** Saves through one of the two buttons and returns the decoded image the success dialog names. */
    private Bitmap save(int button) {
        click(poster, button);
        String tip = ((TextView) LDialog.alertDialog.findViewById(R.id.dailog_content)).getText().toString();
        // The dialog is closed before returning so the next save opens a fresh one.
        LDialog.closeLDialog();
        // The path runs from the first '/' in the dialog text to its end, so the message must put
        // the absolute path last.
        String path = tip.substring(tip.indexOf('/'));
        assertTrue(path, path.contains("/DCIM/"));
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void wordsFallIntoColumnsOfEightCharacters() {
        poster = start(MakingHighSignInActivity.class);
        // Expected: the outer spaces and the newline are dropped, leaving 17 characters; at eight
        // per column that gives 8 + 8 + 1 = 3 columns, each character followed by "\n".
        String[] cols = columns(" 春眠不觉晓处处闻\n啼鸟夜来风雨声花落 ");
        assertEquals(3, cols.length);
        assertEquals("春\n眠\n不\n觉\n晓\n处\n处\n闻\n", cols[0]);
        assertEquals("啼\n鸟\n夜\n来\n风\n雨\n声\n花\n", cols[1]);
        assertEquals("落\n", cols[2]);
        // Exactly eight characters fill one column with no empty trailing column.
        assertEquals(1, columns("一二三四五六七八").length);
        // text with Latin letters stays one block as typed
        assertEquals("Hello 世界，你好朋友们大家好", columns("Hello 世界，你好朋友们大家好")[0]);
    }

    @Test
    public void picksABackgroundAndSavesFullOrTextOnlyImages() throws Exception {
        // Saving writes under external storage, so storage is reported mounted before the activity
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        poster = start(MakingHighSignInActivity.class);
        columns("海内存知己天涯若比邻");

        ImageView background = poster.findViewById(R.id.ivSignInBg);
        // Kept so the wait below can tell when the picked image has replaced the default.
        Drawable before = background.getDrawable();
        click(poster, R.id.selectedBgCreatePersonalWord);
        Intent picker = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = temp.newFile("bg.png");
        // A 30 x 90 image whose shape differs from the background view, so only a crop to fill
        // makes the shown bitmap match the view's size.
        Bitmap picked = Bitmap.createBitmap(30, 90, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(poster).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The image is decoded off the main thread, so the test polls: up to 50 rounds of a 50 ms
        // sleep plus 50 ms of main-looper time, about 2.5 s, until the drawable is non-null and no
        // longer the default.
        for (int i = 0; i < 50 && (background.getDrawable() == before || background.getDrawable() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // the picked image, cropped by Glide to fill the background (the default one keeps its own size)
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertEquals(background.getWidth() + "x" + background.getHeight(), shown.getWidth() + "x" + shown.getHeight());

        View full = poster.findViewById(R.id.rlSignInContent);
        View words = poster.findViewById(R.id.llSignInWordContent);
        // The full save must match the pixel size of rlSignInContent and the text-only save that
        // of llSignInWordContent; the last check shows these are different areas.
        Bitmap fullImage = save(R.id.saveCreatePersonalWordImage);
        assertEquals(full.getWidth() + "x" + full.getHeight(), fullImage.getWidth() + "x" + fullImage.getHeight());
        Bitmap wordsImage = save(R.id.saveCreatePersonalWord);
        assertEquals(words.getWidth() + "x" + words.getHeight(), wordsImage.getWidth() + "x" + wordsImage.getHeight());
        assertTrue(words.getHeight() < full.getHeight());
    }
}
