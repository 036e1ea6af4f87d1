/*
 * Holds the app's single Room database, built lazily under a lock so that concurrent first calls
 * create only one instance.
 */
package cn.com.iv.db;

import android.content.Context;

public abstract class AppDatabase extends android.arch.persistence.room.RoomDatabase {
    private static final Object lock = new Object();
    private static AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // The application context keeps the singleton from holding an Activity.
                // allowMainThreadQueries lets the synchronous DAO methods run on the UI thread.
                instance = android.arch.persistence.room.Room.databaseBuilder(context.getApplicationContext(),
                        AppDatabase.class, "app.db")
                        .allowMainThreadQueries().build();
            }
            return instance;
        }

    }

    public abstract UserDao getUserDao();

    public abstract SettingItemDao getSettingItemDao();

    public abstract ViewHistoryDao getViewHistoryDao();

    public abstract CategoryDao getCategoryDao();

    public abstract SearchDao getSearchDao();

    public abstract WithdrawConfigDao getWithdrawConfigDao();

    public abstract CopyConfigDao getCopyConfigDao();
}
