/*
 * Checks that AppConfigManager writes the app config to a file and reads it back unchanged. A
 * missing file, unparsable JSON or no external cache dir each give a config with no text_config.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.mellario.songcutter.main.entity.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import app.ServerTest;

public class AppConfigManagerTest extends ServerTest {
    public final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedConfigIsReadBackWhole() {
        AppConfig config = serverConfig();
        AppConfigManager.getInstance().saveAppConfig(context, config);
        await(() -> AppConfigManager.getInstance().loadAppConfig(context).getAdv_post() != null);
        // The two configs are compared as Gson JSON because AppConfig defines no equals.
        assertEquals(new Gson().toJson(config), new Gson().toJson(AppConfigManager.getInstance().loadAppConfig(context)));
    }

    @Test
    public void missingOrBrokenFileGivesANewDefaultConfig() throws Exception {
        assertNull(AppConfigManager.getInstance().loadAppConfig(context).getText_config());

        // The config file sits at json/app_config.json under the external cache dir, and this
        // writes broken JSON there.
        File folder = new File(context.getExternalCacheDir(), "json");
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, "app_config.json"))) {
            writer.write("{\"text_config\": [broken");
        }
        assertNull(AppConfigManager.getInstance().loadAppConfig(context).getText_config());

        // With no external cache dir the save stores nothing, so loading still gives the empty
        // config.
        Context noExternalStorage = new ContextWrapper(context) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        AppConfigManager.getInstance().saveAppConfig(noExternalStorage, serverConfig());
        assertNull(AppConfigManager.getInstance().loadAppConfig(noExternalStorage).getText_config());
    }
}
