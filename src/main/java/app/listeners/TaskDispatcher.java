/*
 * Runs one of two unzip jobs on a worker thread, or refreshes the measure chart once chart data
 * has loaded. Type 1 unzips height standard archives into the height center's output path; if
 * every archive yields files, it records local version 1 and queues loading of the standard. Any
 * other type unzips the sound archives named in a sound file response and posts that response,
 * carrying a result code, back to the main thread. onFinish reads owner as the measure fragment
 * and payload as the chart data manager.
 */
package app.listeners;



import app.chart2.ChartDataManager;
import app.cache.store.AppUtils;
import app.cache.store.PrefsStore;
import app.cache.store.ThreadHelper;
import height.HeightStandardCenter;
import app.log.XLogger;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.device.measure.ICAFScaleMeasureAdapter;
import cn.galvilio.ui.device.measure.ICAFScaleTotalMeasureFragment;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.skip.sound.ICAFSoundFileResp;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Unzips downloaded height standard or sound files, or refreshes the measure chart. */
public final class TaskDispatcher implements ThreadHelper.Task, ChartDataManager.OnFinishListener {
    public final Object owner;
    public final Object payload;
    public final int type;

    @Override
    public final void execute() {
        int type = this.type;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (type) {
            case 1: {
                HeightStandardCenter center = (HeightStandardCenter) owner;
                List<String> zipFiles = (List<String>) payload;
                String outputPath = HeightStandardCenter.outputPath;
                ArrayList<Boolean> results = new ArrayList<>();
                for (String zipFile : zipFiles) {
                    // The archive path minus its last four characters is deleted before unzipping,
                    // so "x/std.zip" clears "x/std". A path shorter than four characters throws
                    // StringIndexOutOfBoundsException.
                    FileUtil.deleteFile(new File(zipFile.substring(0, zipFile.length() - 4)).getAbsolutePath());
                    boolean success;
                    try {
                        // An archive succeeds only if unzip returns a non-empty list. An
                        // IOException, or an empty or null list, marks it failed without stopping
                        // the loop, so every archive is still attempted.
                        List files = AppUtils.unzip(zipFile, outputPath);
                        if (files != null && files.size() > 0) {
                            XLogger.logVerbose("RULER_HEIGHT", "ICAFHeightStandardCenter",
                                    "unZip() Success file list size:" + files.size());
                            success = true;
                        } else {
                            XLogger.logVerbose("RULER_HEIGHT", "ICAFHeightStandardCenter", "unZip() Success file is Empty");
                            success = false;
                        }
                    } catch (IOException e) {
                        XLogger.logVerbose("RULER_HEIGHT", "ICAFHeightStandardCenter",
                                "unZip() Fail IOException:" + e.getMessage());
                        success = false;
                    }
                    results.add(success);
                }
                // One failure leaves the version unset and skips loading, while an empty input
                // list counts as all successful.
                boolean allSuccess = true;
                for (Boolean result : results) {
                    if (!result) {
                        allSuccess = false;
                        break;
                    }
                }
                if (allSuccess) {
                    PrefsStore.getInstance().putInt("HEIGHT_STANDARD_LOCAL_VERSION", 1);
                    XLogger.logVerbose("RULER_HEIGHT", "ICAFHeightStandardCenter", "readFileMaleAndFemale()");
                    ThreadHelper.getInstance().postToWorker(new HostDispatcher(standard.StandardLoader.INSTANCE, 2));
                }
                return;
            }
            default: {
                ICAFSoundFileResp resp = (ICAFSoundFileResp) payload;
                List<String> listSource = resp.getListSource();
                String outputFilePath = resp.getOutputFilePath();
                ArrayList<Boolean> results = new ArrayList<>();
                for (String zipFile : listSource) {
                    FileUtil.deleteFile(new File(zipFile.substring(0, zipFile.length() - 4)).getAbsolutePath());
                    boolean success;
                    try {
                        List files = AppUtils.unzip(zipFile, outputFilePath);
                        if (files != null && files.size() > 0) {
                            XLogger.logVerbose("VOICE", "ICAFSoundCenter",
                                    "unZipSound() Success file list size:" + files.size());
                            success = true;
                        } else {
                            XLogger.logVerbose("VOICE", "ICAFSoundCenter", "unZipSound() Success file is Empty");
                            success = false;
                        }
                    } catch (IOException e) {
                        XLogger.logVerbose("VOICE", "ICAFSoundCenter", "unZipSound() Fail IOException:" + e.getMessage());
                        success = false;
                    }
                    results.add(success);
                }
                // The code starts at 0 and becomes -1 at the first failed archive. The main thread
                // therefore sees 0 only when every archive succeeded, which includes an empty
                // list.
                resp.setCode(0);
                for (Boolean result : results) {
                    if (!result) {
                        resp.setCode(-1);
                        break;
                    }
                }
                // Unlike the height path, the response is posted whether or not unzipping
                // succeeded, so the receiver has to check the code.
                ThreadHelper.getInstance().postToMain(new HostDispatcher(resp, 3));
                return;
            }
        }
    }

    @Override
    public final void onFinish() {
        ICAFScaleTotalMeasureFragment fragment = (ICAFScaleTotalMeasureFragment) this.owner;
        ChartDataManager chartDataManager = (ChartDataManager) this.payload;
        // Loading is dismissed before the null checks, so it closes even when there is no data
        // manager or adapter.
        fragment.dismissLoading();
        if (chartDataManager != null && fragment.adapter != null) {
            // Both lists are read under key 1. The chart gets the whole dayMap list, and only the
            // last dayTrend entry becomes the adapter's body index info, which is null if that
            // list is missing or empty.
            List<ICAFBodyIndexInfo> fullList = chartDataManager.dayMap.get(1);
            List<ICAFBodyIndexInfo> dayList = chartDataManager.dayTrend.get(1);
            ICAFBodyIndexInfo lastInfo = dayList != null && dayList.size() > 0 ? dayList.get(dayList.size() - 1) : null;
            ICAFScaleMeasureAdapter adapter = fragment.adapter;
            ArrayList chartValues = adapter.chartValues;
            // The adapter's chart list is cleared and refilled in place, and a missing dayMap
            // entry leaves it empty.
            chartValues.clear();
            if (fullList != null) {
                chartValues.addAll(fullList);
            }
            adapter.bodyIndexInfo = lastInfo;
            // Only the item with view type 3 is refreshed, located by its index among the
            // adapter's items.
            adapter.refreshItem(AppUtil.indexOfViewType(3, adapter.items));
        }
    }

    public TaskDispatcher(final int type, final Object owner, final Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}
