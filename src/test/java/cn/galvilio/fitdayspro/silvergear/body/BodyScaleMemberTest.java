package cn.galvilio.fitdayspro.silvergear.body;

import static cn.galvilio.fitdayspro.silvergear.AppHost.tap;
import static cn.galvilio.fitdayspro.silvergear.body.BodyScaleJobsTest.*;
import static org.junit.Assert.assertEquals;

import app.data.WeightData;
import app.util.WeightUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.device.measure.ICAFScaleBaseMeasuringActivity;
import org.junit.Test;

/** A weighing of another member through the simulated scale (the SDK starts once a process: one scale test a class). */
public class BodyScaleMemberTest extends ScaleTestBase {
    /**
     * Job 1: Al (72 kg) is active when Bo (60 kg, a woman of 25) weighs 59.3 kg; the measuring page asks whose weighing it
     * is, Bo first, and the weighing confirmed for Bo is stored with Bo's composition and bands.
     */
    @Test
    public void weighingConfirmedForAnotherMemberHasTheirComposition() throws Exception {
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        long al = center.getUserActive().getUid();
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 25;
        post(new ICAFNetworkUserCreateRequest().setNickname("Bo").setSex(2).setHeight(160).setBirthday(year + "-01-01").setWeight("60"));
        await(() -> center.getListUser().size() == 2 && center.getUserActive().getUid() != al);
        ICAFUser bo = center.getUserActive();
        post(new ICAFNetworkUserActiveRequest(al));
        await(() -> center.getUserActive().getUid() == al);
        saveManual("72.4");
        ICAFScaleBaseMeasuringActivity page = (ICAFScaleBaseMeasuringActivity) measure(connectScale(), 59.3, 520,
                p -> ((ICAFScaleBaseMeasuringActivity) p).isDialogShowing()).get();
        tap(page.userSelectDialog.doneView);
        await(() -> {
            post(new ICAFDBWeightQueryLast30Request(bo.getUid()));
            ICAFWeight last = center.getLatestWeightMap().get(bo.getUid());
            return last != null && last.getData_flag() != null;
        });
        ICAFWeight saved = center.getLatestWeightMap().get(bo.getUid());
        WeightData bos = WeightUtils.buildBodyMeasure(saved, bo);
        assertEquals(bos.bmr, saved.getIcafComposition().getBmr(), 0.5);
        assertEquals(bos.bfpMax, saved.getIcafComposition().getBfpMax(), 0.05);
        assertEquals(bos.bmrMax, saved.getIcafComposition().getBmrMax(), 0.5);
    }
}
