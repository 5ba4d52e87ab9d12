/*
 * Installs the bundled food database: it copies the zip out of the app assets into the target
 * directory through the manager's copyAssets, deletes any existing food.db, unzips the archive in
 * place and then deletes the zip. The result goes to the manager's main-thread handler as message
 * 1 on success, or as message 0 carrying an error string. The copy step reports back only through
 * the manager's shared success and errorMessage fields, so run reads them right after the call
 * returns.
 */
package app.food2;

import android.os.Handler;

import cn.galvilio.ui.utils.FileUtil;

import app.log.XLogger;
import app.parse.PathUtils;
import app.cache.store.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class FoodDbCopyTask implements Runnable {

    public final FoodDbManager manager;
    public final String assetDir;
    public final String zipName;
    public final String targetDir;
    public final String dbName;

    /**
     * The asset folder, zip name and database name are fixed, so only the manager and the target
     * directory vary. The zip path is built by plain concatenation, so targetDir needs a trailing
     * separator: "/data/x/" gives "/data/x/food.zip".
     */
    public FoodDbCopyTask(FoodDbManager manager, String targetDir) {
        this.manager = manager;

        this.assetDir = "db/";
        this.zipName = "food.zip";
        this.targetDir = targetDir;
        this.dbName = "food.db";
    }

    @Override
    public final void run() {
        // assets/db/food.zip -> targetDir + food.zip
        final FoodDbManager manager = this.manager;
        final String assetDir = this.assetDir;
        final String zipName = this.zipName;
        final String targetDir = this.targetDir;
        final String dbName = this.dbName;
        // The asset path names a single file, so copyAssets takes its file branch and writes to
        // exactly targetDir plus food.zip.
        manager.copyAssets(
                manager.context,
                PathUtils.concat(assetDir, zipName),
                new StringBuilder()
                        .append(targetDir)
                        .append(zipName)
                        .toString()
        );

        if (manager.success) {
            // 先删除旧的数据库food.db
            File file = new File(PathUtils.concat(targetDir, dbName));
            // The old database is removed before unzipping, so it is already gone even if the
            // unzip then fails.
            FileUtil.deleteRecursively(file.getAbsolutePath());

            final String oldPath = new StringBuilder()
                    .append(targetDir)
                    .append(zipName)
                    .toString();
            boolean unZipSuccess;
            String unZipError = null;
            try {
                final List<?> files =
                        AppUtils.unzip(
                                oldPath,
                                targetDir
                        );
                // A null or empty entry list counts as a failure even though no exception was
                // thrown.
                if (files != null && files.size() > 0) {
                    XLogger.logVerbose(
                            "kitchen",
                            "ICAFDBCopyAssets",
                            new StringBuilder()
                                    .append("unZip() Success file list size:")
                                    .append(files.size())
                                    .toString()
                    );
                    unZipSuccess = true;
                } else {
                    XLogger.logVerbose(
                            "kitchen",
                            "ICAFDBCopyAssets",
                            "unZip() Success file is Empty"
                    );
                    unZipError = "unZip() file list is empty";
                    unZipSuccess = false;
                }
            } catch (IOException e) {
                XLogger.logVerbose(
                        "kitchen",
                        "ICAFDBCopyAssets",
                        new StringBuilder()
                                .append("unZip() Fail IOException:")
                                .append(e.getMessage())
                                .toString()
                        );
                unZipError = "unZip() Fail IOException:" + e.getMessage();
                unZipSuccess = false;
            }
            Handler handler = manager.handler;
            if (unZipSuccess) {
                // The zip is deleted only after a successful unzip; on failure it stays in
                // targetDir.
                FileUtil.deleteRecursively(
                        new StringBuilder()
                                .append(targetDir)
                                .append(zipName)
                                .toString()
                );
                handler.obtainMessage(1).sendToTarget();
            } else {
                handler.obtainMessage(
                        0,
                        unZipError
                ).sendToTarget();
            }
        } else {
            // The copy failed, so this forwards the message that copyAssets recorded, which is
            // null if the exception carried no message.
            manager.handler.obtainMessage(
                    0,
                    manager.errorMessage
            ).sendToTarget();
        }
    }
}
