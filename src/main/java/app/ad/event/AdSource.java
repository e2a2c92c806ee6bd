/*
 * Records the codes of reward ads requested since the last clearCache, plus a paused flag.
 * loadRewardAd appends the code, clears the pause and calls the listener back at once with that
 * same code.
 */
package app.ad.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for one ad network's SDK wrapper: the network itself is not rebuilt. It keeps the
 * codes of the reward ads it was asked to load until clearCache.
 */
public class AdSource {
    public final List<String> rewardCodes = new ArrayList<>();
    public boolean paused;

    public void loadRewardAd(String adCode, ResultCallback<String> listener) {
        // Duplicates are kept, so loading one code twice lists it twice.
        rewardCodes.add(adCode);
        paused = false;
        if (listener != null) {
            listener.call(adCode);
        }
    }

    public void clearCache() {
        rewardCodes.clear();
    }

    public void pause() {
        paused = true;
    }
}
