package androidx.camera.camera2.interop;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.core.impl.Config;
import androidx.health.platform.client.impl.ServiceBackedHealthDataClient;
import androidx.health.platform.client.impl.ipc.RemoteFutureOperation;
import androidx.health.platform.client.proto.RequestProto;
import androidx.health.platform.client.request.UpsertDataRequest;
import androidx.health.platform.client.service.IHealthDataService;

import listener.TextChangeListener;
import app.dialog.EditDialog;
import app.girth.GirthPartUtils;
import app.girth.PartTypeIdNameMatcher;

import color.ColorUtils;

import cn.galvilio.component.selectpicture.adapter.PreviewVpAdapter;
import cn.galvilio.ui.feedback.ICAFFeedbackImagePreviewActivity;
import cn.galvilio.ui.ruler_girth.custom.ICAFRulerGirthCustomObjectSetActivity;

import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.Set;

/**
 * kind only matters to execute(); the other callbacks read first and second by fixed types.
 */
public final class h_2 implements Config.OptionMatcher, RemoteFutureOperation, PreviewVpAdapter.OnPreviewClickListener, TextChangeListener {

    public final int kind;
    public final Object second;
    public final Object first;

    public h_2(final int n, final Object o, final Object o2) {
        this.kind = n;
        this.first = o;
        this.second = o2;
    }

    @Override
    public final boolean onOptionMatched(final Config.Option option) {
        // Kind is ignored; first must be the builder and second the Config being matched.
        return CaptureRequestOptions.Builder.a((CaptureRequestOptions.Builder)this.first, (Config)this.second, option);
    }

    @Override
    public final void execute(final Object o, final SettableFuture settableFuture) throws RemoteException {
        // Kind 2 upserts, kind 1 fetches changes, and any other kind passes second as a Set. o is
        // the bound health data service.
        switch (this.kind) {
            case 2: {
                ServiceBackedHealthDataClient.m((ServiceBackedHealthDataClient)this.first, (UpsertDataRequest)this.second, (IHealthDataService)o, settableFuture);
                return;
            }
            case 1: {
                ServiceBackedHealthDataClient.r((ServiceBackedHealthDataClient)this.first, (RequestProto.GetChangesRequest)this.second, (IHealthDataService)o, settableFuture);
                return;
            }
            default: {
                ServiceBackedHealthDataClient.e((ServiceBackedHealthDataClient)this.first, (Set)this.second, (IHealthDataService)o, settableFuture);
                return;
            }
        }
    }

    @Override
    public final void onTextChanged(final String s) {
        final ICAFRulerGirthCustomObjectSetActivity icafRulerGirthCustomObjectSetActivity = (ICAFRulerGirthCustomObjectSetActivity)this.first;
        final EditDialog editDialog = (EditDialog)this.second;
        final int default_VALUE14 = ICAFRulerGirthCustomObjectSetActivity.DEFAULT_VALUE14;
        icafRulerGirthCustomObjectSetActivity.getClass();
        // Leading and trailing spaces are dropped before checks, so "  ab  " is judged as "ab",
        // and 1 to 25 characters are allowed.
        final String trim = s.trim();
        if (trim.length() > 0 && trim.length() <= 25) {
            final ArrayList items = icafRulerGirthCustomObjectSetActivity.items;
            // the name is accepted only when no existing part already uses it
            if (!TextUtils.isEmpty(trim) && items != null ? !GirthPartUtils.toList(items).stream().anyMatch(new PartTypeIdNameMatcher(trim)) : true) {
                editDialog.setConfirmEnabled(true);
                editDialog.setConfirmColor(icafRulerGirthCustomObjectSetActivity.getModuleThemeParams().getThemeColor());
                return;
            }
        }
        // Reached when the name is empty, longer than 25 characters, or already used; confirm is
        // disabled and greyed.
        editDialog.setConfirmEnabled(false);
        editDialog.setConfirmColor(ColorUtils.getColor(cn.galvilio.fitdayspro.silvergear.R.color.icm_off_disabled));
    }

    @Override
    public final void onClick() {
        final ICAFFeedbackImagePreviewActivity icafFeedbackImagePreviewActivity = (ICAFFeedbackImagePreviewActivity)this.first;
        final View view = (View)this.second;
        // Hiding the title bar also turns the background black, and showing it restores the light
        // grey, so the two always change together.
        if (icafFeedbackImagePreviewActivity.titleBar.getVisibility() == 0) {
            icafFeedbackImagePreviewActivity.titleBar.setVisibility(8);
            view.setBackgroundColor(icafFeedbackImagePreviewActivity.getResources().getColor(cn.galvilio.fitdayspro.silvergear.R.color.black));
        }
        else {
            icafFeedbackImagePreviewActivity.titleBar.setVisibility(0);
            view.setBackgroundColor(icafFeedbackImagePreviewActivity.getResources().getColor(cn.galvilio.fitdayspro.silvergear.R.color.icm_gray_f6f8));
        }
    }
}
