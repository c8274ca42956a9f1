/*
 * Stand-in for this project: replaces com.zhihu.matisse.Matisse of the Matisse picker library, which
 * is not served here. from() leads to the system image picker; obtainResult returns the picked URI.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Matisse {

    public static SelectionCreator from(Activity activity) {
        return new SelectionCreator(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<Uri>();
        result.add(data.getData());
        return result;
    }
}
