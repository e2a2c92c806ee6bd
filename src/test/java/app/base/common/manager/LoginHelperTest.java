/*
 * Signs the device in through LoginHelper against the StandInServer, then checks that CurrentUser
 * holds the server's record for this device id: the id, the nickname and an avatar URL on the
 * server's host.
 */
package app.base.common.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.ServerTest;
import app.user.info.CurrentUser;

public class LoginHelperTest extends ServerTest {

    @Test
    public void startLoginSignsTheDeviceInAndStoresTheUser() {
        LoginHelper.getInstance().startLogin(0L);
        await(() -> CurrentUser.getInstance().isLogin());
        assertEquals(server.usersByDevice.get(CurrentUser.getInstance().getDeviceId()).get("userid").getAsString(),
                CurrentUser.getInstance().getUserId());
        assertEquals("100001", CurrentUser.getInstance().getUserId());
        assertEquals("Listener 1", CurrentUser.getInstance().getNickname());
        // The avatar path is resolved against server.url(), the host that ServerTest set.
        assertEquals(server.url() + "/img/avatar1.png", CurrentUser.getInstance().getAvatar());
    }
}
