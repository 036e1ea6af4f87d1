/*
 * Supplies the Room database behind ten tables: it builds the SQLite open helper, creates and
 * checks the schema, tracks table changes, empties the tables on request and hands out the DAOs.
 * createOpenHelper wraps a delegate whose callbacks Room runs at open time: createAllTables and
 * then onCreate on a new file, validateMigration after a migration, dropAllTables for a
 * destructive rebuild, and onOpen on every open. The same ten table names appear in the drop,
 * create, validation, invalidation and clear lists, so a table added or renamed has to change in
 * all five places. Each DAO is built on its first request, then cached and reused, with this
 * object's monitor as the single lock.
 */
package cn.com.iv.db;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Fills in the parts AppDatabase leaves abstract: the open helper, the invalidation tracker,
 * clearAllTables and seven DAO getters, each of which builds its DAO with this database instance
 * as the constructor argument.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO, null until getUserDao first runs. The field is volatile so that a thread reading a
   * non-null reference without holding the lock also sees the object its constructor finished
   * building.
   */
  private volatile UserDao userDao;

  private volatile SettingItemDao settingItemDao;

  private volatile ViewHistoryDao viewHistoryDao;

  private volatile CategoryDao categoryDao;

  private volatile SearchDao searchDao;

  private volatile WithdrawConfigDao withdrawConfigDao;

  private volatile CopyConfigDao copyConfigDao;

  /**
   * Room calls this while the database is being built. The returned helper is the way to reach the
   * file, and the delegate created here decides what happens on first creation, after a migration
   * and on every open.
   */
  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version to 1. The string passed as the last argument is the same
    // one createAllTables writes into room_master_table, and the open helper compares the stored
    // copy with this one to tell whether the file matches this schema.
    final android.arch.persistence.room.RoomOpenHelper _openCallback = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(1) {
      // Used when Room rebuilds the file instead of migrating it. IF EXISTS lets each statement
      // succeed on a file that lacks some of the tables. Every foreign-key set in
      // validateMigration is empty, so the order of the drops does not matter.
      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `ViewHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `SettingItem`");
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `HotSearch`");
        _db.execSQL("DROP TABLE IF EXISTS `HotKey`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `WithdrawConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `Config`");
        _db.execSQL("DROP TABLE IF EXISTS `CopyConfig`");
      }

      // Runs on a file that has no schema yet. Each column's type and NOT NULL flag here must
      // match its TableInfo entry in validateMigration exactly, or a migrated file fails
      // validation even when its data is fine.
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Only userid, the primary key, and the one INTEGER column are NOT NULL; every other User
        // column is nullable TEXT, including the money columns. Two Users with the same userid
        // cannot exist as two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userid` TEXT NOT NULL, `nickname` TEXT, `avatar` TEXT, `mobile` TEXT, `money` TEXT, `total_money` TEXT, `all_money` TEXT, `freeze_money` TEXT, `invite_num` TEXT, `is_sign` TEXT, `regist_time` TEXT, `notice_point` TEXT, `is_receive_newpack` TEXT, `is_binding_taobao` INTEGER NOT NULL, `apppid` TEXT, `rate` TEXT, `siteid` TEXT, `adzoneid` TEXT, `tbuid` TEXT, `sign` TEXT, `wxkf` TEXT, `qqkf` TEXT, `qqqun` TEXT, `dhkf` TEXT, `fxurl` TEXT, `tbopenid` TEXT, `zt` TEXT, `zfbuid` TEXT, PRIMARY KEY(`userid`))");
        // post_fee is REAL NOT NULL, so a missing fee has to be stored as a number such as 0.0 and
        // not as null. goods_id is the key, so the same goods_id can never occupy two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ViewHistory` (`goods_id` TEXT NOT NULL, `item_iid` TEXT, `open_iid` TEXT, `sale_volume` TEXT, `title` TEXT, `image` TEXT, `detail_url` TEXT, `post_fee` REAL NOT NULL, `reserve_price` TEXT, `promotion_price` TEXT, `real_price` TEXT, `shop_coupon` TEXT, `coupon_status` TEXT, `coupon_price` TEXT, `coupon_end_time` TEXT, `coupon_url` TEXT, `commision` TEXT, `reward` TEXT, `tkrates` TEXT, PRIMARY KEY(`goods_id`))");
        // The key is name, not item_type, which is declared first and is nullable. Two setting
        // items with the same name cannot coexist as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SettingItem` (`item_type` TEXT, `name` TEXT NOT NULL, `desc` TEXT, `image` TEXT, `icon` TEXT, `action` TEXT, `is_wap` TEXT, `is_login` TEXT, `scheme` TEXT, `url` TEXT, `location` TEXT, `catid` TEXT, PRIMARY KEY(`name`))");
        // id is TEXT even though it is the key, and sort is INTEGER NOT NULL, so a category must
        // always carry a numeric sort value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` TEXT NOT NULL, `name` TEXT, `sort` INTEGER NOT NULL, `icon` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HotSearch` (`name` TEXT NOT NULL, `keyword` TEXT, `icon` TEXT, PRIMARY KEY(`name`))");
        // HotKey and the SearchHistory table below each have a single key column, so each row is
        // just a unique name and a repeated name can never form a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HotKey` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // The key is the pair (type, money) in that order, although money is declared first. Rows
        // with money 10 and type 1 and with money 10 and type 2 can coexist, but a second row with
        // money 10 and type 1 cannot. realMoney is the only nullable column in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WithdrawConfig` (`money` INTEGER NOT NULL, `realMoney` INTEGER, `type` INTEGER NOT NULL, PRIMARY KEY(`type`, `money`))");
        // The key is taobaoke_pid, and all nine INTEGER columns are NOT NULL, so every saved
        // Config row needs a value in each of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`taobaoke_pid` TEXT NOT NULL, `server_url` TEXT, `share_url` TEXT, `logo` TEXT, `wechat_cash_open` INTEGER NOT NULL, `alipay_cash_open` INTEGER NOT NULL, `phonebill_cash_open` INTEGER NOT NULL, `share_type` INTEGER NOT NULL, `is_use_safe_check` INTEGER NOT NULL, `is_goods_share` INTEGER NOT NULL, `find_coupon_show` INTEGER NOT NULL, `coupon_information_callback` INTEGER NOT NULL, `is_prompt_bind_phone` INTEGER NOT NULL, PRIMARY KEY(`taobaoke_pid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CopyConfig` (`share_apprentice_title` TEXT NOT NULL, `share_apprentice_desc` TEXT, `withdraw_top_msg` TEXT, `wechat_withdraw_msg` TEXT, `alipay_withdraw_msg` TEXT, `phonebill_withdraw_msg` TEXT, `wechat_withdraw_top_msg` TEXT, `alipay_withdraw_top_msg` TEXT, `phonebill_withdraw_top_msg` TEXT, `freeze_capital_title` TEXT, `search_word` TEXT, `login_top_msg` TEXT, PRIMARY KEY(`share_apprentice_title`))");
        // room_master_table is Room's own bookkeeping table and not an entity, which is why it
        // appears in none of the drop, clear or invalidation lists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so running this statement again
        // overwrites the stored hash instead of adding a second row. The quoted value must stay
        // identical to the string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"37ff3b3f8d9ad9a88927e166776e0db5\")");
      }

      // Runs on every open, after any create or migration step has finished, so the callbacks it
      // calls see a complete schema.
      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is set up, so both the tracker and the
        // callbacks work against the open connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection for the tables named in
        // createInvalidationTracker; without this step, observers of those tables get no change
        // notices.
        internalInitInvalidationTracker(_db);
        // mCallbacks stays null when no callback was added to the builder, hence the check. The
        // indexed loop calls the callbacks in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called only when the file has just been created, after createAllTables, so a callback can
      // seed rows into tables that already exist. Later opens go through onOpen alone.
      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Compares every table on disk with the schema the entities expect.
      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // validateMigration builds the expected description of each table and compares it with the
        // live one. The HashMap capacity of 28 equals the number of User columns put below. Each
        // Column takes the name, the declared type, a not-null flag and a primary-key position,
        // where 0 means the column is not part of the key and 1 marks the first key column.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsUser = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(28);
        _columnsUser.put("userid", new android.arch.persistence.room.util.TableInfo.Column("userid", "TEXT", true, 1));
        _columnsUser.put("nickname", new android.arch.persistence.room.util.TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUser.put("avatar", new android.arch.persistence.room.util.TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsUser.put("mobile", new android.arch.persistence.room.util.TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUser.put("money", new android.arch.persistence.room.util.TableInfo.Column("money", "TEXT", false, 0));
        _columnsUser.put("total_money", new android.arch.persistence.room.util.TableInfo.Column("total_money", "TEXT", false, 0));
        _columnsUser.put("all_money", new android.arch.persistence.room.util.TableInfo.Column("all_money", "TEXT", false, 0));
        _columnsUser.put("freeze_money", new android.arch.persistence.room.util.TableInfo.Column("freeze_money", "TEXT", false, 0));
        _columnsUser.put("invite_num", new android.arch.persistence.room.util.TableInfo.Column("invite_num", "TEXT", false, 0));
        _columnsUser.put("is_sign", new android.arch.persistence.room.util.TableInfo.Column("is_sign", "TEXT", false, 0));
        _columnsUser.put("regist_time", new android.arch.persistence.room.util.TableInfo.Column("regist_time", "TEXT", false, 0));
        _columnsUser.put("notice_point", new android.arch.persistence.room.util.TableInfo.Column("notice_point", "TEXT", false, 0));
        _columnsUser.put("is_receive_newpack", new android.arch.persistence.room.util.TableInfo.Column("is_receive_newpack", "TEXT", false, 0));
        // This is the only not-null User column besides the key. It has to agree with INTEGER NOT
        // NULL in createAllTables, or the comparison below fails.
        _columnsUser.put("is_binding_taobao", new android.arch.persistence.room.util.TableInfo.Column("is_binding_taobao", "INTEGER", true, 0));
        _columnsUser.put("apppid", new android.arch.persistence.room.util.TableInfo.Column("apppid", "TEXT", false, 0));
        _columnsUser.put("rate", new android.arch.persistence.room.util.TableInfo.Column("rate", "TEXT", false, 0));
        _columnsUser.put("siteid", new android.arch.persistence.room.util.TableInfo.Column("siteid", "TEXT", false, 0));
        _columnsUser.put("adzoneid", new android.arch.persistence.room.util.TableInfo.Column("adzoneid", "TEXT", false, 0));
        _columnsUser.put("tbuid", new android.arch.persistence.room.util.TableInfo.Column("tbuid", "TEXT", false, 0));
        _columnsUser.put("sign", new android.arch.persistence.room.util.TableInfo.Column("sign", "TEXT", false, 0));
        _columnsUser.put("wxkf", new android.arch.persistence.room.util.TableInfo.Column("wxkf", "TEXT", false, 0));
        _columnsUser.put("qqkf", new android.arch.persistence.room.util.TableInfo.Column("qqkf", "TEXT", false, 0));
        _columnsUser.put("qqqun", new android.arch.persistence.room.util.TableInfo.Column("qqqun", "TEXT", false, 0));
        _columnsUser.put("dhkf", new android.arch.persistence.room.util.TableInfo.Column("dhkf", "TEXT", false, 0));
        _columnsUser.put("fxurl", new android.arch.persistence.room.util.TableInfo.Column("fxurl", "TEXT", false, 0));
        _columnsUser.put("tbopenid", new android.arch.persistence.room.util.TableInfo.Column("tbopenid", "TEXT", false, 0));
        _columnsUser.put("zt", new android.arch.persistence.room.util.TableInfo.Column("zt", "TEXT", false, 0));
        _columnsUser.put("zfbuid", new android.arch.persistence.room.util.TableInfo.Column("zfbuid", "TEXT", false, 0));
        // The sets are empty because these tables declare no foreign keys and no indices. A
        // migration that added an index on disk would therefore make the comparison fail.
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysUser = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesUser = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoUser = new android.arch.persistence.room.util.TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the table's current columns, keys and indices from the database itself.
        final android.arch.persistence.room.util.TableInfo _existingUser = android.arch.persistence.room.util.TableInfo.read(_db, "User");
        // equals compares the table name, the columns, the foreign keys and the indices. For
        // example, a migration that leaves money as an INTEGER column instead of TEXT makes the
        // two sides differ, and the exception prints both descriptions side by side.
        if (! _infoUser.equals(_existingUser)) {
          // Throwing here stops the database from opening. The tables are checked one at a time,
          // so when User fails, the tables after it are never checked.
          throw new IllegalStateException("Migration didn't properly handle User(cn.com.iv.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The same check for ViewHistory: 19 columns, with goods_id as key position 1.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsViewHistory = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(19);
        _columnsViewHistory.put("goods_id", new android.arch.persistence.room.util.TableInfo.Column("goods_id", "TEXT", true, 1));
        _columnsViewHistory.put("item_iid", new android.arch.persistence.room.util.TableInfo.Column("item_iid", "TEXT", false, 0));
        _columnsViewHistory.put("open_iid", new android.arch.persistence.room.util.TableInfo.Column("open_iid", "TEXT", false, 0));
        _columnsViewHistory.put("sale_volume", new android.arch.persistence.room.util.TableInfo.Column("sale_volume", "TEXT", false, 0));
        _columnsViewHistory.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsViewHistory.put("image", new android.arch.persistence.room.util.TableInfo.Column("image", "TEXT", false, 0));
        _columnsViewHistory.put("detail_url", new android.arch.persistence.room.util.TableInfo.Column("detail_url", "TEXT", false, 0));
        // post_fee is the only non-text column in this table and must be REAL and not null.
        _columnsViewHistory.put("post_fee", new android.arch.persistence.room.util.TableInfo.Column("post_fee", "REAL", true, 0));
        _columnsViewHistory.put("reserve_price", new android.arch.persistence.room.util.TableInfo.Column("reserve_price", "TEXT", false, 0));
        _columnsViewHistory.put("promotion_price", new android.arch.persistence.room.util.TableInfo.Column("promotion_price", "TEXT", false, 0));
        _columnsViewHistory.put("real_price", new android.arch.persistence.room.util.TableInfo.Column("real_price", "TEXT", false, 0));
        _columnsViewHistory.put("shop_coupon", new android.arch.persistence.room.util.TableInfo.Column("shop_coupon", "TEXT", false, 0));
        _columnsViewHistory.put("coupon_status", new android.arch.persistence.room.util.TableInfo.Column("coupon_status", "TEXT", false, 0));
        _columnsViewHistory.put("coupon_price", new android.arch.persistence.room.util.TableInfo.Column("coupon_price", "TEXT", false, 0));
        _columnsViewHistory.put("coupon_end_time", new android.arch.persistence.room.util.TableInfo.Column("coupon_end_time", "TEXT", false, 0));
        _columnsViewHistory.put("coupon_url", new android.arch.persistence.room.util.TableInfo.Column("coupon_url", "TEXT", false, 0));
        _columnsViewHistory.put("commision", new android.arch.persistence.room.util.TableInfo.Column("commision", "TEXT", false, 0));
        _columnsViewHistory.put("reward", new android.arch.persistence.room.util.TableInfo.Column("reward", "TEXT", false, 0));
        _columnsViewHistory.put("tkrates", new android.arch.persistence.room.util.TableInfo.Column("tkrates", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysViewHistory = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesViewHistory = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoViewHistory = new android.arch.persistence.room.util.TableInfo("ViewHistory", _columnsViewHistory, _foreignKeysViewHistory, _indicesViewHistory);
        final android.arch.persistence.room.util.TableInfo _existingViewHistory = android.arch.persistence.room.util.TableInfo.read(_db, "ViewHistory");
        if (! _infoViewHistory.equals(_existingViewHistory)) {
          throw new IllegalStateException("Migration didn't properly handle ViewHistory(cn.com.iv.model.ViewHistory).\n"
                  + " Expected:\n" + _infoViewHistory + "\n"
                  + " Found:\n" + _existingViewHistory);
        }
        // The SettingItem check. item_type has key position 0 and name has position 1, matching
        // PRIMARY KEY(`name`).
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSettingItem = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(12);
        _columnsSettingItem.put("item_type", new android.arch.persistence.room.util.TableInfo.Column("item_type", "TEXT", false, 0));
        _columnsSettingItem.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 1));
        _columnsSettingItem.put("desc", new android.arch.persistence.room.util.TableInfo.Column("desc", "TEXT", false, 0));
        _columnsSettingItem.put("image", new android.arch.persistence.room.util.TableInfo.Column("image", "TEXT", false, 0));
        _columnsSettingItem.put("icon", new android.arch.persistence.room.util.TableInfo.Column("icon", "TEXT", false, 0));
        _columnsSettingItem.put("action", new android.arch.persistence.room.util.TableInfo.Column("action", "TEXT", false, 0));
        _columnsSettingItem.put("is_wap", new android.arch.persistence.room.util.TableInfo.Column("is_wap", "TEXT", false, 0));
        _columnsSettingItem.put("is_login", new android.arch.persistence.room.util.TableInfo.Column("is_login", "TEXT", false, 0));
        _columnsSettingItem.put("scheme", new android.arch.persistence.room.util.TableInfo.Column("scheme", "TEXT", false, 0));
        _columnsSettingItem.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", false, 0));
        _columnsSettingItem.put("location", new android.arch.persistence.room.util.TableInfo.Column("location", "TEXT", false, 0));
        _columnsSettingItem.put("catid", new android.arch.persistence.room.util.TableInfo.Column("catid", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSettingItem = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSettingItem = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoSettingItem = new android.arch.persistence.room.util.TableInfo("SettingItem", _columnsSettingItem, _foreignKeysSettingItem, _indicesSettingItem);
        final android.arch.persistence.room.util.TableInfo _existingSettingItem = android.arch.persistence.room.util.TableInfo.read(_db, "SettingItem");
        if (! _infoSettingItem.equals(_existingSettingItem)) {
          throw new IllegalStateException("Migration didn't properly handle SettingItem(cn.com.iv.model.SettingItem).\n"
                  + " Expected:\n" + _infoSettingItem + "\n"
                  + " Found:\n" + _existingSettingItem);
        }
        // The Category check, with four columns.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsCategory = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
        _columnsCategory.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsCategory.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        // sort is the only not-null column in Category besides the key.
        _columnsCategory.put("sort", new android.arch.persistence.room.util.TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsCategory.put("icon", new android.arch.persistence.room.util.TableInfo.Column("icon", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesCategory = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoCategory = new android.arch.persistence.room.util.TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final android.arch.persistence.room.util.TableInfo _existingCategory = android.arch.persistence.room.util.TableInfo.read(_db, "Category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle Category(cn.com.iv.model.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // The HotSearch check: name is the not-null key, and keyword and icon are nullable.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsHotSearch = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsHotSearch.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 1));
        _columnsHotSearch.put("keyword", new android.arch.persistence.room.util.TableInfo.Column("keyword", "TEXT", false, 0));
        _columnsHotSearch.put("icon", new android.arch.persistence.room.util.TableInfo.Column("icon", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysHotSearch = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesHotSearch = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoHotSearch = new android.arch.persistence.room.util.TableInfo("HotSearch", _columnsHotSearch, _foreignKeysHotSearch, _indicesHotSearch);
        final android.arch.persistence.room.util.TableInfo _existingHotSearch = android.arch.persistence.room.util.TableInfo.read(_db, "HotSearch");
        if (! _infoHotSearch.equals(_existingHotSearch)) {
          throw new IllegalStateException("Migration didn't properly handle HotSearch(cn.com.iv.model.HotSearch).\n"
                  + " Expected:\n" + _infoHotSearch + "\n"
                  + " Found:\n" + _existingHotSearch);
        }
        // HotKey and SearchHistory each have one column, so their expected descriptions differ
        // only in the table name.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsHotKey = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(1);
        _columnsHotKey.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 1));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysHotKey = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesHotKey = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoHotKey = new android.arch.persistence.room.util.TableInfo("HotKey", _columnsHotKey, _foreignKeysHotKey, _indicesHotKey);
        final android.arch.persistence.room.util.TableInfo _existingHotKey = android.arch.persistence.room.util.TableInfo.read(_db, "HotKey");
        if (! _infoHotKey.equals(_existingHotKey)) {
          throw new IllegalStateException("Migration didn't properly handle HotKey(cn.com.iv.model.HotKey).\n"
                  + " Expected:\n" + _infoHotKey + "\n"
                  + " Found:\n" + _existingHotKey);
        }
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSearchHistory = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(1);
        _columnsSearchHistory.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 1));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSearchHistory = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoSearchHistory = new android.arch.persistence.room.util.TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final android.arch.persistence.room.util.TableInfo _existingSearchHistory = android.arch.persistence.room.util.TableInfo.read(_db, "SearchHistory");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle SearchHistory(cn.com.iv.model.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // The WithdrawConfig check, with a two-column key.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsWithdrawConfig = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        // Key positions follow the PRIMARY KEY(`type`, `money`) clause, not the order the columns
        // are declared in: type is 1 and money is 2. Swapping the positions makes the expected
        // description differ from what SQLite reports for the live table.
        _columnsWithdrawConfig.put("money", new android.arch.persistence.room.util.TableInfo.Column("money", "INTEGER", true, 2));
        // Nullable INTEGER, matching `realMoney` INTEGER without NOT NULL in createAllTables.
        _columnsWithdrawConfig.put("realMoney", new android.arch.persistence.room.util.TableInfo.Column("realMoney", "INTEGER", false, 0));
        _columnsWithdrawConfig.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "INTEGER", true, 1));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysWithdrawConfig = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesWithdrawConfig = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoWithdrawConfig = new android.arch.persistence.room.util.TableInfo("WithdrawConfig", _columnsWithdrawConfig, _foreignKeysWithdrawConfig, _indicesWithdrawConfig);
        final android.arch.persistence.room.util.TableInfo _existingWithdrawConfig = android.arch.persistence.room.util.TableInfo.read(_db, "WithdrawConfig");
        if (! _infoWithdrawConfig.equals(_existingWithdrawConfig)) {
          throw new IllegalStateException("Migration didn't properly handle WithdrawConfig(cn.com.iv.model.WithdrawConfig).\n"
                  + " Expected:\n" + _infoWithdrawConfig + "\n"
                  + " Found:\n" + _existingWithdrawConfig);
        }
        // The Config check: 13 columns, with taobaoke_pid as the key and nine not-null INTEGER
        // columns.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsConfig = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(13);
        _columnsConfig.put("taobaoke_pid", new android.arch.persistence.room.util.TableInfo.Column("taobaoke_pid", "TEXT", true, 1));
        _columnsConfig.put("server_url", new android.arch.persistence.room.util.TableInfo.Column("server_url", "TEXT", false, 0));
        _columnsConfig.put("share_url", new android.arch.persistence.room.util.TableInfo.Column("share_url", "TEXT", false, 0));
        _columnsConfig.put("logo", new android.arch.persistence.room.util.TableInfo.Column("logo", "TEXT", false, 0));
        _columnsConfig.put("wechat_cash_open", new android.arch.persistence.room.util.TableInfo.Column("wechat_cash_open", "INTEGER", true, 0));
        _columnsConfig.put("alipay_cash_open", new android.arch.persistence.room.util.TableInfo.Column("alipay_cash_open", "INTEGER", true, 0));
        _columnsConfig.put("phonebill_cash_open", new android.arch.persistence.room.util.TableInfo.Column("phonebill_cash_open", "INTEGER", true, 0));
        _columnsConfig.put("share_type", new android.arch.persistence.room.util.TableInfo.Column("share_type", "INTEGER", true, 0));
        _columnsConfig.put("is_use_safe_check", new android.arch.persistence.room.util.TableInfo.Column("is_use_safe_check", "INTEGER", true, 0));
        _columnsConfig.put("is_goods_share", new android.arch.persistence.room.util.TableInfo.Column("is_goods_share", "INTEGER", true, 0));
        _columnsConfig.put("find_coupon_show", new android.arch.persistence.room.util.TableInfo.Column("find_coupon_show", "INTEGER", true, 0));
        _columnsConfig.put("coupon_information_callback", new android.arch.persistence.room.util.TableInfo.Column("coupon_information_callback", "INTEGER", true, 0));
        _columnsConfig.put("is_prompt_bind_phone", new android.arch.persistence.room.util.TableInfo.Column("is_prompt_bind_phone", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesConfig = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoConfig = new android.arch.persistence.room.util.TableInfo("Config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
        final android.arch.persistence.room.util.TableInfo _existingConfig = android.arch.persistence.room.util.TableInfo.read(_db, "Config");
        if (! _infoConfig.equals(_existingConfig)) {
          throw new IllegalStateException("Migration didn't properly handle Config(cn.com.iv.model.Config).\n"
                  + " Expected:\n" + _infoConfig + "\n"
                  + " Found:\n" + _existingConfig);
        }
        // The CopyConfig check, the last one. Its key is share_apprentice_title, and the other 11
        // columns are nullable TEXT.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsCopyConfig = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(12);
        _columnsCopyConfig.put("share_apprentice_title", new android.arch.persistence.room.util.TableInfo.Column("share_apprentice_title", "TEXT", true, 1));
        _columnsCopyConfig.put("share_apprentice_desc", new android.arch.persistence.room.util.TableInfo.Column("share_apprentice_desc", "TEXT", false, 0));
        _columnsCopyConfig.put("withdraw_top_msg", new android.arch.persistence.room.util.TableInfo.Column("withdraw_top_msg", "TEXT", false, 0));
        _columnsCopyConfig.put("wechat_withdraw_msg", new android.arch.persistence.room.util.TableInfo.Column("wechat_withdraw_msg", "TEXT", false, 0));
        _columnsCopyConfig.put("alipay_withdraw_msg", new android.arch.persistence.room.util.TableInfo.Column("alipay_withdraw_msg", "TEXT", false, 0));
        _columnsCopyConfig.put("phonebill_withdraw_msg", new android.arch.persistence.room.util.TableInfo.Column("phonebill_withdraw_msg", "TEXT", false, 0));
        _columnsCopyConfig.put("wechat_withdraw_top_msg", new android.arch.persistence.room.util.TableInfo.Column("wechat_withdraw_top_msg", "TEXT", false, 0));
        _columnsCopyConfig.put("alipay_withdraw_top_msg", new android.arch.persistence.room.util.TableInfo.Column("alipay_withdraw_top_msg", "TEXT", false, 0));
        _columnsCopyConfig.put("phonebill_withdraw_top_msg", new android.arch.persistence.room.util.TableInfo.Column("phonebill_withdraw_top_msg", "TEXT", false, 0));
        _columnsCopyConfig.put("freeze_capital_title", new android.arch.persistence.room.util.TableInfo.Column("freeze_capital_title", "TEXT", false, 0));
        _columnsCopyConfig.put("search_word", new android.arch.persistence.room.util.TableInfo.Column("search_word", "TEXT", false, 0));
        _columnsCopyConfig.put("login_top_msg", new android.arch.persistence.room.util.TableInfo.Column("login_top_msg", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysCopyConfig = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesCopyConfig = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoCopyConfig = new android.arch.persistence.room.util.TableInfo("CopyConfig", _columnsCopyConfig, _foreignKeysCopyConfig, _indicesCopyConfig);
        final android.arch.persistence.room.util.TableInfo _existingCopyConfig = android.arch.persistence.room.util.TableInfo.read(_db, "CopyConfig");
        if (! _infoCopyConfig.equals(_existingCopyConfig)) {
          throw new IllegalStateException("Migration didn't properly handle CopyConfig(cn.com.iv.model.CopyConfig).\n"
                  + " Expected:\n" + _infoCopyConfig + "\n"
                  + " Found:\n" + _existingCopyConfig);
        }
      }
    }, "37ff3b3f8d9ad9a88927e166776e0db5");
    // Passes the delegate to the SQLite layer as the open callback, together with the context and
    // file name from the Room configuration.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory chosen on the builder decides which helper class is created.
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Every table name here must exactly match a table in createAllTables. A table left out of this
   * list would not notify observers when its rows change.
   */
  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    return new android.arch.persistence.room.InvalidationTracker(this, "User","ViewHistory","SettingItem","Category","HotSearch","HotKey","SearchHistory","WithdrawConfig","Config","CopyConfig");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allows main-thread queries,
    // because the deletes and the VACUUM can take a long time.
    super.assertNotMainThread();
    // Getting the writable database opens the file first if needed, which runs the delegate's
    // callbacks above.
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten deletes run in one transaction, so either every table is emptied or, if a
      // statement throws, no table is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `ViewHistory`");
      _db.execSQL("DELETE FROM `SettingItem`");
      _db.execSQL("DELETE FROM `Category`");
      _db.execSQL("DELETE FROM `HotSearch`");
      _db.execSQL("DELETE FROM `HotKey`");
      _db.execSQL("DELETE FROM `SearchHistory`");
      _db.execSQL("DELETE FROM `WithdrawConfig`");
      _db.execSQL("DELETE FROM `Config`");
      _db.execSQL("DELETE FROM `CopyConfig`");
      // Without this call, endTransaction in the finally block rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the checkpoint and VACUUM, because SQLite refuses VACUUM
      // inside an open transaction.
      super.endTransaction();
      // Forces the write-ahead log's contents into the main file. The cursor is closed at once
      // because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // A transaction can still be open further out, for example when this method runs inside a
      // caller's transaction. In that case VACUUM is skipped and the file keeps its current size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: every call after the first returns the same UserDao without
   * taking the lock.
   */
  @Override
  public UserDao getUserDao() {
    // This unlocked read is the fast path. The field is volatile, so a non-null value here is a
    // fully built DAO.
    if (userDao != null) {
      return userDao;
    } else {
      // Locks on the database itself, the same monitor every other getter uses. Threads that
      // request different DAOs at the same moment therefore wait for each other briefly, but each
      // DAO is still built only once.
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and entering the monitor.
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        // Returned inside the synchronized block, so the caller gets the instance this block
        // assigned or found.
        return userDao;
      }
    }
  }

  /**
   * The same double-checked creation as getUserDao, for the settings DAO.
   */
  @Override
  public SettingItemDao getSettingItemDao() {
    if (settingItemDao != null) {
      return settingItemDao;
    } else {
      synchronized(this) {
        if(settingItemDao == null) {
          settingItemDao = new SettingItemDaoImpl(this);
        }
        return settingItemDao;
      }
    }
  }

  /**
   * Returns one shared ViewHistoryDaoImpl, created on the first call with the same lock and
   * re-check as the other getters.
   */
  @Override
  public ViewHistoryDao getViewHistoryDao() {
    // This field holds the ViewHistoryDaoImpl instance returned by getViewHistoryDao.
    if (viewHistoryDao != null) {
      return viewHistoryDao;
    } else {
      synchronized(this) {
        if(viewHistoryDao == null) {
          viewHistoryDao = new ViewHistoryDaoImpl(this);
        }
        return viewHistoryDao;
      }
    }
  }

  /**
   * The same lazy creation, for the category DAO. The cached instance lives as long as this
   * database object.
   */
  @Override
  public CategoryDao getCategoryDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new CategoryDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  /**
   * The same pattern, for the search DAO.
   */
  @Override
  public SearchDao getSearchDao() {
    if (searchDao != null) {
      return searchDao;
    } else {
      synchronized(this) {
        if(searchDao == null) {
          searchDao = new SearchDaoImpl(this);
        }
        return searchDao;
      }
    }
  }

  /**
   * Follows the same fast path, lock and re-check as getUserDao.
   */
  @Override
  public WithdrawConfigDao getWithdrawConfigDao() {
    // This field holds the WithdrawConfigDaoImpl returned by getWithdrawConfigDao.
    if (withdrawConfigDao != null) {
      return withdrawConfigDao;
    } else {
      synchronized(this) {
        if(withdrawConfigDao == null) {
          withdrawConfigDao = new WithdrawConfigDaoImpl(this);
        }
        return withdrawConfigDao;
      }
    }
  }

  /**
   * The last getter, with the same locking. After a concurrent first call, both threads receive
   * the single CopyConfigDaoImpl built inside the lock.
   */
  @Override
  public CopyConfigDao getCopyConfigDao() {
    if (copyConfigDao != null) {
      return copyConfigDao;
    } else {
      synchronized(this) {
        if(copyConfigDao == null) {
          // Built with this database as its argument, like every DAO here.
          copyConfigDao = new CopyConfigDaoImpl(this);
        }
        return copyConfigDao;
      }
    }
  }
}
