package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.dialog.ActionMenuDialog;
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
    public Bitmap bitmap;

    public ActionMenuDialog actionDialog;
    public PhotoView photoView;


    @Override
    public final String getLogTag() {
        return "SCALE";
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Keeps the base context exactly as it is passed in, before super wraps it.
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
        // The weight extra is required; if it is absent, the first getter below throws.
        weight = (ICAFWeight) intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT");

        // The renderer is shared and created lazily; data, context, locale and strings are
        // overwritten on every call.
        if (BodyReportRenderer.instance == null) {
            BodyReportRenderer.instance = new BodyReportRenderer();
        }
        BodyReportRenderer renderer = BodyReportRenderer.instance;


        HashMap<String, String> hashMapTranslation = ICAFCommonlyCenter.getInstance().getHashMapTranslation();
        String lang = ICAFCommonlyCenter.getInstance().getLanguage();
        // An empty ext means no composition, and a blank ICAFComposition stands in so the getters
        // below never see null.
        ICAFComposition composition = TextUtils.isEmpty(weight.getExt()) ? null :  weight.getIcafComposition();
        ICAFComposition  icafCompositionfinal = composition == null ? new ICAFComposition() : composition;

        BodyReportData data = new BodyReportData();
        data.name = ColorUtils.getString(cn.galvilio.fitdayspro.silvergear.R.string.app_name);
        Resources resources = getResources();
        // decodeResource can return an immutable bitmap, so it is copied into a mutable ARGB_8888
        // one.
        data.avatar = resources != null
                ? BitmapFactory.decodeResource(resources, R.drawable.ic_launcher_round)
                .copy(Bitmap.Config.ARGB_8888, true) : null;

        ICAFUser user=ICAFCommonlyCenter.getInstance().getUserActive();
        data.unitScale = WeightUtils.getWeightUnitPrecision(weight, ICAFCommonlyCenter.getInstance().getUnitWeight());
        // A height unit of 1 maps to index 0; any other value maps to 1.
        data.selectedIndex = ICAFCommonlyCenter.getInstance().getUnitHeight() == 1 ? 0 : 1;
        data.scoreType = ICAFCommonlyCenter.getInstance().getUnitWeight();
        data.unitCode = ColorUtils.getColor(R.color.colorPrimary);

        data.dateText = user.getNickname();
        data.sessionId = weight.getSex() == 2 ? 23456 : 123456;
        data.note = WeightUtils.formatDateTime(weight.getMeasure_time());

        data.typeIndex = weight.getAge();


        data.weightValue =  weight.getHeight();
        data.heightValue =  weight.getWeight_kg();
        data.ageValue = weight.getWeight_lb();


        data.bmiSeries = new double[]{icafCompositionfinal.getWeightMin(), icafCompositionfinal.getWeightMax()};
        // An unparsable or null pbf leaves 0 here. For example, 70 kg at pbf "20" gives 14.
        double pbf = 0;
        try {
            pbf = Double.parseDouble(weight.getPbf());
        } catch (Exception e) {
        }
        data.bmiDiff = weight.getWeight_kg() * pbf / 100;

        data.visceralSeries = new double[]{icafCompositionfinal.getBfmMin(), icafCompositionfinal.getBfmMax()};
        data.targetFat =  icafCompositionfinal.getBoneMass();

        data.waterSeries = new double[]{icafCompositionfinal.getBoneMin(), icafCompositionfinal.getBoneMax()};
        // Each target is a share of weight_kg: 70 kg at 40 percent gives 28.
        data.targetMuscle = weight.getWeight_kg() * icafCompositionfinal.getProteinPercent() / 100;

        data.boneSeries = new double[]{icafCompositionfinal.getProteinMassMin(), icafCompositionfinal.getProteinMassMax()};
        data.targetWater = weight.getWeight_kg() * icafCompositionfinal.getMoisturePercent() / 100;

        data.kcalSeries = new double[]{icafCompositionfinal.getWaterMassMin(), icafCompositionfinal.getWaterMassMax()};
        data.targetBone =  weight.getWeight_kg() * icafCompositionfinal.getMusclePercent() / 100;

        data.proteinSeries = new double[]{icafCompositionfinal.getMuscleMassMin(), icafCompositionfinal.getMuscleMassMax()};
        data.targetKcal =  weight.getWeight_kg() * icafCompositionfinal.getSmPercent() / 100;

        data.bodyAgeSeries = new double[]{icafCompositionfinal.getSmmMin(), icafCompositionfinal.getSmmMax()};
        data.genderSex = (int) icafCompositionfinal.getBodyScore();

        data.muscleMass =  icafCompositionfinal.getTargetWeight();
        data.boneMass =  icafCompositionfinal.getWeightControl();
        data.fatMass =  icafCompositionfinal.getBfmControl();
        data.waterRate =  icafCompositionfinal.getFfmControl();

        // An unparsable bmi falls back to 20.
        double bmi = 20;
        try {
            bmi = Double.parseDouble(weight.getBmi());
        } catch (Exception e) {
        }
        data.defaultCode = bmi;
        data.weightHistory = AppUtils.getCompositionRange(lang, 2, weight);
        // This parses the same pbf again, but with a fallback of 15. A bad pbf therefore gives
        // bmiValue 15 and bmiDiff 0.
        double pbf0 = 15;
        try {
            pbf0 = Double.parseDouble(weight.getPbf());
        } catch (Exception e) {
        }
        data.bmiValue = pbf0;
        data.scoreHistory = AppUtils.getCompositionRange(lang, 4, weight);
        data.bodyAgeValue = icafCompositionfinal.getObesityDegree();
        data.metricHistory = new double[]{90, 110};
        data.genderCode = icafCompositionfinal.getBodyType();
    data.heightCode = (int) icafCompositionfinal.getVisceralFat();
        data.visceralFat = icafCompositionfinal.getBmr();
    // Depends on bmiDiff being set above: 70 kg minus 14 gives 56.
    data.proteinRate =  weight.getWeight_kg() - data.bmiDiff;
        data.kcalValue = icafCompositionfinal.getSubcutaneousFatPercent();
        data.boneKg =  icafCompositionfinal.getSmi();
        data.muscleKg =  icafCompositionfinal.getPhysicalAge();
    data.weightLevel =  icafCompositionfinal.getWeightStandard();
        data.targetWeight =  icafCompositionfinal.getSmmStandard();
        data.idealWeight =  icafCompositionfinal.getBfmStandard();
        icafCompositionfinal.getBmiStandard();
        icafCompositionfinal.getBfpStandard();

        ICAFElectrode icafElectrode = weight.getIcafElectrode();
        // Without electrode data, every segment value is 0.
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
        data.weightDiff = left_arm_kg;
        data.fatDiff = left_arm;
        data.muscleDiff = right_arm_kg;
        data.boneDiff = right_arm;
        data.waterDiff = all_body_kg;
        data.kcalDiff = all_body;
        data.bodyAgeDiff = left_leg_kg;
        data.visceralDiff = left_leg;
        data.proteinDiff = right_leg_kg;
        data.scoreDiff = right_leg;


        data.rawScore = left_arm_muscle_kg;
        data.rawMuscle = left_arm_muscle;
        data.rawFat = right_arm_muscle_kg;
        data.rawWater = right_arm_muscle;
        data.rawBone = all_body_muscle_kg;
        data.rawBmi = all_body_muscle;
        data.rawKcal = left_leg_muscle_kg;
        data.rawVisceral = left_leg_muscle;
        data.rawProtein = right_leg_muscle_kg;
        data.rawBodyAge = right_leg_muscle;


        data.weightSeries = AppUtils.getDefaultWeightRange();
        data.fatSeries = AppUtils.getRangeBySex(weight.getSex());

        data.muscleSeries = AppUtils.getDefaultRatioRange();

        // Reorder the ten impedance values and scale two of them before rounding
        ArrayList impList = WeightUtils.parseDoubleList(weight.getImps());
        double[] impedances = new double[10];
        if (impList.size() == 10) {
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
            // Both values are read after reordering but before scaling, so the comparison uses
            // unscaled numbers.
            double value2 = impedances[2];
            double value7 = impedances[7];
            // If slot 7 exceeds slot 2, slot 7 is derived from slot 2: 500 gives 500 * 0.826 - 3 =
            // 410. Otherwise it is slot 7 * 0.826.
            double adjusted7 = value7 > value2 ? WeightUtils.round(value2 * 0.826 - 3.0) : WeightUtils.round(value7 * 0.826);
            impedances[2] = WeightUtils.round(value2 * 0.826);
            impedances[7] = adjusted7;
            // Every slot is rounded again, including the two already rounded.
            for (int index = 0; index < 10; index++) {
                impedances[index] = WeightUtils.round(impedances[index]);
            }
        }
        data.bodyTypeScores = impedances;


        renderer.data = data;

        renderer.context = this;
        // Gives tags like "en-US". An empty country leaves "en-".
        Locale systemLocale = getResources().getConfiguration().getLocales().get(0);
        renderer.locale = systemLocale.getLanguage() + '-' + systemLocale.getCountry();
        renderer.strings = new ReportStringResolver(this, hashMapTranslation);

        // Rendering needs data, context, locale and strings set first; the bitmap is kept for the
        // action menu.
        bitmap = renderer.renderReport();
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Builds the menu with items in the order save, print, share; the listener receives the
     * activity.
     */
    public static void showActionDialog(ICAFReportDataShowActivity activity) {
        activity.actionDialog = new ActionMenuDialog(activity);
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
        // initData sets the rendered bitmap on photoView, so this lookup must run first.
        photoView = (PhotoView) findViewById(R.id.photoview);
        ICMTitleBar icmTitleBar = findViewById(R.id.title_bar);
        icmTitleBar.setTextTitle(AppUtil.getTranslatedString(R.string.scale_weight_ele_report));
        icmTitleBar.setRightActionIcon(R.drawable.ic_icm_home_menu_more);
        icmTitleBar.setICMTitleBarListener(new ReportTitleBarListener(this));
    }



}
