/*
 * Backs the Room database for news with three tables: articles, whose source and category fields
 * are flattened into prefixed columns, then sources and categories. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the schema at version 10, and
 * passes it to the configured SQLite open helper factory. The invalidation tracker watches the
 * same three tables so observers learn of writes. clearAllTables empties those tables in one
 * transaction, and newsArticleDAO lazily builds the single DAO bound to this database. Room calls
 * createOpenHelper and createInvalidationTracker itself while initializing; the other methods are
 * for callers.
 */
package com.zenratia.news.twatu.data.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class NewsArticleDatabase_Impl extends NewsArticleDatabase {
  /**
   * Cached DAO; volatile so that the unsynchronized first read in newsArticleDAO sees a fully
   * built instance published by another thread.
   */
  private volatile NewsArticleDAO _newsArticleDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares version 10 with the version stored in the file to decide whether migration is
    // needed. The first hash string passed at the end of this constructor must match the row that
    // createAllTables writes to room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Source and category are stored inline as source_* and category_* columns, not as
        // references to the other two tables. Each article row therefore keeps its own copy of
        // those values, and no foreign keys link the tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_article_table` (`id` INTEGER NOT NULL, `title` TEXT, `publishedDate` INTEGER, `description` TEXT, `clickURL` TEXT, `thumbnailImageURL` TEXT, `source_id` INTEGER, `source_feedURL` TEXT, `source_faviconURL` TEXT, `source_countryCode` TEXT, `source_sourceName` TEXT, `category_id` INTEGER, `category_categoryName` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_source_table` (`id` INTEGER NOT NULL, `feedURL` TEXT, `faviconURL` TEXT, `countryCode` TEXT, `sourceName` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_category_table` (`id` INTEGER NOT NULL, `categoryName` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 holds the identity hash; it must equal the first hash given to
        // RoomOpenHelper below, or opening treats the file as a different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91411bbb1b889cf659ad535190dddb4a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when a destructive migration wipes the schema. Only the three data tables are
        // dropped, and every registered callback is then told of the data loss.
        _db.execSQL("DROP TABLE IF EXISTS `news_article_table`");
        _db.execSQL("DROP TABLE IF EXISTS `news_source_table`");
        _db.execSQL("DROP TABLE IF EXISTS `news_category_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a fresh file, so registered callbacks can seed data into
        // tables that already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so an onOpen
        // callback can already query and have observers notified of its writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migration steps alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table, reads the real one with TableInfo.read and
        // compares the two, in the order article, source, category. Each Column takes name,
        // affinity, not-null flag, primary key position and default. Only id is NOT NULL with
        // position 1; every other column is nullable with position 0, matching createAllTables.
        final HashMap<String, TableInfo.Column> _columnsNewsArticleTable = new HashMap<String, TableInfo.Column>(13);
        _columnsNewsArticleTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("publishedDate", new TableInfo.Column("publishedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("clickURL", new TableInfo.Column("clickURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("thumbnailImageURL", new TableInfo.Column("thumbnailImageURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("source_id", new TableInfo.Column("source_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("source_feedURL", new TableInfo.Column("source_feedURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("source_faviconURL", new TableInfo.Column("source_faviconURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("source_countryCode", new TableInfo.Column("source_countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("source_sourceName", new TableInfo.Column("source_sourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsArticleTable.put("category_categoryName", new TableInfo.Column("category_categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsArticleTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsArticleTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsArticleTable = new TableInfo("news_article_table", _columnsNewsArticleTable, _foreignKeysNewsArticleTable, _indicesNewsArticleTable);
        final TableInfo _existingNewsArticleTable = TableInfo.read(_db, "news_article_table");
        // A mismatch stops validation at this table and returns a failed result whose message
        // shows the expected and found descriptions, so the database is not opened.
        if (! _infoNewsArticleTable.equals(_existingNewsArticleTable)) {
          return new RoomOpenHelper.ValidationResult(false, "news_article_table(com.zenratia.news.twatu.data.model.NewsArticle).\n"
                  + " Expected:\n" + _infoNewsArticleTable + "\n"
                  + " Found:\n" + _existingNewsArticleTable);
        }
        final HashMap<String, TableInfo.Column> _columnsNewsSourceTable = new HashMap<String, TableInfo.Column>(5);
        _columnsNewsSourceTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsSourceTable.put("feedURL", new TableInfo.Column("feedURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsSourceTable.put("faviconURL", new TableInfo.Column("faviconURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsSourceTable.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsSourceTable.put("sourceName", new TableInfo.Column("sourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsSourceTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsSourceTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsSourceTable = new TableInfo("news_source_table", _columnsNewsSourceTable, _foreignKeysNewsSourceTable, _indicesNewsSourceTable);
        final TableInfo _existingNewsSourceTable = TableInfo.read(_db, "news_source_table");
        if (! _infoNewsSourceTable.equals(_existingNewsSourceTable)) {
          return new RoomOpenHelper.ValidationResult(false, "news_source_table(com.zenratia.news.twatu.data.model.NewsSource).\n"
                  + " Expected:\n" + _infoNewsSourceTable + "\n"
                  + " Found:\n" + _existingNewsSourceTable);
        }
        final HashMap<String, TableInfo.Column> _columnsNewsCategoryTable = new HashMap<String, TableInfo.Column>(2);
        _columnsNewsCategoryTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsCategoryTable.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsCategoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsCategoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsCategoryTable = new TableInfo("news_category_table", _columnsNewsCategoryTable, _foreignKeysNewsCategoryTable, _indicesNewsCategoryTable);
        final TableInfo _existingNewsCategoryTable = TableInfo.read(_db, "news_category_table");
        if (! _infoNewsCategoryTable.equals(_existingNewsCategoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "news_category_table(com.zenratia.news.twatu.data.model.NewsCategory).\n"
                  + " Expected:\n" + _infoNewsCategoryTable + "\n"
                  + " Found:\n" + _existingNewsCategoryTable);
        }
        // Reaching this line means all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "91411bbb1b889cf659ad535190dddb4a", "5b8afc54295fbdf4c810d2152fce7960");
    // The file name and context come from the Room configuration, and the factory there picks the
    // concrete SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only the three named
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_article_table","news_source_table","news_category_table");
  }

  @Override
  public void clearAllTables() {
    // Blocking deletes are refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `news_article_table`");
      _db.execSQL("DELETE FROM `news_source_table`");
      _db.execSQL("DELETE FROM `news_category_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a DELETE throws. A full WAL checkpoint flushes the log into the main file,
      // and VACUUM then shrinks it. VACUUM is skipped while an outer transaction is still open,
      // because SQLite does not allow VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NewsArticleDAO newsArticleDAO() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock stops two threads from each building one.
    if (_newsArticleDAO != null) {
      return _newsArticleDAO;
    } else {
      synchronized(this) {
        if(_newsArticleDAO == null) {
          _newsArticleDAO = new NewsArticleDAO_Impl(this);
        }
        return _newsArticleDAO;
      }
    }
  }
}
