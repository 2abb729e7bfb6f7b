/*
 * Maps the default locale to a language code and caches the result under the full language tag, so
 * repeat calls skip rule matching. Rules are tried in list order. The first rule whose base
 * language equals the locale's and whose regex matches the entire tag supplies the result.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

public final class LocaleUtils {
    public static volatile String lastLanguageTag = "";
    public static volatile String cachedLanguage = "";

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String languageTag = locale.toLanguageTag();
        String language = locale.getLanguage();
        // A new default locale changes the tag and forces a rebuild; an empty cached value also
        // forces one.
        if (languageTag.equals(lastLanguageTag) && !TextUtils.isEmpty(cachedLanguage)) {
            return cachedLanguage;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(new LocaleRule("zh", "zh-CN", "zh-Hans-.*"));
        arrayList.add(new LocaleRule("zh", "zh-HK", "zh-Hant-((?!TW).*)"));
        arrayList.add(new LocaleRule("zh", "zh-TW", "zh-Hant-TW"));
        arrayList.add(new LocaleRule("en", "en-GB", "en-GB"));
        arrayList.add(new LocaleRule("en", "en-US", "en-((?!GB).*)"));
        arrayList.add(new LocaleRule("es", "es-ES", "es-((?!(AG|AR|AW|BS|BB|BZ|BO|BR|KY|CL|CO|CR|CU|DO|EC|SV|GF|GD|GP|GT|GY|HT|HN|JM|MQ|MX|MS|AN|NI|PA|PY|PE|PR|LC|SR|TT|UY|VE|VG)).*)"));
        arrayList.add(new LocaleRule("es", "es-US", "es-(AG|AR|AW|BS|BB|BZ|BO|BR|KY|CL|CO|CR|CU|DO|EC|SV|GF|GD|GP|GT|GY|HT|HN|JM|MQ|MX|MS|AN|NI|PA|PY|PE|PR|LC|SR|TT|UY|VE|VG)"));
        arrayList.add(new LocaleRule("fil", "tl", "fil-.*"));
        arrayList.add(new LocaleRule("fr", "fr-FR", "fr-.*"));
        arrayList.add(new LocaleRule("my", "my-MM", "my-((?!Qaag).*)"));
        arrayList.add(new LocaleRule("my", "my-ZG", "my-Qaag-.*"));
        arrayList.add(new LocaleRule("pt", "pt-BR", "pt-BR"));
        arrayList.add(new LocaleRule("pt", "pt-PT", "pt-((?!BR).*)"));
        // Pattern.matches needs the whole tag to match. So zh-Hant-TW fails the second rule, whose
        // lookahead rejects TW, and reaches zh-TW; zh-Hant-HK stops at zh-HK; en-AU becomes en-US.
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            LocaleRule localeRule = (LocaleRule) it.next();
            if (language.equals(localeRule.language) && Pattern.matches(localeRule.regex, languageTag)) {
                language = localeRule.target;
                break;
            }
        }
        // A tag like zh-CN has no script, so it matches no zh rule and is set to zh-CN here. Other
        // unmatched languages, such as de, come back as the bare language code.
        if ("zh".equals(language)) {
            language = "zh-CN";
        }
        cachedLanguage = language;
        lastLanguageTag = languageTag;
        return language;
    }

    public static final class LocaleRule {
        public String language;
        public String regex;
        public String target;

        /**
         * Arguments arrive as language, target, regex, which differs from the field order.
         */
        public LocaleRule(String str, String str2, String str3) {
            this.language = str;
            this.target = str2;
            this.regex = str3;
        }
    }
}
