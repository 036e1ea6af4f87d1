package cn.com.iv.db;

import io.reactivex.Maybe;
import io.reactivex.Flowable;

import cn.com.iv.model.User;

import java.util.List;

/**
 * Access to stored User rows, both one-off reads and observable streams.
 */
public interface UserDao {
    int getUserCount();

    Flowable<List<User>> getUsers();

    Maybe<User> observeCurrentUser();

    Flowable<User> getUser();

    void insertUser(User users);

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
