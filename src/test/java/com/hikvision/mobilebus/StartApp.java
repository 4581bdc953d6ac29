package com.hikvision.mobilebus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start (README: mvn -B -Pstart test): the stub server, then the app from the launcher
 * activity its manifest names, run as a phone runs it. This class does the host's part only:
 * the user who taps Allow, the GPS device, the clock, and the system that starts and stops the
 * activities the app asks for. It prints the texts of each screen it reaches and writes a PNG of
 * it under target/screens/.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {
    private static final double LAT = 30.2741, LON = 120.1551;   // WGS-84, Hangzhou
    private static final long SETTLE_MS = 15000, MAX_MS = 90000;

    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        StubServer.start(9001);
        try {
            run();
        } finally {
            StubServer.stop();
        }
    }

    private void run() throws Exception {
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        PhoneHost phone = new PhoneHost().gps(LAT, LON);
        phone.screenListener = this::shoot;
        phone.launchApp();
        Activity shown = phone.top();
        long quiet = 0;
        for (long t = 0; t < MAX_MS && quiet < SETTLE_MS && shown != null; t += PhoneHost.STEP_MS) {
            phone.step(PhoneHost.STEP_MS);
            quiet = phone.top() == shown ? quiet + PhoneHost.STEP_MS : 0;
            shown = phone.top();
        }
        if (shown != null) {
            shoot(shown);
        }
    }

    /** Prints the texts shown on the screen (and on a dialog over it) and writes a PNG of each. */
    private void shoot(Activity activity) {
        String name = activity.getClass().getSimpleName();
        write(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ownedBy(dialog.getContext(), activity)) {
            write(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static boolean ownedBy(Context context, Activity activity) {
        while (context != activity && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    /** Draws first: drawing is what moves views that settle in computeScroll (sliding panel). */
    private void write(View root, String name) {
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                System.out.println("(no PNG: " + e + ")");
            }
        }
        System.out.println("--- " + name + " (" + file + ")");
        printTexts(root);
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
