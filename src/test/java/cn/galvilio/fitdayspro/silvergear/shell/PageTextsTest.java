/*
 * Signs in an account, shows the main page, and checks that an unselected bottom-tab label stands
 * out in brightness from the bar behind it. From the mine tab it then opens the units page and the
 * account settings. Each page is saved as a screenshot and walked by shown(), which fails on any
 * visible text that only spells out the end of its own view id.
 */
package cn.galvilio.fitdayspro.silvergear.shell;

import static cn.galvilio.fitdayspro.silvergear.AppHost.tap;
import static cn.galvilio.fitdayspro.silvergear.SignedIn.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.fitdayspro.silvergear.Screenshots;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the main page, the units page and a settings list show, drawn for screenshots (native graphics need a process of their own). */
@RunWith(RobolectricTestRunner.class)
public class PageTextsTest {
    /**
     * Clears the host state that AppHost keeps, so the next test's application starts without this
     * account.
     */
    @After
    public void forget() throws Exception {
        AppHost.forget();
    }

    @Test
    public void mainUnitsAndSettingsPagesShowOnlyTheirOwnTextsAndEveryTab() throws Exception {
        SignedIn.register("texts@example.com", "Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Idling lets the pending layout run, so the bar has its real size before a bitmap of that
        // size is made. A zero width or height would make createBitmap throw.
        ShadowLooper.idleMainLooper();
        BottomNavigationView bar = main.getBottomNavView();
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        TextView device = bar.findViewById(bar.getMenu().getItem(1).getItemId()).findViewById(R.id.navigation_bar_item_small_label_view);
        // an unselected tab's label stands out from the bar it is drawn on
        assertTrue(Math.abs(Color.luminance(device.getCurrentTextColor()) - Color.luminance(drawn.getPixel(1, 1))) > 0.4);
        Screenshots.save(main, "main-health");
        shown(main.getWindow().getDecorView());
        tap(bar.findViewById(bar.getMenu().getItem(2).getItemId()));
        ShadowLooper.idleMainLooper();
        ICAFMineFragment mine = (ICAFMineFragment) main.getFragments().get(2);
        // Each row's start is awaited, and the activity is built from the intent's class name, so
        // any page class the row opens can be made.
        for (int row : new int[]{2, 0}) { // the units page, the account settings
            ShellJobsTest.clickRow(mine.recyclerView, row);
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
            Screenshots.save(page, row == 2 ? "units" : "account-settings");
            shown(page.getWindow().getDecorView());
        }
    }

    /** No shown text is its view's id in words (a layout placeholder, such as "Title name" on tv_title_name). */
    private static void shown(View view) {
        // Children are checked first, then the view itself, so a group's whole subtree is covered.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i));
        // Only visible text views whose ids are the app's own resources (top byte 0x7f) are
        // checked. Framework ids and views without an id (NO_ID is -1, top byte 0xff) are skipped.
        if (!(view instanceof TextView) || !view.isShown() || view.getId() >>> 24 != 0x7f) return;
        String words = ((TextView) view).getText().toString().toLowerCase(Locale.ROOT).replace(' ', '_');
        String id = view.getResources().getResourceEntryName(view.getId()).toLowerCase(Locale.ROOT);
        // For example, the text "Title name" becomes title_name, and on tv_title_name the id ends
        // with it, so the assertion fails. Empty text always passes.
        assertTrue(id + ": " + words, words.isEmpty() || !id.endsWith(words));
    }
}
