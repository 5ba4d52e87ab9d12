package cn.galvilio.fitdayspro.silvergear.account;

import static cn.galvilio.fitdayspro.silvergear.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.dialog.JudgementDialog;
import app.util2.AppUtil;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.password.ICAFPasswordResetEmailInputActivity;
import cn.galvilio.ui.account.password.ICAFPasswordResetPasswordInputActivity;
import cn.galvilio.ui.account.register.ICAFEmailVerifyActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserManagementActivity;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import cn.galvilio.ui.setting.ICAFAccountDeleteActivity;
import cn.galvilio.ui.setting.ICAFAccountSettingActivity;
import cn.galvilio.ui.utils.LoadingDialog;
import com.galvilio.thirdlogin.thirdlogin.facebook.FacebookRespActivity;
import com.google.android.gms.auth.api.identity.SignInResultStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** Account jobs from their pages to the server stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StubServer server;

    @Before
    public void routes() throws Exception {
        AppHost.routes();
    }

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        AppHost.forget();
        // the account state and the prefs it is read from are static singletons too: the next test's app starts signed out
        app.cache.store.PrefsStore.INSTANCE = null;
        java.lang.reflect.Field center = ICAFCommonlyCenter.class.getDeclaredField("instance");
        center.setAccessible(true);
        center.set(null, null);
    }

    @Test
    public void logInWithTheRegisteredPassword() throws Exception {
        server = SignedIn.register("ann@example.com", "Ann");
        ICAFCommonlyCenter.getInstance().clearAccount();
        logIn("ann@example.com", SignedIn.PASSWORD);
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
        assertEquals("Ann", ICAFCommonlyCenter.getInstance().getUserActive().getNickname());
    }

    @Test
    public void registerThroughThePagesThenSignOutAndLogInAgain() throws Exception {
        ICAFRegisterLoginEntranceActivity entrance = entrance();
        entrance.emailLayout.setContent("bea@example.com");
        tap(entrance.continueButton);
        ICAFRegisterActivity register = follow(ICAFRegisterActivity.class);
        register.passwordLayout.setContent(SignedIn.PASSWORD);
        register.agreementView.performClick();
        tap(register.nextButton);
        ICAFEmailVerifyActivity verify = follow(ICAFEmailVerifyActivity.class);
        await(() -> server.codes.containsKey("bea@example.com"));
        verify.codeInput.inputEditText.setText(server.codes.get("bea@example.com"));
        tap(verify.nextButton);
        tap(follow(ICAFUnitSettingGuildActivity.class).nextButton);
        ICAFUserInfoActivity info = follow(ICAFUserInfoActivity.class);
        info.user.setBirthday("1990-01-01");
        info.user.setHeight(170);
        info.user.setWeight("65");
        info.nicknameEdit.setText("Bea");
        info.genderLayout.getIvRight2Img().performClick();
        tap(info.nextButton);
        MainActivity main = follow(MainActivity.class);
        assertEquals("Bea", ICAFCommonlyCenter.getInstance().getUserActive().getNickname());

        // sign out from the Mine tab
        main.viewPager.setCurrentItem(2, false);
        ICAFMineFragment mine = (ICAFMineFragment) main.getFragments().get(2);
        await(() -> mine.signOutButton != null);
        tap(mine.signOutButton);
        ((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        follow(ICAFRegisterLoginEntranceActivity.class);
        assertTrue(ICAFCommonlyCenter.getInstance().getToken() == null || ICAFCommonlyCenter.getInstance().getToken().isEmpty());

        // the same password logs in again
        logIn("bea@example.com", SignedIn.PASSWORD);
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
        assertEquals("Bea", ICAFCommonlyCenter.getInstance().getUserActive().getNickname());
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
        server = SignedIn.register("cy@example.com", "Cy");
        ICAFCommonlyCenter.getInstance().clearAccount();
        ICAFRegisterLoginEntranceActivity entrance = entrance();
        entrance.forgotText.performClick();
        ICAFPasswordResetEmailInputActivity email = follow(ICAFPasswordResetEmailInputActivity.class);
        email.emailInput.setContent("cy@example.com");
        server.codes.clear();
        tap(email.sendCodeButton);
        await(() -> server.codes.containsKey("cy@example.com"));
        email.codeInput.inputEditText.setText(server.codes.get("cy@example.com"));
        tap(email.nextButton);
        ICAFPasswordResetPasswordInputActivity password = follow(ICAFPasswordResetPasswordInputActivity.class);
        password.passwordInput.setContent("newsecret9");
        tap(password.nextButton);
        await(password::isFinishing);
        logIn("cy@example.com", "newsecret9");
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
    }

    @Test
    public void addEditAndDeleteAFamilyMember() throws Exception {
        server = SignedIn.register("dee@example.com", "Dee");
        ICAFUserManagementActivity users = start(ICAFUserManagementActivity.class, new Intent());
        clickItem(users.userRecyclerView, 1); // the trailing "add" entry
        ICAFMemberInfoActivity add = follow(ICAFMemberInfoActivity.class);
        add.user.setBirthday("2015-05-05");
        add.user.setHeight(120);
        add.user.setWeight("25");
        add.nicknameEdit.setText("Kid");
        add.genderItem.getIvRightImg().performClick();
        tap(add.nextButton);
        await(() -> ICAFCommonlyCenter.getInstance().getListUser().size() == 2);

        ICAFMemberInfoActivity edit = start(ICAFMemberInfoActivity.class, new Intent()
                .putExtra("PAGE_TRANSPORT_ICAF_USER", ICAFCommonlyCenter.getInstance().getListUser().get(1)));
        edit.nicknameEdit.setText("Kiddo");
        tap(edit.nextButton);
        await(() -> "Kiddo".equals(ICAFCommonlyCenter.getInstance().getListUser().get(1).getNickname()));

        ICAFMemberInfoActivity delete = start(ICAFMemberInfoActivity.class, new Intent()
                .putExtra("PAGE_TRANSPORT_ICAF_USER", ICAFCommonlyCenter.getInstance().getListUser().get(1)));
        tap(delete.deleteButton);
        ((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        await(() -> ICAFCommonlyCenter.getInstance().getListUser().size() == 1);
    }

    @Test
    public void deleteTheAccountFromAccountManagement() throws Exception {
        server = SignedIn.register("eve@example.com", "Eve");
        ICAFAccountSettingActivity settings = start(ICAFAccountSettingActivity.class, new Intent());
        clickItem(settings.recyclerView, 2);
        ICAFAccountDeleteActivity delete = follow(ICAFAccountDeleteActivity.class);
        tap(delete.deleteButton);
        delete.dialog.inputLayout.setContent(SignedIn.PASSWORD);
        delete.dialog.rightButton.performClick();
        follow(ICAFRegisterLoginEntranceActivity.class);
        ICAFCommonlyCenter.getInstance().clearAccount();
        logIn("eve@example.com", SignedIn.PASSWORD);
        await(() -> AppUtil.getTranslatedString(R.string.net_error_account_not_exist).equals(toast()));
    }

    @Test
    public void googleSignInCreatesAnAccountThroughTheBindCall() throws Exception {
        ICAFRegisterLoginEntranceActivity entrance = entrance();
        entrance.onActivityResult(2313, Activity.RESULT_OK, SignInResultStandIn.resultFor("g-1", "id-token-1"));
        follow(ICAFUnitSettingGuildActivity.class);
        assertFalse(ICAFCommonlyCenter.getInstance().getToken().isEmpty());
    }

    @Test
    public void facebookSignInCreatesAnAccountThroughTheBindCall() throws Exception {
        ICAFRegisterLoginEntranceActivity entrance = entrance();
        entrance.facebookLayout.performClick();
        follow(FacebookRespActivity.class);
        follow(ICAFUnitSettingGuildActivity.class);
        assertFalse(ICAFCommonlyCenter.getInstance().getToken().isEmpty());
    }

    /** Rules the jobs rest on: e-mail and password checks, a wrong code, a wrong password. */
    @Test
    public void rules() throws Exception {
        server = SignedIn.register("fay@example.com", "Fay");
        ICAFCommonlyCenter.getInstance().clearAccount();
        ICAFRegisterActivity register = start(ICAFRegisterActivity.class, new Intent());
        register.agreementView.performClick();
        register.emailLayout.setContent("fay@example");
        register.passwordLayout.setContent(SignedIn.PASSWORD);
        assertEquals(AppUtil.getTranslatedString(R.string.account_error_email_format), register.emailLayout.errorView.getText().toString());
        assertFalse(register.nextButton.isEnabled());
        register.emailLayout.setContent("gil@example.com");
        register.passwordLayout.setContent("123");
        assertFalse(register.nextButton.isEnabled());
        register.passwordLayout.setContent(SignedIn.PASSWORD);
        assertTrue(register.nextButton.isEnabled());

        ICAFEmailVerifyActivity verify = start(ICAFEmailVerifyActivity.class,
                new Intent().putExtra("email", "gil@example.com").putExtra("password", SignedIn.hash(SignedIn.PASSWORD)));
        await(() -> server.codes.containsKey("gil@example.com"));
        verify.codeInput.inputEditText.setText(server.codes.get("gil@example.com").equals("0000") ? "1111" : "0000");
        tap(verify.nextButton);
        await(() -> AppUtil.getTranslatedString(R.string.net_error_incorrect_verification_code).equals(toast()));

        logIn("fay@example.com", "wrongpass1");
        await(() -> AppUtil.getTranslatedString(R.string.net_error_invalid_username_or_password).equals(toast()));
        assertNull(ICAFCommonlyCenter.getInstance().getUserActive());
    }

    private ICAFRegisterLoginEntranceActivity entrance() throws Exception {
        if (server == null) server = SignedIn.server();
        String url = app.cache.store.PrefsStore.getInstance().getString("CacheApiUrl");
        ICAFRegisterLoginEntranceActivity entrance = start(ICAFRegisterLoginEntranceActivity.class, new Intent());
        AppHost.server(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        return entrance;
    }

    private static void logIn(String email, String password) throws Exception {
        ICAFLoginActivity login = start(ICAFLoginActivity.class, new Intent().putExtra("PAGE_TRANSPORT_VALUE_EMAIL", email));
        login.passwordInputLayout.setContent(password);
        login.agreementCheckBox.performClick();
        tap(login.loginButton);
    }

    private static String toast() {
        if (LoadingDialog.toast == null) return null;
        return ((TextView) LoadingDialog.toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) throws Exception {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A touch press and release inside the view (ICMTextButton clicks only on a release). */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start a page of class cls and starts it with the app's intent. */
    private static <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) found[0] = next;
            return found[0] != null;
        });
        return start(cls, found[0]);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T page = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(page);
        return page;
    }
}
