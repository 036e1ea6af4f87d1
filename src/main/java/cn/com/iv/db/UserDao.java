package cn.com.iv.db;

import a.a.i_2;
import io.reactivex.Flowable;

import cn.com.iv.model.User;

import java.util.List;

/**
 * Access to stored User rows, both one-off reads and observable streams.
 */
public interface UserDao {
    int getUserCount();

    Flowable<List<User>> observeAllUsers();

    i_2<User> observeCurrentUser();

    Flowable<User> observeUser();

    void saveUser(User users);

    /**
     * Each of these setters takes a single String parameter named loginName.
     */
    void setUserStatus(String loginName);

    void setLoginName(String loginName);

    void setAccessToken(String loginName);

    void setRefreshToken(String loginName);

    void deleteUser(String loginName);

    String getToken();
}
