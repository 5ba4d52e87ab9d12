/*
 * Chooses the app's locale and applies it to both the JVM default and the application's resources.
 * applyLocale takes the language code saved in ICAFCommonlyCenter or, when that is empty, derives
 * one from the first system locale by substring tests. It then looks the code up in a lazily built
 * code-to-Locale map, falling back to US English, caches a system-derived choice in PrefsStore and
 * updates the configuration. ICAFApplication.context must be set before the call.
 */
package cn.galvilio.ui.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import color.ColorUtils;

import cn.galvilio.ICAFApplication;
import cn.galvilio.base.common.ICAFCommonlyCenter;

import app.cache.store.PrefsStore;

import java.util.HashMap;
import java.util.Locale;

public final class LocaleUtils {

    public static final Locale LOCALE_US = Locale.US;
    public static final Locale LOCALE_KOREA = Locale.KOREA;
    public static final Locale LOCALE_JAPAN = Locale.JAPAN;
    public static final Locale LOCALE_GERMANY = Locale.GERMANY;
    public static final Locale LOCALE_FRANCE = Locale.FRANCE;
    public static final Locale LOCALE_ITALY = Locale.ITALY;
    public static final Locale LOCALE_TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
    public static final Locale LOCALE_SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;
    /**
     * Locales with no java.util.Locale constant are built from language and region codes; each is
     * paired with a CODE_ value in localeByCode, and its region decides the country saved when the
     * choice comes from the system.
     */
    public static final Locale LOCALE_SPANISH = new Locale("es", "ES");
    public static final Locale LOCALE_RUSSIAN = new Locale("ru", "RU");
    public static final Locale LOCALE_ARABIC = new Locale("ar", "AE");
    public static final Locale LOCALE_UKRAINIAN = new Locale("uk", "UA");
    public static final Locale LOCALE_VIETNAMESE = new Locale("vi", "VN");
    public static final Locale LOCALE_POLISH = new Locale("pl", "PL");
    public static final Locale LOCALE_THAI = new Locale("th", "TH");
    public static final Locale LOCALE_PORTUGUESE = new Locale("pt", "PT");
    public static final Locale LOCALE_MONGOLIAN = new Locale("mn", "MN");
    public static final Locale LOCALE_DUTCH = new Locale("nl", "NL");
    public static final Locale LOCALE_GREEK = new Locale("el", "GR");
    public static final Locale LOCALE_BULGARIAN = new Locale("bg", "BG");
    public static final Locale LOCALE_ROMANIAN = new Locale("ro", "RO");
    public static final Locale LOCALE_CZECH = new Locale("cs", "CZ");
    public static final Locale LOCALE_SLOVAK = new Locale("sk", "SK");

    static {
        new Locale("id", "indonesia");
    }

    /**
     * Keys of localeByCode, which a saved language setting must match; the two Chinese codes are
     * not ISO language codes and are reached only through the explicit zh-CN, zh-TW, zh-HK and
     * zh-MO tests.
     */
    public static final String CODE_ENGLISH = "en";
    public static final String CODE_CHINESE_SIMPLIFIED = "zh_hans";
    public static final String CODE_CHINESE_TRADITIONAL = "zh_hant";
    public static final String CODE_JAPANESE = "ja";
    public static final String CODE_KOREAN = "ko";
    public static final String CODE_GERMAN = "de";
    public static final String CODE_FRENCH = "fr";
    public static final String CODE_ITALIAN = "it";
    public static final String CODE_SPANISH = "es";
    public static final String CODE_RUSSIAN = "ru";
    public static final String CODE_ARABIC = "ar";
    public static final String CODE_UKRAINIAN = "uk";
    public static final String CODE_VIETNAMESE = "vi";
    public static final String CODE_POLISH = "pl";
    public static final String CODE_THAI = "th";
    public static final String CODE_PORTUGUESE = "pt";
    public static final String CODE_MONGOLIAN = "mn";
    public static final String CODE_DUTCH = "nl";
    public static final String CODE_GREEK = "el";
    public static final String CODE_BULGARIAN = "bg";
    public static final String CODE_ROMANIAN = "ro";
    public static final String CODE_CZECH = "cs";
    public static final String CODE_SLOVAK = "sk";

    /**
     * Built on the first applyLocale call and reused by every later call.
     */
    public static HashMap<String, Locale> localeByCode = null;

