// Stand-in for the engine's config reader: key=value lines, as config.ini holds them.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final config instance = new config();
    private Properties properties = new Properties();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return instance;
    }

    public void init(InputStream is) {
        properties = new Properties();
        try {
            properties.load(is);
        } catch (IOException e) {
            throw new IllegalStateException("config.ini unreadable", e);
        }
        m_bCheckNetwork = !"0".equals(properties.getProperty("CheckNetwork"));
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
