/*
 * Maps permission keys such as "FUNCTION_CAMERA" to resource ids for a title, a list of
 * description lines and an icon, and turns them into translated text or a raw id when asked. The
 * three maps start empty and are filled by initRes, which every getter calls before its lookup, so
 * the first query of any kind loads all three maps. Each getter gives a neutral value for a key it
 * does not know: an empty string, an empty list, or 0. Callers share one instance through
 * getInstance.
 */
package cn.galvilio.ui.permission;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ICAPermissionPartner
 *
 * 权限搭档类，维护特定权限的描述信息和样式图标。
 *
 * 技术要点：
 * 1. getInstance()：同步单例
 * 2. getTitle()：返回权限标题
 * 3. getListDescription()：返回权限描述
 * 4. getResIcon()：返回权限图标
 */
public class ICAPermissionPartner implements Serializable {

    private static final String TAG = "ICAPermissionPartner";

    /**
     * 权限标题资源映射
     * key   权限key
     * value 标题资源ID
     */
    private HashMap<String, Integer> mapResTitle = new HashMap<>();

    /**
     * 权限描述资源映射
     * key   权限key
     * value 描述资源数组
     */
    private HashMap<String, Integer[]> mapResDescriptions = new HashMap<>();

    /**
     * 权限图标资源映射
     * key   权限key
     * value 图标资源ID
     */
    private HashMap<String, Integer> mapResIcon = new HashMap<>();

    /**
     * The shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static ICAPermissionPartner INSTANCE;
    /**
     * Monitor object used only to guard the creation of INSTANCE.
     */
    private static final Integer ___lock = 1;

    /**
     * 获取单例
     */
    public static ICAPermissionPartner getInstance() {
        // The null check and the construction both happen under the lock, so two threads making
        // the first call at the same moment still produce a single instance.
        synchronized (___lock) {
            if (INSTANCE == null) {
                INSTANCE = new ICAPermissionPartner();
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化资源映射
     * 技术点：惰性初始化
     */
    private void initRes() {
        // Each map is filled only while it is empty, so calling initRes again on every getter
        // costs one size check per map.
        if (mapResTitle.size() == 0) {
            mapResTitle.put("FUNCTION_CAMERA", R.string.permission_get_camera_title);
            mapResTitle.put("FUNCTION_ALBUM", R.string.permission_get_storage_title);
            mapResTitle.put("FUNCTION_LOCATION", R.string.permission_get_location_title);
            // The Wi-Fi location key reuses the location title and icon, but it has its own
            // description text.
            mapResTitle.put("FUNCTION_LOCATION_WIFI", R.string.permission_get_location_title);
            mapResTitle.put("FUNCTION_NEARBY", R.string.permission_get_nearby_title);
            mapResTitle.put("FUNCTION_NOTIFICATION", R.string.permission_get_notification_title);
        }

        if (mapResDescriptions.size() == 0) {
            mapResDescriptions.put("FUNCTION_CAMERA", new Integer[]{
                    R.string.permission_get_camera_description_1,
                    R.string.permission_get_camera_description_2,
                    R.string.permission_get_camera_description_3,
            });
            mapResDescriptions.put("FUNCTION_LOCATION_WIFI", new Integer[]{
                    R.string.permission_get_location_wifi_description_1,
            });
            mapResDescriptions.put("FUNCTION_ALBUM", new Integer[]{
                    R.string.permission_get_storage_description_1,
                    R.string.permission_get_storage_description_2,
                    R.string.permission_get_storage_description_3,
                    R.string.permission_get_storage_description_4,
            });
            mapResDescriptions.put("FUNCTION_LOCATION", new Integer[]{
                    R.string.permission_get_location_description_1,
            });
            mapResDescriptions.put("FUNCTION_NEARBY", new Integer[]{
                    R.string.permission_get_nearby_description_1,
            });
            mapResDescriptions.put("FUNCTION_NOTIFICATION", new Integer[]{
                    R.string.permission_get_notification_description_1,
            });
        }

        if (mapResIcon.size() == 0) {
            mapResIcon.put("FUNCTION_CAMERA", R.mipmap.icon_permission_camera);
            mapResIcon.put("FUNCTION_ALBUM", R.mipmap.icon_permission_storage);
            // "FUNCTION_RECORD_AUDIO" has only an icon, so getTitle returns "" and
            // getListDescription returns an empty list for it.
            mapResIcon.put("FUNCTION_RECORD_AUDIO", R.mipmap.icon_permission_record_audio);
            mapResIcon.put("FUNCTION_LOCATION", R.mipmap.icon_permission_location);
            mapResIcon.put("FUNCTION_LOCATION_WIFI", R.mipmap.icon_permission_location);
            mapResIcon.put("FUNCTION_NEARBY", R.mipmap.icon_permission_nearby);
            mapResIcon.put("FUNCTION_NOTIFICATION", R.mipmap.icon_permission_notification);
        }
    }

    /**
     * 获取权限说明表
     * 技术点：权限描述
     */
    public List<String> getListDescription(String key) {
        // initRes must run before the lookup, or a first call would find the maps empty.
        initRes();
        List<String> list = new ArrayList<>();
        // The array order sets the line order: "FUNCTION_ALBUM" gives four translated lines in
        // order, and an unknown key gives an empty list rather than null.
        Integer[] strings = mapResDescriptions.get(key);
        if (strings != null) {
            for (Integer i : strings) {
                // Null entries are skipped, so the list can hold fewer strings than the array has
                // slots.
                if (i != null) {
                    list.add(AppUtil.getTranslatedString(i));
                }
            }
        }
        return list;
    }

    /**
     * 获取icon资源
     * 技术点：图标资源
     */
    public int getResIcon(String key) {
        initRes();
        Integer integer = mapResIcon.get(key);
        // 0 is returned for keys without an icon; callers must treat 0 as "no icon" rather than
        // pass it on as a drawable id.
        if (integer == null) return 0;
        return integer;
    }

    /**
     * 获取标题
     * 技术点：权限标题
     */
    public String getTitle(String key) {
        initRes();
        Integer integer = mapResTitle.get(key);
        // An unknown key yields an empty title rather than null, so the result can be shown
        // directly.
        if (integer == null) return "";
        return AppUtil.getTranslatedString(integer);
    }
}
