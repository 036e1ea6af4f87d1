package cn.com.iv.db;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import cn.com.iv.AppTestBase;
import cn.com.iv.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The stored user's single-column updates (profile, nickname) and the delete of logout. */
public class UserDaoTest extends AppTestBase {
    private final UserDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getUserDao();
    private final Gson gson = new Gson();

    /** A user whose every field holds its own name, so a value in the wrong column shows. */
    private static User user(String userid) throws IllegalAccessException {
        User user = new User();
        for (Field field : User.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getType() == String.class) {
                field.set(user, field.getName());
            }
        }
        user.setIs_binding_taobao(1);
        user.setUserid(userid);
        return user;
    }

    @Test
    public void updatesChangeOnlyTheirColumn() throws IllegalAccessException {
        Map<String, Consumer<String>> updates = new LinkedHashMap<>();
        updates.put("nickname", dao::setLoginName);
        updates.put("zfbuid", dao::setAccessToken);
        updates.put("avatar", dao::setRefreshToken);
        updates.put("tbopenid", dao::setUserStatus);
        updates.put("notice_point", dao::deleteUser);
        for (Map.Entry<String, Consumer<String>> update : updates.entrySet()) {
            dao.insertUser(user("10001"));
            update.getValue().accept("changed");
            JsonObject expected = gson.toJsonTree(user("10001")).getAsJsonObject();
            expected.addProperty(update.getKey(), "changed");
            assertEquals(update.getKey(), expected, gson.toJsonTree(dao.observeCurrentUser().blockingGet()));
        }
    }

    @Test
    public void getUserCountDeletesEveryUser() throws IllegalAccessException {
        dao.insertUser(user("10001"));
        dao.insertUser(user("10002"));
        assertEquals(2, dao.getUserCount());
        assertNull(dao.getToken());
        assertNull(dao.observeCurrentUser().blockingGet());
    }
}
