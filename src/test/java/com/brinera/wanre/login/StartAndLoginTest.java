package com.brinera.wanre.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.config.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartAndLoginTest extends AppTestCase {

    @Test
    public void startWithoutSessionReachesLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        next(welcome, CodeLoginActivity.class);
    }

    @Test
    public void codeLoginReachesMainWithHomeLoaded() {
        MainActivity main = login("13800000001");
        assertTrue(UserModel.getInstance().getToken() != null);
        RecyclerView skills = main.findViewById(R.id.rv_recommend);
        waitFor(() -> skills.getAdapter() != null && skills.getAdapter().getItemCount() > 0);
    }

    @Test
    public void emptyPhoneIsRefused() {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        click(login, R.id.iv_check);
        click(login, R.id.b_submit);
        assertEquals("请输入11位手机号", toast());
    }
}
