/*
 * Static helpers shared by the sentence tests through a static import. Builders save
 * PersonalSentence, InterestingSentence and CommentInfo rows through AppTestBase.save. Readers run
 * a query on a type, and view helpers find list rows and their texts. Each reader and tap idles
 * the main looper before returning, so callers see the effects of callbacks that were already
 * posted.
 */
package com.vellatec.personalitysignin;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.entity.CommentInfo;
import com.vellatec.entity.InterestingSentence;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import static org.robolectric.Shadows.shadowOf;

/** Test helper of the sentence tests: rows saved on / read from the database replacement, list rows. */
final class Rows {
    /**
     * Generic, so each builder gets back its own row type.
     */
    static <T extends BmobObject> T save(T row) {
        return AppTestBase.save(row);
    }

    /**
     * Sets only the text, praise count and imei; other fields keep their defaults.
     */
    static PersonalSentence sentence(String text, int praise, String imei) {
        PersonalSentence s = new PersonalSentence();
        s.sentence = text;
        s.praiseCount = praise;
        s.imei = imei;
        return save(s);
    }

    static InterestingSentence interesting(String text, int checkType, int praise, String userID) {
        InterestingSentence s = new InterestingSentence();
        s.sentence = text;
        // Every interesting row gets the same author.
        s.author = "趣友";
        s.checkType = checkType;
        s.praiseCount = praise;
        s.userID = userID;
        return save(s);
    }

    static CommentInfo comment(String sentenceId, String content, int praise, String imei) {
        CommentInfo c = new CommentInfo();
        c.sentenceId = sentenceId;
        c.content = content;
        c.praiseCount = praise;
        c.imei = imei;
        return save(c);
    }

    static List<PersonalSentence> personal() {
        final List<PersonalSentence> out = new ArrayList<>();
        // No conditions are set on the query; the listener only collects what it is handed.
        new BmobQuery<PersonalSentence>().findObjects(new FindListener<PersonalSentence>() {
            @Override
            public void done(List<PersonalSentence> list, BmobException e) {
                out.addAll(list);
            }
        });
        // Running queued main-looper work lets the done callback fill the list; if the callback
        // has not run, the list is returned empty.
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    static List<InterestingSentence> interesting() {
        final List<InterestingSentence> out = new ArrayList<>();
        new BmobQuery<InterestingSentence>().findObjects(new FindListener<InterestingSentence>() {
            @Override
            public void done(List<InterestingSentence> list, BmobException e) {
                out.addAll(list);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    static List<CommentInfo> comments() {
        final List<CommentInfo> out = new ArrayList<>();
        new BmobQuery<CommentInfo>().findObjects(new FindListener<CommentInfo>() {
            @Override
            public void done(List<CommentInfo> list, BmobException e) {
                out.addAll(list);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    static RecyclerView list(View screen) {
        // The RecyclerView sits inside the PtrRecyclerView wrapper.
        return ((PtrRecyclerView) screen.findViewById(R.id.ptrRecyclerView)).getRefreshableView();
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // row must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void tap(View view, int id) {
        view.findViewById(id).performClick();
        // Idles after the click so handlers that post work have finished before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String repeat(String s, int n) {
        // Builds a char array of n NUL characters and replaces each with s: repeat("字", 3) gives
        // "字字字", and n = 0 gives "".
        return new String(new char[n]).replace("\0", s);
    }
}
