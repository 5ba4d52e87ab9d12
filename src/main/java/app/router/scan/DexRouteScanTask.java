/*
 * Scans one dex file, or one zipped dex, for class names that start with the ARouter route package
 * prefix, and adds each match to a set shared with the caller. Each path gets its own task. Every
 * run ends by counting down the latch in finally, so a caller waiting on the latch is released
 * even if loading or scanning fails.
 */
package app.router.scan;

import android.util.Log;

import dalvik.system.DexFile;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class DexRouteScanTask implements Runnable {

    public final CountDownLatch latch;
    public final String routePrefix;
    public final Set routes;
    public final String path;

    public DexRouteScanTask(String path, HashSet<String> routes,
                            CountDownLatch latch) {
        this.path = path;
        this.routePrefix = "com.alibaba.android.arouter.routes";
        this.routes = routes;
        this.latch = latch;
    }

    @Override
    public void run() {
        DexFile dexFile = null;
        try {
            if (this.path.endsWith(".zip")) {
                // Paths ending in ".zip" are loaded through loadDex with an output path of the
                // same path plus ".tmp". Any other path is opened directly as a dex file.
                dexFile = DexFile.loadDex(this.path, this.path + ".tmp", 0);
            } else {
                dexFile = new DexFile(this.path);
            }

            Enumeration<String> dexEntries = dexFile.entries();
            while (dexEntries.hasMoreElements()) {
                String className = dexEntries.nextElement();
                if (className.startsWith(this.routePrefix)) {
                    this.routes.add(className);
                }
            }
        } catch (Throwable ignore) {
            // Failures are logged, not rethrown. Class names added before the failure stay in the
            // set.
            Log.e("ARouter", "Scan map file in dex files made error.", ignore);
        } finally {
            if (null != dexFile) {
                try {
                    // Errors on close are swallowed so the countdown below still runs.
                    dexFile.close();
                } catch (Throwable ignore) {
                }
            }
            this.latch.countDown();
        }
    }
}
