/*
 * Maps home-card keys 1 to 7 to a title string resource and an icon drawable. buildCards turns an
 * ordered key list into ICAFRvCommonInfo items. One shared instance is created lazily with
 * double-checked locking, and its maps are filled once in the constructor.
 */
package app.home.card;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;

import app.util2.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HomeCardRegistry {
    public static volatile HomeCardRegistry instance;
    public final HashMap<Integer, Integer> titleResIds = new HashMap<>();
    public final HashMap<Integer, Integer> iconResIds = new HashMap<>();

    public static HomeCardRegistry getInstance() {
        if (instance == null) {
            synchronized (HomeCardRegistry.class) {
                if (instance == null) {
                    instance = new HomeCardRegistry();
                }
            }
        }
        return instance;
    }

    public HomeCardRegistry() {
        super();
        titleResIds.clear();
        titleResIds.put(1, R.string.frame_home_card_weight);
        titleResIds.put(3, R.string.frame_home_card_rope);
        titleResIds.put(4, R.string.frame_home_card_height);
        titleResIds.put(2, R.string.frame_home_card_girth);
        titleResIds.put(7, R.string.frame_home_card_drink_recommend);
        titleResIds.put(6, R.string.frame_home_card_diet);
        titleResIds.put(5, R.string.frame_home_card_kitchen_scale);
        iconResIds.clear();
        iconResIds.put(1, R.drawable.icm_icon_home_card_weight);
        iconResIds.put(3, R.drawable.icm_icon_home_card_rope);
        iconResIds.put(4, R.drawable.icm_icon_home_card_height);
        iconResIds.put(2, R.drawable.icm_icon_home_card_girth);
        iconResIds.put(7, R.drawable.icm_icon_home_card_water);
        // Key 6 reuses the weight icon.
        iconResIds.put(6, R.drawable.icm_icon_home_card_weight);
        iconResIds.put(5, R.drawable.icm_icon_home_card_kitchen);
    }

    public final ArrayList<ICAFRvCommonInfo> buildCards(List<Integer> keys) {
        ArrayList<ICAFRvCommonInfo> cards = new ArrayList<>();
        // Output follows the input order, and a duplicate key yields a duplicate card. Example:
        // [1, 5] gives the weight card, then the kitchen-scale card.
        for (Integer key : keys) {
            int keyValue = (Integer) key;
            String title = AppUtil.getTranslatedString(titleResIds.get(key));
            // A key missing from iconResIds returns null, and unboxing it throws
            // NullPointerException.
            int iconResId = (Integer) iconResIds.get(key);
            ICAFRvCommonInfo bean = new ICAFRvCommonInfo(keyValue, iconResId, title);
            // Every card gets view type 0.
            bean.setViewType(0);
            cards.add(bean);
        }
        return cards;
    }
}
