package com.vellatec.usersystem;

import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.personalitysignin.R;
import com.vellatec.platform.widget.dailog.LDialog;

import org.junit.Before;

/** Steps shared by the user-system tests: the newest message dialog and the server's copy of the user. */
public abstract class UserTestBase extends AppTestBase {

    @Before
    public void noDialog() {
        LDialog.alertDialog = null;
    }

    /** Text of a view (R.id.dailog_title / dailog_content) of the newest LDialog, "" when none is showing. */
    protected static String dialog(int id) {
        if (LDialog.alertDialog == null || !LDialog.alertDialog.isShowing()) return "";
        return ((TextView) LDialog.alertDialog.findViewById(id)).getText().toString();
    }

    protected static void clickDialog(int id) {
        LDialog.alertDialog.findViewById(id).performClick();
        idle();
    }

    /** The stored row of the user who signed up or logged in last. */
    protected static LoginUser server() {
        return LoginUser.getCurrentUser(LoginUser.class);
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }

    static final int CONTENT = R.id.dailog_content;
    static final int TITLE = R.id.dailog_title;
}
