package renmevan.sketsa;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The program's version and build number, as the build wrote them into application.properties.
 */
public final class Application {

    private static final Properties properties = new Properties();

    static {
        // Looked up in this class's package; a missing or unreadable file leaves each getter at
        // its default.
        try (InputStream in = Application.class.getResourceAsStream("application.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException ex) {
            // left empty: the getters give their defaults
        }
    }

    private Application() {
    }

    public static String getVersion() {
        return properties.getProperty("version", "");
    }

    public static String getBuildNumber() {
        return properties.getProperty("buildnumber", "");
    }

    public static boolean isBeta() {
        return isBeta(getVersion());
    }

    /**
     * A beta version names itself so, as in 1.2-beta or 1.2b3.
     */
    static boolean isBeta(String version) {
        // Lowercased and matched whole: 1.2-BETA, 1.2b3 and 1.2b-snapshot count, 1.2 does not.
        return version.toLowerCase().matches(".*\\d(-?beta|b)\\d*(-snapshot)?");
    }
}
