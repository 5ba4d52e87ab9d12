/*
 * When the log switch is turned on, zips the directory saved under the ICAF_XLogPath preference
 * into a timestamped file in the app files directory and posts an upload request for that archive
 * on the EventBus. Turning the switch off does nothing. The archive path and the request are
 * stored on the activity: logFilePath before zipping, fileUploadRequest only after a successful
 * zip.
 */
package feedbackui;

import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;

import app.cache.store.AppUtils;
import app.cache.store.PrefsStore;
import app.event.EventBus;
import cn.galvilio.center.common.request.ICAFNetworkFileUploadRequest;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import cn.galvilio.ui.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

public final class LogUploadListener implements CompoundButton.OnCheckedChangeListener {
    public final ICAFFeedbackCreateActivity activity;

    public LogUploadListener(ICAFFeedbackCreateActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ICAFFeedbackCreateActivity activity = this.activity;
        if (isChecked) {
            String prefString = PrefsStore.getInstance().getString("ICAF_XLogPath");
            // An empty or missing preference skips everything, leaving logFilePath unchanged.
            if (!TextUtils.isEmpty(prefString)) {
                String zipPath = AppUtils.getFilesDirPath() +
                        System.currentTimeMillis() +
                        "log.zip";
                // Stored before zipping, so it names the archive path even when zipping fails and
                // no request is posted.
                activity.logFilePath = zipPath;
                int zipped = 0;
                if (prefString != null) {
                    File logDir = new File(prefString);
                    // A missing path or one that is not a directory leaves zipped at 0, so no request
                    // is posted.
                    if (logDir.exists() && logDir.isDirectory()) {
                        String absolutePath = logDir.getAbsolutePath();
                        File zipFile = new File(zipPath);
                        // zip the log directory; only a fully written archive counts as success
                        try {
                            try (ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(zipFile))) {
                                FileUtil.writeZipEntries(absolutePath, logDir, stream);
                            }
                            zipped = 1;
                        } catch (IOException e) {
                            Log.i("ICFileUtil", "zipFile e = " + e.getMessage());
                            zipped = 0;
                        }
                    }
                }
                if (zipped != 0) {
                    ICAFNetworkFileUploadRequest networkFileUploadRequest = new ICAFNetworkFileUploadRequest(activity.logFilePath);
                    activity.fileUploadRequest = networkFileUploadRequest;
                    EventBus eventBus = EventBus.getInstance();
                    // The tag is the prefix plus the request's class name, i.e.
                    // ICAFApiConfigRequestPrefix_cn.galvilio.center.common.request.ICAFNetworkFileUploadRequest.
                    StringBuilder tag = new StringBuilder();
                    tag.append("ICAFApiConfigRequestPrefix_");
                    tag.append(networkFileUploadRequest.getClass().getName());
                    eventBus.post(networkFileUploadRequest, tag.toString());
                }
            }
        }
    }
}
