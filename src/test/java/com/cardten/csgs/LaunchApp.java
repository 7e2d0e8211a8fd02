package com.cardten.csgs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.cardten.csgs.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test (no *Test suffix, so Surefire skips it): starts the program under Robolectric. Runs
 * the manifest's MAIN/LAUNCHER activity against the stand-in API server, agrees to the consent
 * dialog, follows the screens it opens to Home, prints each and saves a PNG of the last one.
 * {@code -Dapp.device=PREFIX} starts the device id with PREFIX, so the server's device_profiles
 * entry for it applies (windmill-: the ad slots go through the WindMill mediation adapters).
 * Run through {@link AppMain}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ApiServer.ensureStarted();
        if (System.getProperty("app.device") != null) {
            DeviceUtils.getUniqueDeviceId(System.getProperty("app.device"), false);
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        System.out.println("SDK " + Build.VERSION.SDK_INT + ", application " + app.getClass().getName());
        Activity activity = Screens.open(intent);
        System.out.println("screen: " + activity.getClass().getName());
        Screens.run(200);
        Dialog dialog = Screens.shownDialog();
        if (dialog != null && dialog.findViewById(R.id.xglotvAgree) != null) {
            System.out.println("dialog: " + dialog.getClass().getName() + " -> agree");
            dialog.findViewById(R.id.xglotvAgree).performClick();
        }
        Intent next;
        long wait = 15000;
        while ((next = Screens.waitForStart(activity, wait)) != null) {
            activity = Screens.open(next);
            System.out.println("screen: " + activity.getClass().getName());
            wait = 3000;
        }
        Dialog shown = Screens.shownDialog();
        ViewGroup decor = (ViewGroup) (shown != null ? shown.getWindow() : activity.getWindow()).getDecorView();
        View close = decor.getChildAt(decor.getChildCount() - 1).findViewWithTag("close");
        if (close != null) {
            System.out.println("ad: " + (shown != null ? shown.getClass().getName() : "in screen") + " -> close");
            close.performClick();
            Screens.run(300);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WindMill")) {
            System.out.println("WindMill: " + item.msg);
        }
        for (JsonObject stat : ApiServer.adStats.toArray(new JsonObject[0])) {
            System.out.println("ad stats: " + stat);
        }
        View root = activity.getWindow().getDecorView();
        dump(root, "  ");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // a video surface with no frame yet shows black on a display; here it is a hole in the views
        canvas.drawColor(Color.BLACK);
        root.draw(canvas);
        File png = new File(System.getProperty("app.screenshot", "target/screenshot.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + png);
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup && indent.length() < 40) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
