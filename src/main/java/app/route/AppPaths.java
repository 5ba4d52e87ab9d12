/*
 * Computes, once when the class is first loaded, the fixed directory strings the app uses: an
 * image-crop cache under the app's internal cache directory and an app folder under the shared
 * DCIM directory, plus a fixed service name. Every value is read from ICAFApplication.instance
 * during static initialisation, so that instance must exist before this class is touched.
 */
package app.route;

import app.parse.CssUnits;

import android.os.Environment;

import cn.galvilio.ICAFApplication;

import java.io.File;

/*
名称: AppPaths
详述: APP中使用的文件夹路径
*/
public final class AppPaths {

    /**
     * APP所有cache路径: /data/data/包名/cache/appdata/cache/platformkit/img/crop/
     */
    public static final String cacheDir;

    /**
     * DCIM == Digital Camera Images
     */
    public static final String dcimDir;

    public static final String officialServiceName;

    static {
        String dirPathTmp = ICAFApplication.instance.getFilesDir() + "/appdata";
        String cachePathTemp = ICAFApplication.instance.getCacheDir() + "/appdata";
        new StringBuilder().append(dirPathTmp).append("/document/");
        cacheDir = CssUnits.concat(CssUnits.concat(cachePathTemp + "/cache/", "platformkit/"), "img/crop/");
        ICAFApplication.instance.getExternalFilesDir("appdata").getAbsolutePath();
        // Joins the external storage root plus a separator, then DIRECTORY_DCIM, then "/appdata/",
        // which gives a path like <external root>/DCIM/appdata/.
        dcimDir = CssUnits.concatThree(Environment.getExternalStorageDirectory() + File.separator,
                Environment.DIRECTORY_DCIM, "/appdata/");
        officialServiceName = "Official_Service";
    }

}
