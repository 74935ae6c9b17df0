package config;

/** App-level settings read when the main screen opens; the app has none beyond its defaults. */
public final class AppConfig {

    private AppConfig() {
    }

    public static void init() {
    }
}
