package app.base.common.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.ServerTest;
import app.user.info.UserInfo2;

public class LoginHelperTest extends ServerTest {

    @Test
    public void startLoginSignsTheDeviceInAndStoresTheUser() {
        LoginHelper.getInstance().startLogin(0L);
        await(() -> UserInfo2.getInstance().isLogin());
        assertEquals(server.usersByDevice.get(UserInfo2.getInstance().getDeviceId()).get("userid").getAsString(),
                UserInfo2.getInstance().getUserId());
        assertEquals("100001", UserInfo2.getInstance().getUserId());
        assertEquals("Listener 1", UserInfo2.getInstance().getNickname());
        assertEquals(server.url() + "/img/avatar1.png", UserInfo2.getInstance().getAvatar());
    }
}
