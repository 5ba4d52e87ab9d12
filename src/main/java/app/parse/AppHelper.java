/*
 * Groups stateless one-line helpers with a chooser callback: offset and scale arithmetic, string
 * assembly, warning logging, route navigation, and a lookup that maps three gradient spread names
 * to codes 1 to 3. onChoose pulls the newest food and nutrition records from a shared singleton
 * center and, when both are present, opens the food detail page through the router with a
 * view-info object built from them.
 */
package app.parse;

import android.util.Log;

import androidx.fragment.app.Fragment;

import callback.ChooserListener;
import app.request.DeviceResponseParser;
import app.route.PageRouter;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import com.alibaba.fastjson.parser.JSONScanner;

import java.util.List;

public final class AppHelper implements ChooserListener {
  public static char scannerCharAt(int i, int i1, int i2, JSONScanner scanner) {
    return scanner.charAt(i + i1 + i2);
  }

  /**
   * The subtraction happens before scaling, so offsetScale(5, 1, 2, 3) = (5 - 1) * 2 + 3 = 11.
   */
  public static float offsetScale(float f, float f1, float f2, float f3) {
    return (f - f1) * f2 + f3;
  }

  /**
   * String.valueOf maps a null reference to the text "null", so lengthPlus(null, 1) returns 5
   * instead of throwing.
   */
  public static int lengthPlus(String str, int i) {
    return String.valueOf(str).length() + i;
  }

  public static int sizeTimesPlus(List list, int i, int i1) {
    return list.size() * i + i1;
  }

  public static String classKey(Class clazz, DeviceResponseParser parser) {
    String name = clazz.getName();
    return DeviceResponseParser.buildResponseKey(name);
  }

  public static String concatStrIntStrInt(String str, int i, String str1, int i1) {
    return new StringBuilder(str).append(i).append(str1).append(i1).toString();
  }

  public static String concatWithFragment(String str, Fragment fragment, String str1) {
    return new StringBuilder(str).append(fragment).append(str1).toString();
  }

  public static String appendTwoAndGet(StringBuilder sb, String str, String str1) {
    sb.append(str);
    sb.append(str1);
    return sb.toString();
  }

  public static void navigateTo(String path) {
    PageRouter pageRouter = PageRouter.getInstance();
    pageRouter.navigate(path);
  }

  /**
   * The warning logs everything accumulated in the caller's builder, not just str, and the builder
   * keeps the appended text afterwards.
   */
  public static void appendAndWarn(StringBuilder sb, String str, String tag) {
    sb.append(str);
    Log.w(tag, sb.toString());
  }

  /**
   * Matching is exact and case-sensitive; any other name throws IllegalArgumentException carrying
   * the name, and null throws NullPointerException.
   */
  public static int parseGradientSpread(String name) {
    if (name != null) {
      if (name.equals("pad"))
        return 1; 
      if (name.equals("reflect"))
        return 2; 
      if (name.equals("repeat"))
        return 3; 
      throw new IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.GradientSpread.".concat(name));
    } 
    throw new NullPointerException("Name is null");
  }

  @Override
  public void onChoose(int code) {
    if (code == 304) {
      ICAFFood iCAFFood = ICAFCommonlyCenter.getInstance().getLatestFoodRecord();
      ICAFNutritionRecord iCAFNutritionRecord = ICAFCommonlyCenter.getInstance().getLastNutritionRecord();
      // Only choice code 304 reaches this point, and both records are required because the meal
      // type comes from asking the nutrition record about the food; if either is missing nothing
      // happens.
      if (iCAFFood != null && iCAFNutritionRecord != null) {
        int mealsType = iCAFNutritionRecord.getFoodMealsType(iCAFFood);
        ICAFFoodViewInfo iCAFFoodViewInfo = new ICAFFoodViewInfo(mealsType, iCAFFood, iCAFNutritionRecord);
        PageRouter pageRouter = PageRouter.getInstance();
        pageRouter.createPostcard("/ic_common/page/device_scale_kitchen_food_detail").withSerializable("PAGE_TRANSPORT_ICAFFOODVIEWINFO_DATA", iCAFFoodViewInfo).navigation();
      } 
    } 
  }
}