    public static void applyLocale() {
        String language = ICAFCommonlyCenter.getInstance().getLanguage();
        // True only when the locale is derived from the system, which is the only case that writes
        // the cache keys below.
        boolean fromSystem = false;
        if (TextUtils.isEmpty(language)) {
            fromSystem = true;
            Locale systemLocale = ColorUtils.getResources().getConfiguration().getLocales().get(0);
            String systemLanguage = systemLocale.getLanguage();
            String systemCountry = systemLocale.getCountry();
            // use language and country to obtain the right locale.
            String designatedLanguage = systemLanguage + "-" + systemCountry;
            // The tests run in this order and the first hit wins; contains is case sensitive and
            // Locale returns the country in upper case, so the lower-case codes can only match the
            // language part. Example: "pt-BR" fails every earlier test, hits "pt" and becomes
            // Portuguese, which maps to pt_PT.
            if (designatedLanguage.contains("zh-CN")) {
                language = CODE_CHINESE_SIMPLIFIED; 
            } else if (designatedLanguage.contains("zh-TW") ||
                    designatedLanguage.contains("zh-HK") ||
                    designatedLanguage.contains("zh-MO")) {
                language = CODE_CHINESE_TRADITIONAL;
            } else if (designatedLanguage.contains("ja-JP")) {
                language = CODE_JAPANESE;
            } else if (designatedLanguage.contains("ko")) {
                language = CODE_KOREAN;
            } else if (designatedLanguage.contains(CODE_ITALIAN)) {
                language = CODE_ITALIAN;
            } else if (designatedLanguage.contains(CODE_UKRAINIAN)) {
                language = CODE_UKRAINIAN;
            } else if (designatedLanguage.contains(CODE_VIETNAMESE)) {
                language = CODE_VIETNAMESE;
            } else if (designatedLanguage.contains(CODE_POLISH)) {
                language = CODE_POLISH;
            } else if (designatedLanguage.contains(CODE_SPANISH)) {
                language = CODE_SPANISH;
            } else if (designatedLanguage.contains(CODE_GERMAN)) {
                language = CODE_GERMAN;
            } else if (designatedLanguage.contains(CODE_FRENCH)) {
                language = CODE_FRENCH;
            }  else if (designatedLanguage.contains(CODE_THAI)) {
                language = CODE_THAI;
            }  else if (designatedLanguage.contains(CODE_PORTUGUESE)) {
                language = CODE_PORTUGUESE;
            } else if (designatedLanguage.contains(CODE_ARABIC)) {
                language = CODE_ARABIC;
            } else if (designatedLanguage.contains(CODE_RUSSIAN)){
                language = CODE_RUSSIAN;
            } else if (designatedLanguage.contains(CODE_MONGOLIAN)) {
                language = CODE_MONGOLIAN;
            }  else if (designatedLanguage.contains(CODE_DUTCH)) {
                language = CODE_DUTCH;
            }else if (designatedLanguage.contains(CODE_GREEK)) {
                language = CODE_GREEK;
            }else if (designatedLanguage.contains(CODE_BULGARIAN)) {
                language = CODE_BULGARIAN;
            }else if (designatedLanguage.contains(CODE_ROMANIAN)) {
                language = CODE_ROMANIAN;
            }else if (designatedLanguage.contains(CODE_CZECH)) {
                language = CODE_CZECH;
            } else if(designatedLanguage.contains(CODE_SLOVAK)){
                language = CODE_SLOVAK;
            }else {
                language = CODE_ENGLISH;
            }
        }

        // Filled once; every code the branches above can produce has an entry here.
        if (localeByCode == null) {
            localeByCode = new HashMap<String, Locale>();
            localeByCode.put(CODE_ENGLISH, LOCALE_US);
            localeByCode.put(CODE_CHINESE_SIMPLIFIED, LOCALE_SIMPLIFIED_CHINESE);
            localeByCode.put(CODE_CHINESE_TRADITIONAL, LOCALE_TRADITIONAL_CHINESE);
            localeByCode.put(CODE_JAPANESE, LOCALE_JAPAN);
            localeByCode.put(CODE_KOREAN, LOCALE_KOREA);
            localeByCode.put(CODE_ITALIAN, LOCALE_ITALY);
            localeByCode.put(CODE_UKRAINIAN, LOCALE_UKRAINIAN);
            localeByCode.put(CODE_VIETNAMESE, LOCALE_VIETNAMESE);
            localeByCode.put(CODE_POLISH, LOCALE_POLISH);
            localeByCode.put(CODE_SPANISH, LOCALE_SPANISH);
            localeByCode.put(CODE_GERMAN, LOCALE_GERMANY);
            localeByCode.put(CODE_FRENCH, LOCALE_FRANCE);
            localeByCode.put(CODE_THAI, LOCALE_THAI);
            localeByCode.put(CODE_PORTUGUESE, LOCALE_PORTUGUESE);

            localeByCode.put(CODE_ARABIC, LOCALE_ARABIC);
            localeByCode.put(CODE_RUSSIAN, LOCALE_RUSSIAN);

            localeByCode.put(CODE_MONGOLIAN, LOCALE_MONGOLIAN);
            localeByCode.put(CODE_DUTCH, LOCALE_DUTCH);
            localeByCode.put(CODE_GREEK, LOCALE_GREEK);
            localeByCode.put(CODE_BULGARIAN, LOCALE_BULGARIAN);
            localeByCode.put(CODE_ROMANIAN, LOCALE_ROMANIAN);
            localeByCode.put(CODE_CZECH, LOCALE_CZECH);
            localeByCode.put(CODE_SLOVAK, LOCALE_SLOVAK);


        }

        // A saved language that is not a key, such as an unknown code, falls back to US English
        // here.
        Locale locale = localeByCode.get(language);
        if (locale == null) {
            locale = LOCALE_US;
        }

        // Stores the code under "CacheLanguage" and the chosen Locale's country under
        // "CacheCountry"; a pt-BR device stores "pt" and "PT".
        if (fromSystem) {
            PrefsStore.getInstance().putString("CacheLanguage", language);
            PrefsStore.getInstance().putString("CacheCountry", locale.getCountry());
        }

        // should set locale to application as well.
        Context context = ICAFApplication.context;
        // The JVM default is set as well as the resources, so default-locale formatting and string
        // lookup use the same locale.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // setLocales replaces the whole list with this one locale, and updateConfiguration writes
        // the change into the application's Resources together with the current display metrics.
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, dm);
    }
}
