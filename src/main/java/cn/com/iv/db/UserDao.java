package cn.com.iv.db;

import io.reactivex.Maybe;
import io.reactivex.Flowable;

import cn.com.iv.model.User;

import java.util.List;

/**
 * Access to stored User rows, both one-off reads and observable streams.
 */
public interface UserDao {
    int deleteAllUsers();

    Flowable<List<User>> getUsers();

    Maybe<User> loadUser();

    Flowable<User> getUser();

    void insertUser(User user);

    /**
     * Each of these updates writes its single String parameter into one column.
     */
    void updateTbopenid(String tbopenid);

    void updateNickname(String nickname);

    void updateZfbuid(String zfbuid);

    void updateAvatar(String avatar);

    void updateNoticePoint(String noticePoint);

    String getUserid();
}
