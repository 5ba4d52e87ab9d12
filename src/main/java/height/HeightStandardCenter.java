package height;

import app.listeners.HostDispatcher;

import app.listeners.TaskDispatcher;

import app.cache.store.PrefsStore;
import app.cache.store.ThreadHelper;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.XLogger;
import standard.StandardLoader;

import cn.galvilio.ICAFApplication;
import cn.galvilio.center.height_standard.request.ICAFHeightStandardInitRequest;
import cn.galvilio.ui.utils.skip.sound.AssetCopier;

import java.io.File;
import java.util.Collections;

/**
 * Height standard center: copies assets/height_standard/height_standard.zip to files, unzips it into
 * files/height_standard (TaskDispatcher type 1), and has StandardLoader read the male and female
 * standards into ICAFCommonlyCenter.
 */
public final class HeightStandardCenter implements EventListener {

    public static volatile HeightStandardCenter instance;

    /**
     * Folder the standards are unzipped to. The zip is copied beside it as height_standard.zip,
     * whose name without ".zip" is this folder, so TaskDispatcher clears it before unzipping.
     */
    public static String outputPath = StandardLoader.dir().getAbsolutePath();

    public static HeightStandardCenter getInstance() {
        if (instance == null) {
            synchronized (HeightStandardCenter.class) {
                if (instance == null) {
                    instance = new HeightStandardCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Answers ICAFHeightStandardInitRequest, posted under "ICAFApiConfigRequestPrefix_" plus its
     * class name. Once unzipped (HEIGHT_STANDARD_LOCAL_VERSION 1) the files are only read again.
     */
    @Override
    public void onEvent(String className, EventMessage eventMessage) {
        if (!("ICAFApiConfigRequestPrefix_" + ICAFHeightStandardInitRequest.class.getName()).equals(className)) {
            return;
        }
        outputPath = StandardLoader.dir().getAbsolutePath();
        if (PrefsStore.getInstance().getInt("HEIGHT_STANDARD_LOCAL_VERSION") == 1 && new File(outputPath, "male.json").exists()) {
            ThreadHelper.getInstance().postToWorker(new HostDispatcher(StandardLoader.INSTANCE, 2));
            return;
        }
        ThreadHelper.getInstance().postToWorker(this::installAssets);
    }

    private void installAssets() {
        String zipPath = outputPath + ".zip";
        AssetCopier copier = new AssetCopier(ICAFApplication.instance);
        copier.copyAssets(copier.context, "height_standard/height_standard.zip", zipPath);
        XLogger.logVerbose("RULER_HEIGHT", "ICAFHeightStandardCenter", "copyAssets() success:" + copier.success);
        if (copier.success) {
            new TaskDispatcher(1, this, Collections.singletonList(zipPath)).execute();
        }
    }
}
