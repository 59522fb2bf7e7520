/*
 * Application class holding app-wide settings, namely the CMS address and update file names for
 * the single regional version plus a test flag, and installing a shared Picasso image loader at
 * process start.
 */
package com.cydero.avikokatalog;

import android.app.Application;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public class AvikoApp extends Application {

    public static ApplicationVersion version = ApplicationVersion.EASTERN_CENTRAL_EU;
    public static boolean tests = false;

    public enum ApplicationVersion {
        /**
         * The CMS address comes from the cms.address system property when it is set, otherwise
         * from the built-in default.
         */
        EASTERN_CENTRAL_EU(System.getProperty("cms.address", "https://cms.example"), "Catalog.apk", "Catalog.version");

        private String cmsAddress;
        private String apkFileName;
        private String apkVersionFile;

        ApplicationVersion(String cmsAddress, String apkFileName, String apkVersionFile) {
            this.cmsAddress = cmsAddress;
            this.apkFileName = apkFileName;
            this.apkVersionFile = apkVersionFile;
        }

        public String getCmsAddress() {
            return cmsAddress;
        }

        public String getApkVersionFile() {
            return apkVersionFile;
        }

        public String getApkFileName() {
            return apkFileName;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Picasso.Builder picassoBuilder = new Picasso.Builder(this);

        // Picasso takes one downloader only (a second one throws); this one keeps its own 100 MB
        // cache.
        picassoBuilder.downloader(new OkHttp3Downloader(this, 1024 * 1024 * 100));
        Picasso built = picassoBuilder.build();

        // Picasso accepts a singleton only once and before first use; Application.onCreate runs
        // before any activity, which meets that. The cache works out to 1024 × 1024 × 100 =
        // 104,857,600 bytes.
        Picasso.setSingletonInstance(built);
    }
}
