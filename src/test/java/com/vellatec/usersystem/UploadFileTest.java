/*
 * Checks CommonBusiness.uploadFile: an empty path and a path to a file that does not exist both
 * show the missing-file toast. Each real file is reported as uploaded and is found with the same
 * bytes in the server's file folder.
 */
package com.vellatec.usersystem;

import android.app.Activity;

import com.vellatec.personalitysignin.common.CommonBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class UploadFileTest extends UserTestBase {

    /** The files the database replacement keeps, each under its own folder of its server directory. */
    private static File onServer(String name) {
        // Searches each folder under the temp directory's bmob-server-files for the name, and
        // returns null when none holds it.
        File[] uploads = new File(System.getProperty("java.io.tmpdir"), "bmob-server-files").listFiles();
        for (File dir : uploads) {
            if (new File(dir, name).exists()) return new File(dir, name);
        }
        return null;
    }

    @Test
    public void uploadPutsEachFileOnTheServerAndRefusesMissingOnes() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        CommonBusiness business = new CommonBusiness(host);
        business.uploadFile("");
        assertEquals("上传文件不存在!", ShadowToast.getTextOfLatestToast());
        // Reset so that the second toast check cannot pass on the first toast.
        ShadowToast.reset();
        business.uploadFile(new File(host.getCacheDir(), "gone.png").getPath());
        assertEquals("上传文件不存在!", ShadowToast.getTextOfLatestToast());

        // nanoTime makes the names unique, so a file left in the temp folder by an earlier run is
        // not matched.
        for (String name : Arrays.asList("sign_" + System.nanoTime() + ".png", "note_" + System.nanoTime() + ".txt")) {
            File file = new File(host.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes("UTF-8"));
            business.uploadFile(file.getPath());
            idle();
            assertEquals("上传文件成功！", ShadowToast.getTextOfLatestToast());
            assertArrayEquals(name.getBytes("UTF-8"), Files.readAllBytes(onServer(name).toPath()));
        }
    }
}
