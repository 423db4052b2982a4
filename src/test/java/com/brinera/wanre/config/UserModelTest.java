/*
 * Checks that UserModel's token, user and IM token outlive a restart and that the clean methods
 * remove them. A restart is modelled by building a new instance through the private constructor,
 * which reads what earlier instances stored.
 */
package com.brinera.wanre.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.bean.UserBean;

import org.junit.Test;

import java.lang.reflect.Constructor;

public class UserModelTest extends AppTestCase {

    /** A new UserModel reads what the last one stored, as after a restart of the app. */
    private static UserModel restart() throws Exception {
        Constructor<UserModel> c = UserModel.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void sessionSurvivesRestartAndLogoutClearsIt() throws Exception {
        UserModel model = restart();
        UserBean user = new UserBean();
        user.setUserId("u1");
        model.setToken("t1");
        model.setUser(user);
        model.setIMToken("im_u1_ab");
        // An empty token must not overwrite the stored one: after the restart the token is still
        // t1.
        model.setToken("");

        UserModel after = restart();
        assertEquals("t1", after.getToken());
        assertEquals("u1", after.getUser().getUserId());
        assertEquals("im_u1_ab", after.getIMToken());

        after.cleanToken();
        after.cleanUser();
        after.cleanIMToken();
        UserModel loggedOut = restart();
        // Once cleaned, each value reads back as null rather than an empty string.
        assertNull(loggedOut.getToken());
        assertNull(loggedOut.getUser());
        assertNull(loggedOut.getIMToken());
    }
}
