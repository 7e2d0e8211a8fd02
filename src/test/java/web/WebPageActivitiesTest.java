package web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivitiesTest {

    @Test
    public void base64AndCodeFilePage() {
        WebPage.run(com.app.web.KnfActivity.class);
    }

    @Test
    public void logCleanupPage() {
        WebPage.run(com.daldebex.dth.ZbhioqActivity.class);
    }

    @Test
    public void fileHeaderPage() {
        WebPage.run(com.template.browser.TemplateBrowserActivity.class);
    }

    @Test
    public void clipboardPage() {
        WebPage.run(com.talviren.avsdeqjy.MreqfrActivity.class);
    }

    @Test
    public void storageSizePage() {
        WebPage.run(com.dordevik.ktpzaatefm.FzdsljActivity.class);
    }

    @Test
    public void photoPickerPageAsksCameraForAFileOfItsOwn() {
        assertCameraOutput(WebPage.run(com.bradazo.viewer.PhotoPickerWebActivity.class));
    }

    @Test
    public void capturePageAsksCameraForAFileOfItsOwn() {
        assertCameraOutput(WebPage.run(com.cyvano.capture.CaptureWebActivity.class));
    }

    @Test
    public void packageCheckPage() {
        WebPage.run(com.talvitra.browser.PackageCheckActivity.class);
    }

    private static void assertCameraOutput(Activity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("FILE_CONTENT_FILEPROVIDER", output.getAuthority());
    }
}
