// Stand-in for MultiLanguages (com.hjq.language, on JitPack only, not served here): told when
// the app's or the system's language changes. Only the two callbacks the app overrides.
package com.hjq.language;

import java.util.Locale;

public interface OnLanguageListener {

    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
}
