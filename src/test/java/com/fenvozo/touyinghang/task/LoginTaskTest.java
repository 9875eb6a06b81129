package com.fenvozo.touyinghang.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.touyinghang.Harness;
import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.entity.ProjectListResBody;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.event.LoginEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.user.LoginTask;
import com.fenvozo.touyinghang.util.DateDeserializer;
import com.fenvozo.touyinghang.util.MD5Util;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;
import server.ReplacementServer;
import server.Store;

/** The shared layers against the replacement server: a task with its event, and the second client's envelope. */
@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
    private static final String PHONE = "13800000001";
    private final List<LoginEvent> events = new ArrayList<LoginEvent>();
    private Context app;

    @Before
    public void setUp() {
        Harness.startServer();
        Store store = ReplacementServer.store();
        store.reset();
        Store.User user = new Store.User();
        user.userId = "U900";
        user.phoneNum = PHONE;
        user.nickName = "小明";
        user.loginPwd = MD5Util.encryptMD5("abc123");
        user.createTime = new Date();
        store.getUsers().add(user);
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void loginPostsItsEventWithTheServersAnswer() throws Exception {
        login(MD5Util.encryptMD5("wrong1"));
        Harness.waitUntil(() -> events.size() == 1);
        assertEquals("0010101", events.get(0).getResponseEntity().getResultCode());

        login(MD5Util.encryptMD5("abc123"));
        Harness.waitUntil(() -> events.size() == 2);
        ResponseEntity<UserInfo> reply = events.get(1).getResponseEntity();
        assertEquals("0010100", reply.getResultCode());
        assertEquals("U900", reply.getBody().getUserId());
        assertFalse(reply.getBody().getHasInvestAccount());
        assertEquals(MD5Util.encryptMD5("abc123"), prefs("user_login").getString("user_password", null));
        assertEquals("dev_1", ReplacementServer.store().userByPhone(PHONE).device);
    }

    @Test
    public void secondClientReachesTheServerAndItsDatesParse() throws Exception {
        SortedMap<String, Object> body = new TreeMap<String, Object>();
        body.put("pageIndex", 1);
        body.put("pageSize", 10);
        body.put("userId", "");
        String json = new HttpContent(app).getHttpContent2("project.List", new RequestEntity<SortedMap<String, Object>>(body));

        ResponseEntity<ProjectListResBody> reply = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer())
                .create().fromJson(json, new TypeToken<ResponseEntity<ProjectListResBody>>() {
                }.getType());
        assertEquals("0020000", reply.getResultCode());
        assertEquals(ReplacementServer.store().getProjects().size(), (int) reply.getBody().getTotal());
        Project first = reply.getBody().getProjects().get(0);
        // the server sends ISO-8601 with offset, to the second
        assertEquals(ReplacementServer.store().project(first.getId()).investBeginDate.getTime() / 1000,
                first.getInvestBeginDate().getTime() / 1000);
        assertNotNull(first.getName());
    }

    private void login(String md5) {
        LoginTask task = new LoginTask(app, PHONE, md5, "dev_1");
        task.setFlag(false);
        task.execute();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
