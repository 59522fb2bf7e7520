/*
 * Runs the app's start-up outside the normal test run by starting a CmsStub server on a free port
 * and publishing its address in the cms.address system property before any app code runs. It then
 * hands the nested Robolectric test to JUnitCore. That test builds the launcher activity and each
 * activity it starts in turn, prints the last one's class, its visible texts and those of a
 * showing dialog, and draws its window into target/start.png. JUnitCore collects failures instead
 * of throwing them, so main prints their traces and turns the outcome into the exit code.
 */
package com.cydero.avikokatalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cmsstub.CmsStub;

/**
 * Start command: starts the CMS stand-in on a free port, points cms.address at it and launches the
 * app's launcher activity under Robolectric until it waits for the user; prints the shown activity
 * and its texts and writes target/start.png.
 * mvn -q test-compile exec:java -Dexec.mainClass=com.cydero.avikokatalog.StartApp
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system pick a free port; the data folder is resolved against the working
        // directory, so the command must run from the project root.
        CmsStub cms = CmsStub.start(0, new File("stubs/cms/data"));
        System.setProperty("cms.address", cms.getAddress());
        System.out.println("CMS stand-in: " + cms.getAddress());
        // JUnitCore with the RobolectricTestRunner annotation gives the nested test its Android
        // sandbox, which a plain call from main would not have.
        Result wynik = new JUnitCore().run(Uruchomienie.class);
        for (Failure f : wynik.getFailures()) {
            System.out.println(f.getTrace());
        }
        cms.stop();
        System.out.flush();
        // Outside Robolectric's sandbox: ends the threads the app and Picasso leave running.
        System.exit(wynik.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Uruchomienie {

        @Test
        public void uruchom() throws Exception {
            // Uruchomienie does not extend TestBase, so its @Before never runs; this call still
            // installs a fresh four-thread BackgroundExecutor pool, which czekaj needs, and
            // mounted external storage.
            TestBase.przygotujUrzadzenie();
            // One back-facing camera at id 0 plus the camera system feature let any camera checks
            // the app makes find a device.
            Camera.CameraInfo tylna = new Camera.CameraInfo();
            tylna.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(0, tylna);
            Context ctx = RuntimeEnvironment.getApplication();
            shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);

            // setClassName gives the intent a component, which the loop below reads to find the
            // class to build.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            ResolveInfo launcher = ctx.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(ctx, launcher.activityInfo.name);
            Activity aktywnosc = null;
            // Each pass builds and sets up the activity, waits for the looper and background work,
            // then takes the next activity it started; the loop stops at the first activity that
            // starts none, which is the one left on screen.
            while (intent != null) {
                aktywnosc = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                TestBase.czekaj();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }

            System.out.println("Shown activity: " + aktywnosc.getClass().getName());
            View ekran = aktywnosc.getWindow().getDecorView();
            System.out.println("Visible texts: " + TestBase.teksty(ekran));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog texts: " + TestBase.teksty(dialog.getWindow().getDecorView()));
            }

            // The decor view already has its size from setup and layout, so the bitmap matches the
            // window.
            Bitmap obraz = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
            ekran.draw(new Canvas(obraz));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 is ignored.
                obraz.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath() + " (" + obraz.getWidth() + "x" + obraz.getHeight() + ")");
        }
    }
}
