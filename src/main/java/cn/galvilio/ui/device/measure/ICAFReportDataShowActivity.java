/*
 * Builds a body-composition report image from one ICAFWeight measurement and shows it in a photo
 * view. initData reads the weight from the PAGE_TRANSPORT_ICAF_WEIGHT extra and copies its values,
 * its parsed composition and its per-limb electrode readings into a BodyReportData. It then gives
 * that data, this activity, a locale tag and a translation resolver to the shared
 * BodyReportRenderer and displays the bitmap it returns. The title bar gets a
 * ReportTitleBarListener, and showActionDialog builds a save, print and share sheet. onDestroy
 * clears the renderer's context, strings and data when they still belong to this activity.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.sheet.ActionSheetDialog;
import color.ColorUtils;
import app.scale.ui.ReportShareOptionListener;
import app.scale.ui.ReportTitleBarListener;
import app.util.AppUtils;
import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFComposition;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.photoview.PhotoView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import report.BodyReportData;
import report.BodyReportRenderer;
import report.ReportStringResolver;



@Route(path = "/ic_common/page/device_scale_report_data_preview")
public class ICAFReportDataShowActivity extends ICMInitBaseActivity {

    public ICAFWeight weight;

    public Context context;
    /**
     * The last rendered report image, assigned in initData.
     */
    public Bitmap bitmap;

    public ActionSheetDialog actionDialog;
    public PhotoView photoView;


    @Override
    public final String getLogTag() {
        return "SCALE";
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        this.context = newBase;
        super.attachBaseContext(newBase);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_report_data_show;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The weight extra is required: every later step reads from it without a null check.
        weight = (ICAFWeight) intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT");

        // The renderer is one static instance shared by every report page; it is created on first
        // use and its fields are overwritten on each render.
        if (BodyReportRenderer.instance == null) {
            BodyReportRenderer.instance = new BodyReportRenderer();
        }
        BodyReportRenderer renderer = BodyReportRenderer.instance;


        HashMap<String, String> hashMapTranslation = ICAFCommonlyCenter.getInstance().getHashMapTranslation();
        String lang = ICAFCommonlyCenter.getInstance().getLanguage();
        // A composition is only read when the weight's ext text is non-empty; otherwise, or if
        // reading yields null, a fresh ICAFComposition is used so every later getter has an object
        // to call.
        ICAFComposition composition = TextUtils.isEmpty(weight.getExt()) ? null :  weight.getIcafComposition();
        ICAFComposition  icafCompositionfinal = composition == null ? new ICAFComposition() : composition;

        BodyReportData data = new BodyReportData();
        data.appName = ColorUtils.getString(cn.galvilio.fitdayspro.silvergear.R.string.app_name);
        Resources resources = getResources();
        // The launcher icon is copied as a mutable ARGB_8888 bitmap.
        data.appIcon = resources != null
                ? BitmapFactory.decodeResource(resources, R.drawable.ic_launcher_round)
                .copy(Bitmap.Config.ARGB_8888, true) : null;

        ICAFUser user=ICAFCommonlyCenter.getInstance().getUserActive();
        data.weightPrecision = WeightUtils.getWeightUnitPrecision(weight, ICAFCommonlyCenter.getInstance().getUnitWeight());
        // Inverts the flag: a stored height unit of 1 becomes 0, anything else becomes 1.
        data.heightUnit = ICAFCommonlyCenter.getInstance().getUnitHeight() == 1 ? 0 : 1;
        data.weightUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
        data.themeColor = ColorUtils.getColor(R.color.colorPrimary);

        data.userId = user.getNickname();
        // A sex value of 2 maps to one code, and every other value, including unset, maps to the
        // other.
        data.sexCode = weight.getSex() == 2 ? 23456 : 123456;
        data.testTime = WeightUtils.formatDateTime(weight.getMeasure_time());

        data.age = weight.getAge();


        data.height =  weight.getHeight();
        data.weight =  weight.getWeight_kg();
        data.weightLb = weight.getWeight_lb();


        data.weightRange = new double[]{icafCompositionfinal.getWeightMin(), icafCompositionfinal.getWeightMax()};
        // Parses the body fat percent; with 70 kg and pbf "20", fatMass is 70 * 20 / 100 = 14 kg.
        double pbf = 0;
        try {
            pbf = Double.parseDouble(weight.getPbf());
        } catch (Exception e) {
        }
        data.fatMass = weight.getWeight_kg() * pbf / 100;

        data.fatMassRange = new double[]{icafCompositionfinal.getBfmMin(), icafCompositionfinal.getBfmMax()};
        data.inorganicSalt =  icafCompositionfinal.getBoneMass();

        data.inorganicSaltRange = new double[]{icafCompositionfinal.getBoneMin(), icafCompositionfinal.getBoneMax()};
        // Protein, water, muscle and skeletal muscle masses are all weight_kg times the
        // composition's percentage over 100; 70 kg at 18 percent protein gives 12.6 kg.
        data.protein = weight.getWeight_kg() * icafCompositionfinal.getProteinPercent() / 100;

        data.proteinRange = new double[]{icafCompositionfinal.getProteinMassMin(), icafCompositionfinal.getProteinMassMax()};
        data.bodyWater = weight.getWeight_kg() * icafCompositionfinal.getMoisturePercent() / 100;

        data.bodyWaterRange = new double[]{icafCompositionfinal.getWaterMassMin(), icafCompositionfinal.getWaterMassMax()};
        data.muscle =  weight.getWeight_kg() * icafCompositionfinal.getMusclePercent() / 100;

        data.muscleRange = new double[]{icafCompositionfinal.getMuscleMassMin(), icafCompositionfinal.getMuscleMassMax()};
        data.skeletalMuscle =  weight.getWeight_kg() * icafCompositionfinal.getSmPercent() / 100;

        data.skeletalMuscleRange = new double[]{icafCompositionfinal.getSmmMin(), icafCompositionfinal.getSmmMax()};
        data.bodyScore = (int) icafCompositionfinal.getBodyScore();

        data.targetWeight =  icafCompositionfinal.getTargetWeight();
        data.weightControl =  icafCompositionfinal.getWeightControl();
        data.fatControl =  icafCompositionfinal.getBfmControl();
        data.muscleControl =  icafCompositionfinal.getFfmControl();

        // Unlike pbf, a failed or null BMI parse falls back to 20.
        double bmi = 20;
        try {
            bmi = Double.parseDouble(weight.getBmi());
        } catch (Exception e) {
        }
        data.bmi = bmi;
        data.bmiRange = AppUtils.getCompositionRange(lang, 2, weight);
        // This parses the same pbf again, but with a fallback of 15. A bad pbf therefore gives
        // bodyFatRate 15 and fatMass 0.
        double bodyFatRate = 15;
        try {
            bodyFatRate = Double.parseDouble(weight.getPbf());
        } catch (Exception e) {
        }
        data.bodyFatRate = bodyFatRate;
        data.bodyFatRateRange = AppUtils.getCompositionRange(lang, 4, weight);
        data.obesity = icafCompositionfinal.getObesityDegree();
        // Obesity uses a fixed range of 90 to 110 instead of one from the composition.
        data.obesityRange = new double[]{90, 110};
        data.bodyType = icafCompositionfinal.getBodyType();
    data.visceralFat = (int) icafCompositionfinal.getVisceralFat();
        data.bmr = icafCompositionfinal.getBmr();
    // Depends on fatMass being set above: 70 kg minus 14 gives 56.
    data.fatFreeMass =  weight.getWeight_kg() - data.fatMass;
        data.subcutaneousFat = icafCompositionfinal.getSubcutaneousFatPercent();
        data.smi =  icafCompositionfinal.getSmi();
        data.bodyAge =  icafCompositionfinal.getPhysicalAge();
    data.standardWeight =  icafCompositionfinal.getWeightStandard();
        data.standardSkeletalMuscle =  icafCompositionfinal.getSmmStandard();
        data.standardFatMass =  icafCompositionfinal.getBfmStandard();
        icafCompositionfinal.getBmiStandard();
        icafCompositionfinal.getBfpStandard();

        ICAFElectrode icafElectrode = weight.getIcafElectrode();
        // Without electrode data every segment fat and muscle value, in kg and in percent, is 0.
        double right_arm = icafElectrode == null ? 0 : icafElectrode.getRight_arm();
        double right_arm_kg = icafElectrode == null ? 0 : icafElectrode.getRight_arm_kg();
        double left_arm = icafElectrode == null ? 0 : icafElectrode.getLeft_arm();
        double left_arm_kg = icafElectrode == null ? 0 : icafElectrode.getLeft_arm_kg();
        double all_body = icafElectrode == null ? 0 : icafElectrode.getAll_body();
        double all_body_kg = icafElectrode == null ? 0 : icafElectrode.getAll_body_kg();
        double right_leg = icafElectrode == null ? 0 : icafElectrode.getRight_leg();
        double right_leg_kg = icafElectrode == null ? 0 : icafElectrode.getRight_leg_kg();
        double left_leg = icafElectrode == null ? 0 : icafElectrode.getLeft_leg();
        double left_leg_kg = icafElectrode == null ? 0 : icafElectrode.getLeft_leg_kg();
        double right_arm_muscle = icafElectrode == null ? 0 : icafElectrode.getRight_arm_muscle();
        double right_arm_muscle_kg = icafElectrode == null ? 0 : icafElectrode.getRight_arm_muscle_kg();
        double left_arm_muscle = icafElectrode == null ? 0 : icafElectrode.getLeft_arm_muscle();
        double left_arm_muscle_kg = icafElectrode == null ? 0 : icafElectrode.getLeft_arm_muscle_kg();
        double all_body_muscle = icafElectrode == null ? 0 : icafElectrode.getAll_body_muscle();
        double all_body_muscle_kg = icafElectrode == null ? 0 : icafElectrode.getAll_body_muscle_kg();
        double right_leg_muscle = icafElectrode == null ? 0 : icafElectrode.getRight_leg_muscle();
        double right_leg_muscle_kg = icafElectrode == null ? 0 : icafElectrode.getRight_leg_muscle_kg();
        double left_leg_muscle = icafElectrode == null ? 0 : icafElectrode.getLeft_leg_muscle();
        double left_leg_muscle_kg = icafElectrode == null ? 0 : icafElectrode.getLeft_leg_muscle_kg();
        // Each segment takes the _kg reading as its mass and the plain reading as its percent; the
        // all_body readings fill the trunk fields.
        data.leftArmFat = left_arm_kg;
        data.leftArmFatPercent = left_arm;
        data.rightArmFat = right_arm_kg;
        data.rightArmFatPercent = right_arm;
        data.trunkFat = all_body_kg;
        data.trunkFatPercent = all_body;
        data.leftLegFat = left_leg_kg;
        data.leftLegFatPercent = left_leg;
        data.rightLegFat = right_leg_kg;
        data.rightLegFatPercent = right_leg;


        data.leftArmMuscle = left_arm_muscle_kg;
        data.leftArmMusclePercent = left_arm_muscle;
        data.rightArmMuscle = right_arm_muscle_kg;
        data.rightArmMusclePercent = right_arm_muscle;
        data.trunkMuscle = all_body_muscle_kg;
        data.trunkMusclePercent = all_body_muscle;
        data.leftLegMuscle = left_leg_muscle_kg;
        data.leftLegMusclePercent = left_leg_muscle;
        data.rightLegMuscle = right_leg_muscle_kg;
        data.rightLegMusclePercent = right_leg_muscle;


        // Segment ranges: fat percent uses a default range, arm muscle a range chosen by sex, and
        // trunk and leg muscle a default ratio range.
        data.fatPercentRange = AppUtils.getDefaultWeightRange();
        data.armMusclePercentRange = AppUtils.getRangeBySex(weight.getSex());

        data.trunkLegMusclePercentRange = AppUtils.getDefaultRatioRange();

        // Reorder the ten impedance values and scale two of them before rounding
        ArrayList impList = WeightUtils.parseDoubleList(weight.getImps());
        // The array stays all zeros unless exactly ten impedances parse, so a shorter or longer
        // list sends ten zeros to the renderer.
        double[] impedances = new double[10];
        if (impList.size() == 10) {
            // Reverses the first three values, swaps the next two, reverses the following three
            // and swaps the last two, so input order 0..9 becomes 2,1,0,4,3,7,6,5,9,8.
            impedances[0] = (Double) impList.get(2);
            impedances[1] = (Double) impList.get(1);
            impedances[2] = (Double) impList.get(0);
            impedances[3] = (Double) impList.get(4);
            impedances[4] = (Double) impList.get(3);
            impedances[5] = (Double) impList.get(7);
            impedances[6] = (Double) impList.get(6);
            impedances[7] = (Double) impList.get(5);
            impedances[8] = (Double) impList.get(9);
            impedances[9] = (Double) impList.get(8);
            double value2 = impedances[2];
            double value7 = impedances[7];
            // Both scaled values use the originals saved above. With value2 500 and value7 520,
            // value7 is larger, so slot 7 becomes round(500 * 0.826 - 3) = round(410) and slot 2
            // becomes round(413); with value7 400, slot 7 becomes round(330.4).
            double adjusted7 = value7 > value2 ? WeightUtils.round(value2 * 0.826 - 3.0) : WeightUtils.round(value7 * 0.826);
            impedances[2] = WeightUtils.round(value2 * 0.826);
            impedances[7] = adjusted7;
            // Rounds every slot, so slots 2 and 7 pass through WeightUtils.round a second time.
            for (int index = 0; index < 10; index++) {
                impedances[index] = WeightUtils.round(impedances[index]);
            }
        }
        data.impedances = impedances;


        renderer.data = data;

        // The renderer holds this activity as its context until onDestroy clears it.
        renderer.context = this;
        Locale systemLocale = getResources().getConfiguration().getLocales().get(0);
        // Builds a tag such as en-US from the first configured system locale; an empty country
        // gives a tag ending in a hyphen.
        renderer.locale = systemLocale.getLanguage() + '-' + systemLocale.getCountry();
        renderer.strings = new ReportStringResolver(this, hashMapTranslation);

        bitmap = renderer.renderReport();
        // photoView is assigned in initView, so this needs initView to have run before initData.
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Keeps the sheet in the activity's actionDialog field; its items appear in the order save to
     * local, print, share, and clicks go to a ReportShareOptionListener built for this activity.
     */
    public static void showActionDialog(ICAFReportDataShowActivity activity) {
        activity.actionDialog = new ActionSheetDialog(activity);
        ArrayList<String> items = new ArrayList<String>();
        items.add(AppUtil.getTranslatedString(R.string.common_save_to_local));
        items.add(AppUtil.getTranslatedString(R.string.common_print));
        items.add(AppUtil.getTranslatedString(R.string.common_share));
        activity.actionDialog.setItems(items);
        activity.actionDialog.setTitleText(AppUtil.getTranslatedString(R.string.common_action));
        activity.actionDialog.setCancelText(AppUtil.getTranslatedString(R.string.common_cancel));
        activity.actionDialog.itemClickListener = new ReportShareOptionListener(activity);
        activity.actionDialog.show();
    }


    @Override
    public final void initView() {
        photoView = findViewById(R.id.photoview);
        ICMTitleBar icmTitleBar = findViewById(R.id.title_bar);
        icmTitleBar.setTitle(AppUtil.getTranslatedString(R.string.scale_weight_ele_report));
        icmTitleBar.setRightIconResource(R.drawable.ic_icm_home_menu_more);
        // Title bar events go to a ReportTitleBarListener holding this activity.
        icmTitleBar.setTitleBarListener(new ReportTitleBarListener(this));
    }

    @Override
    public void onDestroy() {
        BodyReportRenderer renderer = BodyReportRenderer.instance;
        // Clears the renderer only if it still points at this activity, so a newer report page
        // that has already taken over the shared instance keeps its data.
        if (renderer != null && renderer.context == this) {
            renderer.context = null;
            renderer.strings = null;
            renderer.data = null;
        }
        super.onDestroy();
    }



}
