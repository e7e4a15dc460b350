/*
 * Tests the stored list of web users: newest first, a repeated name moved to the front, at most
 * five kept and empty names ignored. Clearing users leaves the separate phone list alone, and
 * corrupt stored JSON reads as empty.
 */
package com.torritor.sy.sdk.core.web.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.web.bean.WebUserBean;
import com.torritor.sy.sdk.core.web.bean.WebUserTelBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebUserLocalUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    private void save(String name) {
        WebUserLocalUtil.saveWebUser(context, gson.fromJson("{\"user_name\":\"" + name + "\"}", WebUserBean.class));
    }

    @Test
    public void usersAreKeptNewestFirstWithoutRepeatsAndAtMostFive() {
        // Trace: after u1 to u5 the list is u5,u4,u3,u2,u1. Saving u6 drops u1, and saving u3
        // again moves it to the front, giving u3,u6,u5,u4,u2. The empty name is not stored.
        for (String name : new String[]{"u1", "u2", "u3", "u4", "u5", "u6", "u3", ""}) {
            save(name);
        }
        assertEquals("[{\"user_name\":\"u3\"},{\"user_name\":\"u6\"},{\"user_name\":\"u5\"},"
                + "{\"user_name\":\"u4\"},{\"user_name\":\"u2\"}]", WebUserLocalUtil.getWebUsers(context));

        WebUserLocalUtil.saveWebUserTel(context, gson.fromJson("{\"tel\":\"138\"}", WebUserTelBean.class));
        WebUserLocalUtil.clearWebUsers(context);
        assertEquals("", WebUserLocalUtil.getWebUsers(context));
        assertEquals("[{\"tel\":\"138\"}]", WebUserLocalUtil.getWebUserTels(context));
    }

    @Test
    public void corruptDataIsDropped() {
        // Writes broken JSON straight into the preference entry the util reads, so the next read
        // has to cope with it.
        context.getSharedPreferences("sy_Web_UserPrefs", Context.MODE_PRIVATE).edit()
                .putString("sy_web_user_bean", "{not json").commit();
        assertEquals("", WebUserLocalUtil.getWebUsers(context));
        save("u1");
        assertEquals("[{\"user_name\":\"u1\"}]", WebUserLocalUtil.getWebUsers(context));
    }
}
