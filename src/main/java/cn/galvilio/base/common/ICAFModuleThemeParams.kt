/*
 * Bundles a device type and subtype with the theme color, theme style and dialog style resolved
 * for them into one Serializable value. Outside code gets instances only through the companion
 * factories, which pass a type/subtype pair to the private two-argument constructor. That
 * constructor resolves all three theme values once through DrawableUtils, and every property stays
 * read-only afterwards.
 */
package cn.galvilio.base.common

import cn.galvilio.fitdayspro.silvergear.R
import java.io.Serializable
import drawable.DrawableUtils

class ICAFModuleThemeParams : Serializable {
    val deviceType: Int
    val deviceTypeSub: Int

    // 主题颜色
    val themeColor: Int

    // 主题资源id
    val themeResID: Int

    // 主题Dialog资源ID
    val themeDialogResID: Int

    // 默认构造器（无参数）
    private constructor() {
        // 默认值：秤
        deviceType = 1
        deviceTypeSub = 0
        themeColor = DrawableUtils.getDefaultThemeColor()
        themeResID = R.style.Theme_FitdaysPro
        themeDialogResID = R.style.Theme_FitdaysPro_Dialog
    }

    // 私有构造器
    private constructor(deviceType: Int, deviceTypeSub: Int) {
        this.deviceType = deviceType
        this.deviceTypeSub = deviceTypeSub
        themeColor = DrawableUtils.getThemeColor(deviceType, deviceTypeSub)
        // 按设备类型选出主题资源
        themeResID = DrawableUtils.byModule(
            deviceType, deviceTypeSub,
            R.style.Theme_FitdaysPro,
            R.style.Theme_Rope,
            R.style.Theme_Height,
            R.style.Theme_Girth,
            R.style.Theme_Kitchen) as Int
        themeDialogResID = DrawableUtils.getThemeDialogResId(deviceType, deviceTypeSub)
    }

    /**
     * The factories fix these pairs: scale (1,0), kitchen (1,3), girth (2,1), height (2,2) and
     * skip (3,0); kitchen shares type 1 with scale, and girth shares type 2 with height, so the
     * subtype decides between them.
     */
    companion object {

        @JvmStatic
        fun createModuleScale(): ICAFModuleThemeParams {
            return ICAFModuleThemeParams(1,0)
        }

        @JvmStatic
        fun createModuleHeight(): ICAFModuleThemeParams {
            return ICAFModuleThemeParams(2,2)
        }

        @JvmStatic
        fun createModuleGirth(): ICAFModuleThemeParams {
            return ICAFModuleThemeParams(2,1)
        }

        @JvmStatic
        fun createModuleSkip(): ICAFModuleThemeParams {
            return ICAFModuleThemeParams(3,0)
        }

        @JvmStatic
        fun createModuleKitchen(): ICAFModuleThemeParams {
            return ICAFModuleThemeParams(1,3)
        }

        // 通过deviceID去取颜色色值
        @JvmStatic
        fun createModuleByDeviceID(deviceType: Int, deviceTypeSub: Int): ICAFModuleThemeParams {
            // Passes the caller's pair on unchecked, so values outside the factory pairs reach
            // DrawableUtils as given.
            return ICAFModuleThemeParams(deviceType,deviceTypeSub)
        }

    }
}
