/*
 * Lets the user pick the app language from a list. initData takes the language codes configured in
 * the shared ICAFCommonlyCenter and labels each code through a map of translated names. It marks
 * the option whose code equals the cached "CacheLanguage" preference and hands the options to
 * ICAFLanguageListAdapter, with the first checked index as the selected position. Row clicks go to
 * a CallbackDispatcher built from this activity. The title starts from the optional "setting"
 * extra, and refreshTexts sets the fixed language title. initData uses the views that initView
 * finds, so initView must run first.
 */
package cn.galvilio.ui.setting;

import app.listeners.CallbackDispatcher;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.store.PrefsStore;
import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.utils.LocaleUtils;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import settings.OptionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Route(path = "/ic_common/page/language_setting")
public class ICAFLanguageActivity extends ICMInitBaseActivity {
    public RecyclerView recyclerView;
    public ICAFLanguageListAdapter languageAdapter;
    public ICMTitleBar titleBar;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_setting_activity_common_layout;
    }

    @Override
    public final void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_common_setting);
        titleBar = (ICMTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        ICAFRvCommonInfo settingInfo = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");
        if (settingInfo != null) {
            titleBar.setLeftText(settingInfo.getName());
        }

        // The configured list decides which rows appear and in what order. A code with no entry in
        // nameMap below gets a null label.
        final List<String> languageList = ICAFCommonlyCenter.getInstance().getLanguageConfigList();
        Map<String, String> nameMap = new HashMap<>();
        nameMap.put(LocaleUtils.CODE_ENGLISH, AppUtil.getTranslatedString(R.string.frame_language_en));
        nameMap.put(LocaleUtils.CODE_CHINESE_SIMPLIFIED, AppUtil.getTranslatedString(R.string.frame_language_zh_hans));
        nameMap.put(LocaleUtils.CODE_CHINESE_TRADITIONAL, AppUtil.getTranslatedString(R.string.frame_language_zh_hant));
        nameMap.put(LocaleUtils.CODE_JAPANESE, AppUtil.getTranslatedString(R.string.frame_language_japanese));
        nameMap.put(LocaleUtils.CODE_KOREAN, AppUtil.getTranslatedString(R.string.frame_language_korean));
        nameMap.put(LocaleUtils.CODE_ITALIAN, AppUtil.getTranslatedString(R.string.frame_language_italian));
        nameMap.put(LocaleUtils.CODE_UKRAINIAN, AppUtil.getTranslatedString(R.string.frame_language_ukraine));
        nameMap.put(LocaleUtils.CODE_VIETNAMESE, AppUtil.getTranslatedString(R.string.frame_language_vietnamese));
        nameMap.put(LocaleUtils.CODE_POLISH, AppUtil.getTranslatedString(R.string.frame_language_polish));
        nameMap.put(LocaleUtils.CODE_SPANISH, AppUtil.getTranslatedString(R.string.frame_language_spanish));
        nameMap.put(LocaleUtils.CODE_GERMAN, AppUtil.getTranslatedString(R.string.frame_language_german));
        nameMap.put(LocaleUtils.CODE_FRENCH, AppUtil.getTranslatedString(R.string.frame_language_french));
        nameMap.put(LocaleUtils.CODE_THAI, AppUtil.getTranslatedString(R.string.frame_language_thai));
        nameMap.put(LocaleUtils.CODE_PORTUGUESE, AppUtil.getTranslatedString(R.string.frame_language_portuguese));
        nameMap.put(LocaleUtils.CODE_ARABIC, AppUtil.getTranslatedString(R.string.frame_language_arabic));
        nameMap.put(LocaleUtils.CODE_RUSSIAN, AppUtil.getTranslatedString(R.string.frame_language_russian));
        nameMap.put(LocaleUtils.CODE_MONGOLIAN, AppUtil.getTranslatedString(R.string.frame_language_mongolia));
        nameMap.put(LocaleUtils.CODE_DUTCH, AppUtil.getTranslatedString(R.string.frame_language_dutch));
        nameMap.put(LocaleUtils.CODE_GREEK, AppUtil.getTranslatedString(R.string.frame_language_greek));
        nameMap.put(LocaleUtils.CODE_BULGARIAN, AppUtil.getTranslatedString(R.string.frame_language_bulgarian));
        nameMap.put(LocaleUtils.CODE_ROMANIAN, AppUtil.getTranslatedString(R.string.frame_language_romania));
        nameMap.put(LocaleUtils.CODE_CZECH, AppUtil.getTranslatedString(R.string.frame_language_czech));
        nameMap.put(LocaleUtils.CODE_SLOVAK, AppUtil.getTranslatedString(R.string.frame_language_slovakia));

        String beforeLanguage = PrefsStore.getInstance().getString("CacheLanguage");

        ArrayList<OptionItem> options = new ArrayList<>();
        for (String language : languageList) {
            OptionItem optionItem = new OptionItem(language, nameMap.get(language));
            // equals is called on the configured code, so a missing (null) cached value leaves
            // every option unchecked. If the same code appears twice in the list, both copies are
            // checked.
            optionItem.checked = language.equals(beforeLanguage);
            options.add(optionItem);
        }
        languageAdapter = new ICAFLanguageListAdapter(this, options);

        // -1 means no option is checked, and the break keeps the first match. Example: options en,
        // ja, ko with the cached value ja give index 1.
        int optionsIndex = -1;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).checked) {
                optionsIndex = i;
                break;
            }
        }
        // With no match, selectedPosition keeps its int default of 0, even though row 0 is not
        // checked.
        if (optionsIndex != -1) {
            languageAdapter.selectedPosition = optionsIndex;
        }

        // Clicks are handed to a CallbackDispatcher holding this activity and the value 14.
        languageAdapter.itemClickListener = new CallbackDispatcher(this, 14);

        recyclerView.addItemDecoration(new LanguageDividerDecoration(this));
        recyclerView.setAdapter(languageAdapter);
    }

    /**
     * Uses the fixed translated language title instead of the name taken from the "setting" extra.
     */
    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_mine_language));
    }

    /**
     * Gives every row the same scheme regardless of itemPosition. Only the second TintStyle slot
     * is enabled, in gray with 1.0; the rest are disabled with 0.0.
     */
    public static final class LanguageDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor;

        public LanguageDividerDecoration(Context context) {
            super(context);
            dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8);
        }

        @Override
        public final ColorScheme getDividerSpec(int itemPosition) {
            TintStyle divider = new TintStyle(true, dividerColor, 1.0F);
            TintStyle transparent = new TintStyle(false, 0xFF666666, 0.0F);
            return new ColorScheme(transparent, divider, transparent, transparent);
        }
    }
}
