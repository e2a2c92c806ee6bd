/*
 * Checks how AdConfigManager chooses ad configs from a strategy: loading the saved app config,
 * picks by probability, the next config after a given code, the insert preferred type, caching of
 * the reward pick, and pausing. Strategies are written as lenient JSON and set directly.
 * resetSources clears each source's cache and pause flag for the tests that depend on them.
 */
package app.ad.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.mellario.songcutter.adPlatform.data.AdvPostConfig;
import com.mellario.songcutter.adPlatform.data.PostConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.ServerTest;
import app.ad.config.AdIdConfig;
import app.util.AppConfigManager;

public class AdConfigManagerTest extends ServerTest {
    /**
     * The four source singletons keep their state across tests, so the tests that read rewardCodes
     * or paused reset them first.
     */
    public final List<AdSource> sources = Arrays.asList(PrimaryAdSource.getInstance(), SecondaryAdSource.getInstance(),
            TertiaryAdSource.getInstance(), QuaternaryAdSource.getInstance());

    /** Holds a strategy; a reward list keeps it from being reloaded from the saved config. */
    public AdConfigManager manager(String strategy) {
        AdConfigManager.getInstance().setAdvPostConfig(new Gson().fromJson(strategy, AdvPostConfig.class));
        return AdConfigManager.getInstance();
    }

    public void resetSources() {
        for (AdSource source : sources) {
            source.clearCache();
            source.paused = false;
        }
    }

    @Test
    public void loadsAndAppliesTheSavedAppConfigWhenNoStrategyIsHeld() {
        final Context context = RuntimeEnvironment.getApplication();
        AppConfigManager.getInstance().saveAppConfig(context, serverConfig());
        // Waits until the file reads back with an ad strategy, since the save may finish after the
        // call returns.
        await(() -> AppConfigManager.getInstance().loadAppConfig(context).getAdv_post() != null);

        // No strategy is held, so this reaches the saved config, and its app ids are applied as
        // well, as the ttAppId check shows.
        PostConfig splash = AdConfigManager.getInstance().getSplashConfig();
        assertEquals("splash_1001", splash.getAd_code());
        assertTrue(AdConfigManager.getInstance().isValidConfig(splash));
        assertEquals("tt_52001", AdIdConfig.ttAppId);
    }

    @Test
    public void pickFollowsTheProbabilitiesAndAMissingProbCountsAsOne() {
        AdConfigManager manager = manager("{ad_reward: [], ad_stream: [{ad_source: '5', ad_code: 'never', prob: '0'}, {ad_source: '1', ad_code: 'always', prob: '1'}],"
                + " ad_banner: [{ad_source: '5', ad_code: 'first'}, {ad_source: '1', ad_code: 'second'}]}");
        // Over twenty rounds, prob '0' never wins and prob '1' always does. The banner entries
        // have no prob, so each counts as one, and the first of them is taken every time.
        for (int i = 0; i < 20; i++) {
            assertEquals("always", manager.getStreamConfig().getAd_code());
            assertEquals("first", manager.getBannerConfig().getAd_code());
        }
        // The strategy has no ad_full list, so the full config is not valid.
        assertFalse(manager.isValidConfig(manager.getFullConfig()));
    }

    @Test
    public void nextConfigAndFirstReward() {
        AdConfigManager manager = manager("{ad_reward: [{ad_source: '8', ad_code: 'r8'}, {ad_source: '3', ad_code: 'r3'}],"
                + " ad_full: [{ad_source: '1', ad_code: 'f1'}], ad_insert: [{ad_source: '1', ad_code: 'i1'}]}");
        // For type '4' the next config after r8 is r3, and after r3 it goes back to r8. Type '5'
        // walks ad_full: f1 after an unknown code, then null after f1. Type '3' and an empty code
        // give null.
        assertEquals("r3", manager.getNextConfig("4", "r8").getAd_code());
        assertEquals("r8", manager.getNextConfig("4", "r3").getAd_code());
        assertEquals("f1", manager.getNextConfig("5", "other").getAd_code());
        assertNull(manager.getNextConfig("5", "f1"));
        assertNull(manager.getNextConfig("3", "other"));
        assertNull(manager.getNextConfig("4", ""));
        // The first reward is the list's second entry, the one with source '3'. A list holding
        // only a source-'8' entry gives null.
        assertSame(manager.advPostConfig.getAd_reward().get(1), manager.getFirstReward());

        assertNull(manager("{ad_reward: [{ad_source: '8', ad_code: 'r8'}]}").getFirstReward());
    }

    @Test
    public void insertPreferredType() {
        // The type is 0 for a list with a source-'5' entry, for a lone source '3' or for no list.
        // It is 1 for a lone source '1' or when source '8' precedes '3'.
        assertEquals(0, manager("{ad_reward: [], ad_insert: [{ad_source: '1'}, {ad_source: '5'}]}").getInsertPreferredType());
        assertEquals(1, manager("{ad_reward: [], ad_insert: [{ad_source: '1'}]}").getInsertPreferredType());
        assertEquals(1, manager("{ad_reward: [], ad_insert: [{ad_source: '8'}, {ad_source: '3'}]}").getInsertPreferredType());
        assertEquals(0, manager("{ad_reward: [], ad_insert: [{ad_source: '3'}]}").getInsertPreferredType());
        assertEquals(0, manager("{ad_reward: []}").getInsertPreferredType());
    }

    @Test
    public void rewardPickIsCachedUntilResetAdsWhichClearsEverySource() {
        resetSources();
        AdConfigManager manager = manager("{ad_reward: [{ad_source: '3', ad_code: 'r3'}]}");
        // The picked source-'3' entry goes to TertiaryAdSource, which records its code.
        manager.showRewardAd();
        assertEquals(Arrays.asList("r3"), TertiaryAdSource.getInstance().rewardCodes);

        PostConfig cached = manager.getCachedReward();
        // Replacing the strategy leaves the cached reward pick unchanged.
        manager("{ad_reward: [{ad_source: '5', ad_code: 'r5'}]}");
        assertSame(cached, manager.getCachedReward());

        // resetAds empties the recorded codes and drops the cached pick, so the next show uses the
        // new strategy's source-'5' entry, which PrimaryAdSource receives.
        manager.resetAds();
        assertTrue(TertiaryAdSource.getInstance().rewardCodes.isEmpty());
        assertNotSame(cached, manager.getCachedReward());
        manager.showRewardAd();
        assertEquals(Arrays.asList("r5"), PrimaryAdSource.getInstance().rewardCodes);
    }

    @Test
    public void pauseAdsPausesTheFirstTwoSourcesOnly() {
        resetSources();
        // Only Primary and Secondary are paused; Tertiary and Quaternary keep the state
        // resetSources gave them.
        AdConfigManager.getInstance().pauseAds();
        assertTrue(PrimaryAdSource.getInstance().paused && SecondaryAdSource.getInstance().paused);
        assertFalse(TertiaryAdSource.getInstance().paused || QuaternaryAdSource.getInstance().paused);
    }
}
