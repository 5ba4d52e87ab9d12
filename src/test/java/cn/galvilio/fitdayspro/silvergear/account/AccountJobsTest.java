/*
 * Drives account jobs end to end through the real pages under Robolectric and against StubServer.
 * Each test starts the server through SignedIn, often registering an account first, then opens
 * pages with start or picks up the intents the app fires with follow. It taps and types as a user
 * would, and waits on ICAFCommonlyCenter or on the codes the server records, using await. Before
 * each test the routes are registered and the static prefs and account state are reset. After each
 * test the server stops and AppHost.forget drops the bus and SDK singletons. The server and port
 * fields are shared by the helpers, because the entrance page clears the server address and
 * entranceShown must point it back.
 */
package cn.galvilio.fitdayspro.silvergear.account;

import static cn.galvilio.fitdayspro.silvergear.AppHost.pick;
import static cn.galvilio.fitdayspro.silvergear.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.PendingIntent;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.AgreementDialog;
import app.dialog.JudgementDialog;
import app.util2.AppUtil;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.ICAFSplashActivity;
import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep1Activity;
import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep2Activity;
import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep3Activity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep1Activity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep2Activity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep3Activity;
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
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import cn.galvilio.ui.setting.ICAFAccountBindActivity;
import cn.galvilio.ui.setting.ICAFAccountDeleteActivity;
import cn.galvilio.ui.setting.ICAFAccountSettingActivity;
import cn.galvilio.ui.utils.LoadingDialog;
import com.galvilio.thirdlogin.thirdlogin.facebook.FacebookRespActivity;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInResultStandIn;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.List;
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
    /**
     * Set by each test, or by entrance() when still null; stop closes it only when non-null, so
     * tests that never start one (the bind step 3 test) pass cleanly.
     */
    private StubServer server;
    /**
     * Read back from ApiEndpoints.baseUrl once the server is pointed at, so entranceShown can
     * restore the address after the entrance page clears it.
     */
    private int port;

    @Before
    public void routes() throws Exception {
        // Every page opened through ARouter needs these tables, so they are loaded before any test
        // starts a page.
        AppHost.routes();
        // the prefs and the account state are static singletons that the last test's late replies may have
        // made again on its app: this test's app starts from its own, signed out
        app.cache.store.PrefsStore.INSTANCE = null;
        // The field is private, so it is nulled by reflection; the test's first getInstance then
        // works on fresh account state.
        java.lang.reflect.Field center = ICAFCommonlyCenter.class.getDeclaredField("instance");
        center.setAccessible(true);
        center.set(null, null);
    }

    @After
    public void stop() throws Exception {
        // The server stops before forget so no reply from it lands on the next test's bus.
        if (server != null) server.stop();
        AppHost.forget();
    }

    @Test
    public void logInByARememberedPasswordAndByCode() throws Exception {
        // register leaves the account signed in; clearAccount signs it out, so the entrance
        // behaves as for a returning user.
        server = SignedIn.register("ann@example.com", "Ann");
        ICAFCommonlyCenter.getInstance().clearAccount();
        ICAFRegisterLoginEntranceActivity entrance = entrance();
        entrance.emailLayout.setContent("ann@example.com");
        tap(entrance.continueButton); // a known e-mail leads to the log-in page
        ICAFLoginActivity login = follow(ICAFLoginActivity.class);
        assertFalse(login.codeInputView.isShown() || login.getCodeButton.isShown()); // the password mode
        // The agreement box is ticked before each log-in tap in this class.
        tap(login.agreementCheckBox);
        login.passwordInputLayout.setContent(SignedIn.PASSWORD);
        tap(login.rememberTextView);
        // Tapping the text toggles the icon, and its selected state is what this check reads as
        // remember being on.
        assertTrue(login.rememberIcon.isSelected());
        tap(login.loginButton);
        // The log-in reply comes on the network thread; await keeps idling the main looper for up
        // to 10 s until the user is set.
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
        assertEquals("Ann", ICAFCommonlyCenter.getInstance().getUserActive().getNickname());

        // the next log-in page shows the remembered password as its placeholder and logs in with it
        ICAFCommonlyCenter.getInstance().clearAccount();
        login = logInPage("ann@example.com");
        // The page fills in a mask of six asterisks, not the stored password, yet the log-in below
        // succeeds with it.
        assertEquals("******", login.passwordInputLayout.getEditTextContent());
        tap(login.loginButton);
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);

        ICAFCommonlyCenter.getInstance().clearAccount();
        login = logInPage("ann@example.com");
        tap(login.switchToCodeView);
        // Clearing drops the code sent during register, so the containsKey wait only passes on the
        // code this tap requests.
        server.codes.clear();
        tap(login.getCodeButton);
        await(() -> server.codes.containsKey("ann@example.com"));
        type(login.codeInputView.inputEditText, server.codes.get("ann@example.com"));
        tap(login.loginButton);
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
    }

    @Test
    public void registerThroughThePagesThenSignOutAndLogInAgain() throws Exception {
        // Only a server, with no account: the whole registration goes through the pages.
        server = SignedIn.server();
        port = port();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher's intent for the package, as a tap on the app icon sends it.
        start(ICAFSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Accepting the agreement dialog lets the splash go on to the entrance.
        tap(((AgreementDialog) ShadowDialog.getLatestDialog()).rightButton);
        // entranceShown points the app at the server again, since the entrance clears the address.
        ICAFRegisterLoginEntranceActivity entrance = entranceShown(follow(ICAFRegisterLoginEntranceActivity.class));
        type(entrance.emailLayout.editText, "bea@example.com");
        reads(entrance.emailLayout.titleView);
        reads(entrance.emailLayout.editText);
        assertFalse(entrance.emailLayout.countView.isShown()); // no "n/0" counter: the field has no maximum
        tapShown(entrance.continueButton);
        ICAFRegisterActivity register = follow(ICAFRegisterActivity.class);
        tapShown(register.emailLayout.editText); // the entrance's e-mail, filled in
        type(register.passwordLayout.editText, SignedIn.PASSWORD);
        assertTrue(register.passwordLayout.editText.getTransformationMethod() instanceof PasswordTransformationMethod); // typed, masked
        // Masking keeps only the class and variation bits, so other flags do not matter:
        // TYPE_CLASS_TEXT 0x1 with TYPE_TEXT_VARIATION_PASSWORD 0x80 must give 0x81.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, // and the keyboard is told it is a password
                register.passwordLayout.editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));
        reads(register.passwordLayout.editText);
        assertFalse(register.emailLayout.countView.isShown() || register.passwordLayout.countView.isShown());
        tapShown(register.agreementView);
        tapShown(register.nextButton);
        ICAFEmailVerifyActivity verify = follow(ICAFEmailVerifyActivity.class);
        // No tap sends this code; the wait passes once the verify page's own request has reached
        // the server.
        await(() -> server.codes.containsKey("bea@example.com"));
        type(verify.codeInput.inputEditText, server.codes.get("bea@example.com"));
        reads(verify.emailInput.editText);
        tapShown(verify.nextButton);
        ICAFUnitSettingGuildActivity units = follow(ICAFUnitSettingGuildActivity.class);
        // Row 0 opens the height unit dialog and row 1 the weight unit dialog; each choice is
        // picked on its wheel and confirmed.
        clickItem(units.recyclerView, 0);
        pick(units.heightDialog.picker1, AppUtil.getTranslatedString(R.string.unit_height_ft_in));
        tap(units.heightDialog.rightButton);
        clickItem(units.recyclerView, 1);
        pick(units.weightDialog.picker1, AppUtil.getTranslatedString(R.string.unit_weight_lb));
        tap(units.weightDialog.rightButton);
        // the next page's wheels follow the units once the server has taken them
        await(() -> ICAFCommonlyCenter.getInstance().getUnitHeight() == 2 && ICAFCommonlyCenter.getInstance().getUnitWeight() == 2);
        tap(units.nextButton);
        ICAFUserInfoActivity info = follow(ICAFUserInfoActivity.class);
        // The wheels below show ft'in and lb because of the units chosen on the page before.
        tap(info.birthdayLayout);
        pick(info.birthdayPicker.yearPicker, "1990");
        pick(info.birthdayPicker.monthPicker, "3");
        pick(info.birthdayPicker.dayPicker, "15");
        tap(info.birthdayPicker.rightButton);
        tap(info.heightLayout);
        pick(info.heightPicker.primaryPicker, "6'");
        pick(info.heightPicker.secondaryPicker, "1\"");
        tap(info.heightPicker.rightButton);
        tap(info.weightLayout);
        pick(info.weightPicker.primaryPicker, "150");
        pick(info.weightPicker.secondaryPicker, ".5");
        tap(info.weightPicker.rightButton);
        info.nicknameEdit.setText("Bea");
        // The right image of the gender row picks the second gender.
        tap(info.genderLayout.getIvRight2Img());
        tap(info.nextButton);
        MainActivity main = follow(MainActivity.class);
        assertEquals("Bea", ICAFCommonlyCenter.getInstance().getUserActive().getNickname());
        assertEquals(2, ICAFCommonlyCenter.getInstance().getUnitHeight()); // ft'in, as the server keeps it
        assertEquals(2, ICAFCommonlyCenter.getInstance().getUnitWeight()); // lb

        // sign out from the Mine tab
        tap(main.bottomNavView.findViewById(main.bottomNavView.getMenu().getItem(2).getItemId()));
        // Fragment index 2 is the page behind menu item 2, the Mine tab.
        ICAFMineFragment mine = (ICAFMineFragment) main.getFragments().get(2);
        // The fragment builds its views only after the tab is shown, so the button is awaited.
        await(() -> mine.signOutButton != null);
        tap(mine.signOutButton);
        // The latest dialog is the sign-out confirmation; its right button confirms.
        tap(((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton);
        entranceShown(follow(ICAFRegisterLoginEntranceActivity.class));
        // Null and empty both count as signed out.
        assertTrue(ICAFCommonlyCenter.getInstance().getToken() == null || ICAFCommonlyCenter.getInstance().getToken().isEmpty());

        // the same password logs in again, to the values the server kept: 6'1" and 150.5 lb in cm and kg
        logIn("bea@example.com", SignedIn.PASSWORD);
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
        ICAFUser bea = ICAFCommonlyCenter.getInstance().getUserActive();
        // The server stores metric values: 6'1" is 73 in, times 2.54 gives 185.42, shown as 185;
        // 150.5 lb times 0.45359237 gives 68.27, shown as 68.3.
        assertEquals("Bea 1990-3-15 185 68.3", bea.getNickname() + " " + bea.getBirthday() + " " + bea.getHeight() + " " + bea.getWeight());
    }

    @Test
    public void launchingWhileSignedInOpensTheMainPage() throws Exception {
        server = SignedIn.register("hal@example.com", "Hal"); // this process holds the account and its users
        Context app = RuntimeEnvironment.getApplication();
        // Same launch as a first run, but with an account held, the splash goes to MainActivity
        // instead of the entrance.
        start(ICAFSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        tap(((AgreementDialog) ShadowDialog.getLatestDialog()).rightButton);
        follow(MainActivity.class);
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
        server = SignedIn.register("cy@example.com", "Cy");
        ICAFCommonlyCenter.getInstance().clearAccount();
        ICAFRegisterLoginEntranceActivity entrance = entrance();
        tap(entrance.forgotText);
        ICAFPasswordResetEmailInputActivity email = follow(ICAFPasswordResetEmailInputActivity.class);
        email.emailInput.setContent("cy@example.com");
        // Clearing drops the register code, so the wait below only passes on the reset code.
        server.codes.clear();
        tap(email.sendCodeButton);
        await(() -> server.codes.containsKey("cy@example.com"));
        type(email.codeInput.inputEditText, server.codes.get("cy@example.com"));
        tap(email.nextButton);
        ICAFPasswordResetPasswordInputActivity password = follow(ICAFPasswordResetPasswordInputActivity.class);
        password.passwordInput.setContent("newsecret9");
        tap(password.nextButton);
        // The page finishes once the server has taken the new password.
        await(password::isFinishing);
        // logIn opens a fresh log-in page and uses the new password; the old one would be refused.
        logIn("cy@example.com", "newsecret9");
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
    }

    @Test
    public void aResetForAnUnknownEmailLeavesTheSendButtonUsable() throws Exception {
        // No account is registered, so the e-mail below is unknown to the server.
        server = SignedIn.server();
        ICAFPasswordResetEmailInputActivity email = start(ICAFPasswordResetEmailInputActivity.class, new Intent());
        email.emailInput.setContent("nobody@example.com");
        tap(email.sendCodeButton);
        await(() -> AppUtil.getTranslatedString(R.string.net_error_account_not_exist).equals(toast()));
        // The button stays enabled and shows its default text again, with no countdown left after
        // the refusal.
        assertTrue(email.sendCodeButton.isEnabled());
        assertEquals(email.sendCodeButton.defaultText, email.sendCodeButton.getText().toString());
    }

    @Test
    public void addSwitchEditAndDeleteAFamilyMember() throws Exception {
        server = SignedIn.register("dee@example.com", "Dee");
        ICAFUserManagementActivity users = start(ICAFUserManagementActivity.class, new Intent());
        clickItem(users.userRecyclerView, users.userAdapter.getItemCount() - 1); // the trailing "add" entry
        ICAFMemberInfoActivity add = follow(ICAFMemberInfoActivity.class);
        tap(add.birthdayItem);
        pick(add.birthdayDialog.yearPicker, "2015");
        pick(add.birthdayDialog.monthPicker, "5");
        pick(add.birthdayDialog.dayPicker, "5");
        tap(add.birthdayDialog.rightButton);
        tap(add.heightItem); // the account has no units set: ft'in and kg
        pick(add.heightDialog.primaryPicker, "4'");
        pick(add.heightDialog.secondaryPicker, "2\"");
        tap(add.heightDialog.rightButton);
        tap(add.weightItem);
        pick(add.weightDialog.primaryPicker, "25");
        pick(add.weightDialog.secondaryPicker, ".5");
        tap(add.weightDialog.rightButton);
        add.nicknameEdit.setText("Kid");
        tap(add.genderItem.getIvRightImg());
        tap(add.nextButton);
        // The new member appears in the account's user list once the server has answered.
        await(() -> position("Kid") >= 0);
        ICAFUser kid = ICAFCommonlyCenter.getInstance().getListUser().get(position("Kid")); // as the server answered
        // 4'2" is 50 in, and 50 times 2.54 gives 127 cm; 25 plus .5 on the wheels gives 25.5 kg.
        assertEquals("2015-5-5 127 25.5", kid.getBirthday() + " " + kid.getHeight() + " " + kid.getWeight());

        // switch to the member from the scale page's user popup
        ICAFScaleHomeActivity home = start(ICAFScaleHomeActivity.class, new Intent());
        // The title bar's left text must read against what the page draws under it.
        reads(home.titleBar.leftTextView);
        // The avatar opens the user popup.
        tap(home.titleBar.avatarIcon);
        // The popup's row is found by the member's index in getListUser, so the popup lists users
        // in that same order.
        clickItem((RecyclerView) home.userPopWindow.findViewById(R.id.icm_rv_pop), position("Kid"));
        await(() -> "Kid".equals(ICAFCommonlyCenter.getInstance().getUserActive().getNickname()));

        // member reopens user management and picks the row by nickname, since positions change as
        // members are added or renamed.
        ICAFMemberInfoActivity edit = member("Kid");
        edit.nicknameEdit.setText("Kiddo");
        tap(edit.nextButton);
        await(() -> position("Kiddo") >= 0);

        tap(member("Kiddo").deleteButton);
        tap(((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton);
        // Deletion is confirmed in the dialog and waited on until the name is gone from the list.
        await(() -> position("Kiddo") < 0);
    }

    @Test
    public void changeTheEmailFromAccountManagement() throws Exception {
        server = SignedIn.register("eli@example.com", "Eli");
        ICAFAccountSettingActivity settings = accountManagement();
        // Row 0 of account settings opens the binding page, and row 0 there the e-mail.
        clickItem(settings.recyclerView, 0);
        clickItem(follow(ICAFAccountBindActivity.class).recyclerView, 0);
        ICAFEmailModifyStep1Activity step1 = follow(ICAFEmailModifyStep1Activity.class);
        // Step 1 asks for the current password before a new e-mail can be entered.
        step1.passwordInputLayout.setContent(SignedIn.PASSWORD);
        tap(step1.nextButton);
        ICAFEmailModifyStep2Activity step2 = follow(ICAFEmailModifyStep2Activity.class);
        step2.emailInputLayout.setContent("eli2@example.com");
        tap(step2.nextButton);
        ICAFEmailModifyStep3Activity step3 = follow(ICAFEmailModifyStep3Activity.class);
        // Step 3 sends the code to the new address, not the old one.
        tap(step3.getCodeButton);
        await(() -> server.codes.containsKey("eli2@example.com"));
        type(step3.codeInputView.inputEditText, server.codes.get("eli2@example.com"));
        tap(step3.nextButton);
        // The account's e-mail changes only after the server accepts the code.
        await(() -> "eli2@example.com".equals(ICAFCommonlyCenter.getInstance().getEmail()));
    }

    @Test
    public void bindAndUnbindFacebookFromAccountManagement() throws Exception {
        server = SignedIn.register("fin@example.com", "Fin");
        clickItem(accountManagement().recyclerView, 0);
        ICAFAccountBindActivity bind = follow(ICAFAccountBindActivity.class);
        // Row 1 of the binding page starts the Facebook flow; following FacebookRespActivity
        // completes it here.
        clickItem(bind.recyclerView, 1);
        follow(FacebookRespActivity.class);
        // Bound once an entry of type 1000 appears in the third-party list.
        await(() -> ICAFCommonlyCenter.getInstance().getListThirdPart().stream().anyMatch(t -> t.getType() == 1000));
        // The same row on a bound account asks to unbind; the dialog confirms it.
        clickItem(bind.recyclerView, 1);
        tap(((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton);
        await(() -> ICAFCommonlyCenter.getInstance().getListThirdPart().stream().noneMatch(t -> t.getType() == 1000));
        // the server's list agrees: the main page asks for it again
        ICAFCommonlyCenter.getInstance().setListThirdPart(null);
        start(MainActivity.class, new Intent());
        await(() -> ICAFCommonlyCenter.getInstance().getListThirdPart() != null
                && ICAFCommonlyCenter.getInstance().getListThirdPart().stream().noneMatch(t -> t.getType() == 1000));
    }

    @Test
    public void deleteTheAccountFromAccountManagement() throws Exception {
        server = SignedIn.register("eve@example.com", "Eve");
        // Kept for entranceShown, which restores the server address after the delete lands on the
        // entrance.
        port = port();
        // Row 2 of account settings opens account deletion.
        clickItem(accountManagement().recyclerView, 2);
        ICAFAccountDeleteActivity delete = follow(ICAFAccountDeleteActivity.class);
        tap(delete.deleteButton);
        // The deletion dialog asks for the password before its right button deletes.
        delete.dialog.inputLayout.setContent(SignedIn.PASSWORD);
        tap(delete.dialog.rightButton);
        entranceShown(follow(ICAFRegisterLoginEntranceActivity.class));
        logIn("eve@example.com", SignedIn.PASSWORD);
        // The server no longer knows the account, so log-in is refused with this toast.
        await(() -> AppUtil.getTranslatedString(R.string.net_error_account_not_exist).equals(toast()));
    }

    /** The main page (which asks the server for the account's e-mail), Mine tab, account management. */
    private static ICAFAccountSettingActivity accountManagement() throws Exception {
        // Accounts made by e-mail have an e-mail to wait for.
        return accountManagement(true);
    }

    /**
     * hasEmail false skips the e-mail wait, for accounts made through Google that have none yet.
     */
    private static ICAFAccountSettingActivity accountManagement(boolean hasEmail) throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // The main page fetches the account's e-mail; waiting keeps later pages from reading it
        // before it arrives.
        if (hasEmail) await(() -> !ICAFCommonlyCenter.getInstance().getEmail().isEmpty());
        tap(main.bottomNavView.findViewById(main.bottomNavView.getMenu().getItem(2).getItemId()));
        ICAFMineFragment mine = (ICAFMineFragment) main.getFragments().get(2);
        // The fragment's list exists only once its view is built after the tab tap.
        await(() -> mine.recyclerView != null);
        // Row 0 of the Mine list opens account management.
        clickItem(mine.recyclerView, 0);
        return follow(ICAFAccountSettingActivity.class);
    }

    @Test
    public void googleSignInCreatesAnAccountThroughTheBindCall() throws Exception {
        ICAFRegisterLoginEntranceActivity entrance = entrance();
        // Play services can't run One Tap here: its stand-in answers with the One Tap page, which returns the account
        SignInClient oneTap = entrance.signInClient;
        // beginSignIn gets an already completed task holding a PendingIntent to an empty intent;
        // Method.invoke on the kept client handles every other call.
        entrance.signInClient = (SignInClient) Proxy.newProxyInstance(SignInClient.class.getClassLoader(), new Class<?>[] {SignInClient.class},
                (p, m, a) -> m.getName().equals("beginSignIn") ? Tasks.forResult(new BeginSignInResult(
                        PendingIntent.getActivity(entrance, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))) : m.invoke(oneTap, a));
        tap(entrance.googleText);
        // Idling runs the task's success listener, which launches the intent sender.
        shadowOf(Looper.getMainLooper()).idle();
        // The page launches the sender with request code 2313, and the result below is answered
        // with that same code.
        assertEquals(2313, shadowOf(entrance).getLastIntentSenderRequest().requestCode);
        // Hands the page a One Tap result for the account, as the system would on return.
        entrance.onActivityResult(2313, Activity.RESULT_OK, SignInResultStandIn.resultFor("g-1", "id-token-1"));
        // A new account goes on to the unit guide, which shows the bind call created it.
        follow(ICAFUnitSettingGuildActivity.class);
        assertFalse(ICAFCommonlyCenter.getInstance().getToken().isEmpty());
    }

    @Test
    public void bindAnEmailToAGoogleAccountThenLogInWithIt() throws Exception {
        // entrance() also starts the server and stores it in the field, which the code wait below
        // reads.
        entrance().onActivityResult(2313, Activity.RESULT_OK, SignInResultStandIn.resultFor("g-2", "id-token-2"));
        follow(ICAFUnitSettingGuildActivity.class);
        // Creates the main user through the request directly, skipping the guide pages.
        SignedIn.post(new ICAFNetworkUserCreateRequest().setNickname("Gus").setSex(1)
                .setHeight(180).setWeight("80").setBirthday("1980-01-01"));
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
        // Passes false: an account made through Google has no e-mail to wait for.
        clickItem(accountManagement(false).recyclerView, 0);
        clickItem(follow(ICAFAccountBindActivity.class).recyclerView, 0);
        ICAFEmailBindStep1Activity step1 = follow(ICAFEmailBindStep1Activity.class);
        step1.emailInput.setContent("gus@example.com");
        step1.passwordInput.setContent(SignedIn.PASSWORD);
        tap(step1.nextButton);
        ICAFEmailBindStep2Activity step2 = follow(ICAFEmailBindStep2Activity.class);
        tap(step2.sendCodeButton);
        await(() -> server.codes.containsKey("gus@example.com"));
        type(step2.codeInput.inputEditText, server.codes.get("gus@example.com"));
        tap(step2.nextButton);
        // A result intent shows step 2 finished with an answer for step 1.
        await(() -> shadowOf(step2).getResultIntent() != null);
        assertTrue(step2.isFinishing()); // bound: the page closes, step 1 with it
        // Signing out first means the log-in below must succeed with the newly bound e-mail and
        // password.
        ICAFCommonlyCenter.getInstance().clearAccount();
        logIn("gus@example.com", SignedIn.PASSWORD);
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
    }

    @Test
    public void bindingATakenEmailTypedWithATrailingSpaceIsRefused() throws Exception {
        server = SignedIn.register("hal@example.com", "Hal");
        // Step 1 starts directly, with the bind request its caller would pass, here of type 1000.
        ICAFEmailBindStep1Activity step1 = start(ICAFEmailBindStep1Activity.class, new Intent()
                .putExtra("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST", new ICAFNetworkAccountBindRequest().setType(1000)));
        step1.emailInput.setContent("hal@example.com "); // the space a keyboard's autocomplete adds
        step1.passwordInput.setContent(SignedIn.PASSWORD);
        tap(step1.nextButton);
        // The check treats the address with its space as the taken one and refuses it.
        await(() -> AppUtil.getTranslatedString(R.string.account_email_already_exists).equals(toast()));
    }

    @Test
    public void forgotPasswordOnTheBindPasswordPageOpensThePasswordReset() throws Exception {
        // No server is started; only the page's own navigation is checked.
        ICAFEmailBindStep3Activity step3 = start(ICAFEmailBindStep3Activity.class, new Intent()
                .putExtra("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST", new ICAFNetworkAccountBindRequest().setType(1000)));
        // The forget button opens the password reset page.
        tap(step3.forgetButton);
        follow(ICAFPasswordResetEmailInputActivity.class);
    }

    @Test
    public void facebookSignInCreatesAnAccountThroughTheBindCall() throws Exception {
        ICAFRegisterLoginEntranceActivity entrance = entrance();
        // The Facebook text starts the third-party flow, completed by following
        // FacebookRespActivity.
        tap(entrance.facebookText);
        follow(FacebookRespActivity.class);
        follow(ICAFUnitSettingGuildActivity.class);
        // A token means the bind call created the account and signed in.
        assertFalse(ICAFCommonlyCenter.getInstance().getToken().isEmpty());
    }

    /** Rules the jobs rest on: e-mail and password checks, a taken e-mail, a wrong code, a wrong password. */
    @Test
    public void rules() throws Exception {
        // Fay's account exists, so her e-mail counts as taken below.
        server = SignedIn.register("fay@example.com", "Fay");
        ICAFCommonlyCenter.getInstance().clearAccount();
        ICAFRegisterActivity register = start(ICAFRegisterActivity.class, new Intent());
        tap(register.agreementView);
        // An address without a dot after the at sign fails the format check at once.
        register.emailLayout.setContent("fay@example");
        register.passwordLayout.setContent(SignedIn.PASSWORD);
        assertEquals(AppUtil.getTranslatedString(R.string.account_error_email_format), register.emailLayout.errorView.getText().toString());
        assertFalse(register.nextButton.isEnabled());
        register.emailLayout.setContent("gil@example.com");
        // A three-character password keeps the next button disabled.
        register.passwordLayout.setContent("123");
        assertFalse(register.nextButton.isEnabled());
        register.passwordLayout.setContent(SignedIn.PASSWORD);
        assertTrue(register.nextButton.isEnabled());
        register.emailLayout.setContent("fay@example.com"); // taken: a second tap asks again and stays on the page
        tap(register.nextButton);
        await(() -> AppUtil.getTranslatedString(R.string.account_email_already_exists).equals(toast()));
        // The toast object shown for the first refusal, so a second toast can be told apart from
        // it.
        Object first = LoadingDialog.toast;
        tap(register.nextButton); // the same e-mail, unedited
        Intent[] next = new Intent[1];
        // Passes either on a new toast or on a started page; the array keeps any started intent so
        // it can be checked after the wait.
        await(() -> LoadingDialog.toast != first || (next[0] = shadowOf(register).getNextStartedActivity()) != null);
        assertNull(next[0]); // the server said so again, and the verification page did not open

        ICAFEmailVerifyActivity verify = start(ICAFEmailVerifyActivity.class,
                new Intent().putExtra("email", "gil@example.com").putExtra("password", SignedIn.hash(SignedIn.PASSWORD)));
        await(() -> server.codes.containsKey("gil@example.com"));
        // Types a code sure to differ from the real one: 1111 when the real code is 0000, 0000
        // otherwise.
        type(verify.codeInput.inputEditText, server.codes.get("gil@example.com").equals("0000") ? "1111" : "0000");
        tap(verify.nextButton);
        await(() -> AppUtil.getTranslatedString(R.string.net_error_incorrect_verification_code).equals(toast()));

        logIn("fay@example.com", "wrongpass1");
        await(() -> AppUtil.getTranslatedString(R.string.net_error_invalid_username_or_password).equals(toast()));
        // No user is set after a refused log-in.
        assertNull(ICAFCommonlyCenter.getInstance().getUserActive());
    }

    /** Opens the member of that name from the user management list. */
    private static ICAFMemberInfoActivity member(String nickname) throws Exception {
        // Starts the management page fresh and picks the member's row by its current position.
        clickItem(start(ICAFUserManagementActivity.class, new Intent()).userRecyclerView, position(nickname));
        return follow(ICAFMemberInfoActivity.class);
    }

    private static int position(String nickname) {
        List<ICAFUser> list = ICAFCommonlyCenter.getInstance().getListUser();
        for (int position = 0; position < list.size(); position++)
            if (nickname.equals(list.get(position).getNickname())) return position;
        // -1 when no user has that nickname; with several, the first one wins.
        return -1;
    }

    private ICAFRegisterLoginEntranceActivity entrance() throws Exception {
        // Starts a server only if the test has none, so a registered account's server is kept.
        if (server == null) server = SignedIn.server();
        // Reads the port before the entrance clears the address.
        port = port();
        return entranceShown(start(ICAFRegisterLoginEntranceActivity.class, new Intent()));
    }

    /** The entrance page clears the server address in its initData: points the app at the stand-in again. */
    private ICAFRegisterLoginEntranceActivity entranceShown(ICAFRegisterLoginEntranceActivity entrance) {
        // Points the app back at the server, on the port read before.
        AppHost.server(port);
        return entrance;
    }

    private static int port() {
        String url = app.request.ApiEndpoints.baseUrl;
        return Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
    }

    /** Taps the field the user sees on the page and types the text into it. */
    private static void type(EditText field, String text) {
        // The field must be shown and have height before text goes in.
        tapShown(field);
        // setText, not key events, so the text is set as a whole.
        field.setText(text);
    }

    /** Taps the view, which the user sees on the page (shown, and of some height on this screen). */
    private static void tapShown(View view) {
        // Asserts what AppHost.tap cannot: that the user sees the view at all.
        assertTrue(view.isShown() && view.getHeight() > 0);
        tap(view);
    }

    /** A finger taps once the page has settled: its scroll has ended (AppHost.tap waits for the loading spinner). */
    private static void tap(View view) {
        // 300 ms of looper time lets a page's scroll come to rest before the tap's position is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        AppHost.tap(view);
    }

    /** The view's text colour stands out (4.5:1) from what the page draws under its text's top. */
    private static void reads(TextView v) {
        // 4.5:1 is the contrast ratio the check requires for this text.
        assertTrue(AppHost.contrast(v.getCurrentTextColor(), v) >= 4.5);
    }

    private static void logIn(String email, String password) throws Exception {
        // Each log-in opens its own page with the e-mail passed in.
        ICAFLoginActivity login = logInPage(email);
        login.passwordInputLayout.setContent(password);
        tap(login.loginButton);
    }

    private static ICAFLoginActivity logInPage(String email) {
        // The e-mail goes in as the extra the log-in page reads.
        ICAFLoginActivity login = start(ICAFLoginActivity.class, new Intent().putExtra("PAGE_TRANSPORT_VALUE_EMAIL", email));
        tap(login.agreementCheckBox);
        // The password field's title must read against the page.
        reads(login.passwordInputLayout.titleView);
        return login;
    }

    private static String toast() {
        // Null until a toast has been shown.
        if (LoadingDialog.toast == null) return null;
        // The text is read from the toast's own view, since it is a custom toast.
        return ((TextView) LoadingDialog.toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static void clickItem(RecyclerView list, int position) throws Exception {
        // RecyclerView makes holders only for laid-out rows, so the row is scrolled to and awaited
        // first.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Taps the row's view as a finger would, through AppHost.tap.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Waits for the app to start a page of class cls and starts it with the app's intent. */
    private static <T extends Activity> T follow(Class<T> cls) throws Exception {
        // An array, since the lambda can only change a captured value through it.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            // Drains the started-activity queue up to the first intent for cls; intents for other
            // pages are dropped.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) found[0] = next;
            return found[0] != null;
        });
        // Starts the page with the app's own intent, so its extras reach it.
        return start(cls, found[0]);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Window focus is given as a phone gives a new window, since some views act only when
        // focused.
        T page = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get(); // a phone gives the new window focus
        // Idling runs the work the page posted while starting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Fails at once if the page could not be built.
        assertNotNull(page);
        return page;
    }

    @Test
    public void savingTheOwnWeightUntouchedKeepsIt() throws Exception {
        // the main user's weight as a weighing keeps it, in hundredths of a kg
        server = SignedIn.register("max@example.com", "Max", "70.97");
        ICAFMemberInfoActivity self = member("Max");
        // The wheels round to one decimal: 70.97 shows as 71 and .0.
        tap(self.weightItem); // kg: the wheels show 71 and .0
        tap(self.weightDialog.rightButton);
        // Confirming without moving the wheels saves what they show, "71.0".
        assertEquals("71.0", self.user.getWeight());
    }

    @Test
    public void aNewEmailCheckedWithTheServerDownShowsTheNetworkError() throws Exception {
        server = SignedIn.register("ivy@example.com", "Ivy");
        clickItem(accountManagement().recyclerView, 0);
        clickItem(follow(ICAFAccountBindActivity.class).recyclerView, 0);
        ICAFEmailModifyStep1Activity step1 = follow(ICAFEmailModifyStep1Activity.class);
        step1.passwordInputLayout.setContent(SignedIn.PASSWORD);
        tap(step1.nextButton);
        ICAFEmailModifyStep2Activity step2 = follow(ICAFEmailModifyStep2Activity.class);
        // The server stops after step 2 opened, so the e-mail check that comes next cannot reach
        // it.
        server.stop();
        step2.emailInputLayout.setContent("ivy2@example.com");
        tap(step2.nextButton);
        // The request fails to connect, and the page shows the network error toast.
        await(() -> AppUtil.getTranslatedString(R.string.net_error_failed_to_connect_service).equals(toast()));
    }
}
