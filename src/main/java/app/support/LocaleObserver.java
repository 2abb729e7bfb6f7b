package app.support;

/**
 * Told by SystemManagerApplication when the configuration brings a new locale.
 */
public interface LocaleObserver {
    void onLocaleChanged(String oldLocale, String newLocale);
}
