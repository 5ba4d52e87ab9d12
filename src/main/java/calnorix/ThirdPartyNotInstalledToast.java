/*
 * Runnable built from a third-party login callback of the registration entrance activity. It hides
 * the outer activity's loading indicator, then shows a toast chosen by code. Only the codes 963,
 * 234 and 134 have a message; any other code hides the loading and shows no toast.
 */
package calnorix;

import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.utils.LoadingDialog;

public final class ThirdPartyNotInstalledToast implements Runnable
{
    public ThirdPartyNotInstalledToast(ICAFRegisterLoginEntranceActivity.ThirdLoginCallback owner, int code)
    {
        this.owner = owner;
        this.code = code;
    }

    // Switch on third-party platform code to show the matching "not installed" toast
    @Override
    public final void run()
    {
        owner.outer.hideLoading();
        switch(code)
        {
        case 963:
            LoadingDialog.showToast(0, "QQ\u6CA1\u6709\u5B89\u88C5");
            break;

        case 234:
            LoadingDialog.showToast(0, "\u5FAE\u4FE1\u6CA1\u6709\u5B89\u88C5");
            break;

        case 134:
            LoadingDialog.showToast(0, "\u5FAE\u535A\u6CA1\u6709\u5B89\u88C5");
            break;
        }
    }

    public final ICAFRegisterLoginEntranceActivity.ThirdLoginCallback owner;
    public final int code;
}
