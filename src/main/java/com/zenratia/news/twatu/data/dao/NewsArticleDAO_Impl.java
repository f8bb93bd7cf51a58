/*
 * Implements the article DAO over a RoomDatabase with one adapter or shared statement per write
 * operation, all built in the constructor and reused by later calls. Each write method first
 * asserts it is not inside a suspending transaction, then runs its statement in a transaction and
 * ends that transaction in finally, so a thrown exception rolls back instead of committing. The
 * two read methods bind their query up front and hand a Callable to the invalidation tracker,
 * which reruns it when news_article_table changes and maps each cursor row to a NewsArticle with
 * embedded source and category. Bind indices must line up with the column order written in each
 * SQL string.
 */
package com.zenratia.news.twatu.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenratia.news.twatu.data.converter.DateConverter;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.data.model.NewsCategory;
import com.zenratia.news.twatu.data.model.NewsSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class NewsArticleDAO_Impl implements NewsArticleDAO {
  /**
   * The database every adapter and statement is tied to; it supplies the transactions and the
   * invalidation tracker used below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewsArticle> __insertionAdapterOfNewsArticle;

  private final EntityDeletionOrUpdateAdapter<NewsArticle> __deletionAdapterOfNewsArticle;

  private final EntityDeletionOrUpdateAdapter<NewsArticle> __updateAdapterOfNewsArticle;

  /**
   * These two statements take no arguments, so one compiled copy is acquired and released per
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNewsArticles;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldArticlesIfNecessary;

  /**
   * Creates one adapter or shared statement per write method, each tied to the same database.
   */
  public NewsArticleDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsArticle = new EntityInsertionAdapter<NewsArticle>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders follow the column list, so bind index n fills the n-th named
        // column, and OR IGNORE carries out the interface's IGNORE conflict strategy.
        return "INSERT OR IGNORE INTO `news_article_table` (`id`,`title`,`publishedDate`,`description`,`clickURL`,`thumbnailImageURL`,`source_id`,`source_feedURL`,`source_faviconURL`,`source_countryCode`,`source_sourceName`,`category_id`,`category_categoryName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsArticle value) {
        // Statement indices start at 1, and index 1 is the article id.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is checked so that a missing value is stored as SQL NULL.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        // The date is stored through DateConverter, so a Date 1,000 ms past the epoch binds 1000
        // and a null date binds NULL.
        final Long _tmp = DateConverter.dateToTimestamp(value.getPublishedDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getClickURL() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClickURL());
        }
        if (value.getThumbnailImageURL() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnailImageURL());
        }
        // The embedded source flattens into columns 7 to 11; a null source nulls all five, which
        // the readers later turn back into a null source.
        final NewsSource _tmpSource = value.getSource();
        if (_tmpSource != null) {
          stmt.bindLong(7, _tmpSource.getId());
          if (_tmpSource.getFeedURL() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpSource.getFeedURL());
          }
          if (_tmpSource.getFaviconURL() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpSource.getFaviconURL());
          }
          if (_tmpSource.getCountryCode() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpSource.getCountryCode());
          }
          if (_tmpSource.getSourceName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpSource.getSourceName());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        // The category fills columns 12 and 13 by the same rule, with both set to NULL when it is
        // absent.
        final NewsCategory _tmpCategory = value.getCategory();
        if (_tmpCategory != null) {
          stmt.bindLong(12, _tmpCategory.getId());
          if (_tmpCategory.getCategoryName() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpCategory.getCategoryName());
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    // Deletion matches on id alone, so only the article's id field matters to delete.
    this.__deletionAdapterOfNewsArticle = new EntityDeletionOrUpdateAdapter<NewsArticle>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `news_article_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsArticle value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNewsArticle = new EntityDeletionOrUpdateAdapter<NewsArticle>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement; the fourteenth placeholder is
        // the WHERE id.
        return "UPDATE OR ABORT `news_article_table` SET `id` = ?,`title` = ?,`publishedDate` = ?,`description` = ?,`clickURL` = ?,`thumbnailImageURL` = ?,`source_id` = ?,`source_feedURL` = ?,`source_faviconURL` = ?,`source_countryCode` = ?,`source_sourceName` = ?,`category_id` = ?,`category_categoryName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsArticle value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final Long _tmp = DateConverter.dateToTimestamp(value.getPublishedDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getClickURL() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClickURL());
        }
        if (value.getThumbnailImageURL() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnailImageURL());
        }
        final NewsSource _tmpSource = value.getSource();
        if (_tmpSource != null) {
          stmt.bindLong(7, _tmpSource.getId());
          if (_tmpSource.getFeedURL() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpSource.getFeedURL());
          }
          if (_tmpSource.getFaviconURL() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpSource.getFaviconURL());
          }
          if (_tmpSource.getCountryCode() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpSource.getCountryCode());
          }
          if (_tmpSource.getSourceName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpSource.getSourceName());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        final NewsCategory _tmpCategory = value.getCategory();
        if (_tmpCategory != null) {
          stmt.bindLong(12, _tmpCategory.getId());
          if (_tmpCategory.getCategoryName() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpCategory.getCategoryName());
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // Binds the WHERE id to the same value as the SET id, so the id never changes, and an id
        // not present in the table updates nothing and inserts nothing.
        stmt.bindLong(14, value.getId());
      }
    };
    // Holds the argument-free wipe statement reused by deleteAllNewsArticles.
    this.__preparedStmtOfDeleteAllNewsArticles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM news_article_table";
        return _query;
      }
    };
    // strftime with '%s' yields seconds, so the result is multiplied by 1000 to compare with
    // millisecond dates. For example, if now is 1,000,000 s the cutoff is 1,000,000 − 864,000 =
    // 136,000 s, which is 136,000,000 ms, and rows at or below that are deleted. Rows with a NULL
    // publishedDate stay, because the comparison is not true for them.
    this.__preparedStmtOfDeleteOldArticlesIfNecessary = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // publishedDate is stored in epoch milliseconds
        final String _query = "DELETE FROM news_article_table WHERE publishedDate <= (strftime('%s','now','-10 day') * 1000)";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction; only setTransactionSuccessful marks it for commit, so
   * if the insert throws, endTransaction in finally rolls it back.
   */
  @Override
  public void insert(final NewsArticle newsArticle) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsArticle.insert(newsArticle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with the article's id; when no row matches, the statement changes nothing and
   * no error is raised.
   */
  @Override
  public void delete(final NewsArticle newsArticle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNewsArticle.handle(newsArticle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row whose id matches, using the same transaction pattern as
   * insert.
   */
  @Override
  public void update(final NewsArticle newsArticle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNewsArticle.handle(newsArticle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Acquires the shared statement before the transaction and releases it in finally after the
   * transaction ends, so the statement is returned even when execution throws.
   */
  @Override
  public void deleteAllNewsArticles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNewsArticles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNewsArticles.release(_stmt);
    }
  }

  /**
   * Uses the same acquire, execute and release order as deleteAllNewsArticles, here for the
   * ten-day purge.
   */
  @Override
  public void deleteOldArticlesIfNecessary() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldArticlesIfNecessary.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldArticlesIfNecessary.release(_stmt);
    }
  }

  /**
   * Returns a LiveData whose Callable reruns whenever the tracker reports a change to
   * news_article_table; the false argument means the query does not run inside a transaction.
   */
  @Override
  public LiveData<List<NewsArticle>> getAllNewsArticles() {
    final String _sql = "SELECT * FROM news_article_table ORDER BY publishedDate DESC";
    // The query has no bind arguments, and the pooled query object lives as long as the Callable
    // and is released in its finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"news_article_table"}, false, new Callable<List<NewsArticle>>() {
      @Override
      public List<NewsArticle> call() throws Exception {
        // The false argument asks for no cursor copy, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name on each run, and a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPublishedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedDate");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfClickURL = CursorUtil.getColumnIndexOrThrow(_cursor, "clickURL");
          final int _cursorIndexOfThumbnailImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImageURL");
          // The _1 and _2 suffixes keep the source and category ids apart from the article's own
          // id column.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
          final int _cursorIndexOfFeedURL = CursorUtil.getColumnIndexOrThrow(_cursor, "source_feedURL");
          final int _cursorIndexOfFaviconURL = CursorUtil.getColumnIndexOrThrow(_cursor, "source_faviconURL");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_countryCode");
          final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "source_sourceName");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_categoryName");
          // Sized to the row count, so an empty table yields an empty list rather than null.
          final List<NewsArticle> _result = new ArrayList<NewsArticle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsSource _tmpSource;
            // A source is built unless all five source columns are NULL. A row saved with a null
            // source therefore reads back as null, while a row with any source value gets a source
            // object whose NULL text fields stay null.
            if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfFeedURL)) && (_cursor.isNull(_cursorIndexOfFaviconURL)) && (_cursor.isNull(_cursorIndexOfCountryCode)) && (_cursor.isNull(_cursorIndexOfSourceName))) == false) {
              _tmpSource = new NewsSource();
              _tmpSource.setId(_cursor.getInt(_cursorIndexOfId_1));
              _tmpSource.setFeedURL(_cursor.getString(_cursorIndexOfFeedURL));
              _tmpSource.setFaviconURL(_cursor.getString(_cursorIndexOfFaviconURL));
              _tmpSource.setCountryCode(_cursor.getString(_cursorIndexOfCountryCode));
              _tmpSource.setSourceName(_cursor.getString(_cursorIndexOfSourceName));
            } else {
              _tmpSource = null;
            }
            final NewsCategory _tmpCategory;
            // The category follows the same rule over its two columns.
            if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfCategoryName))) == false) {
              _tmpCategory = new NewsCategory();
              _tmpCategory.setId(_cursor.getInt(_cursorIndexOfId_2));
              _tmpCategory.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
            } else {
              _tmpCategory = null;
            }
            final NewsArticle _item;
            _item = new NewsArticle();
            // The article id is read as a long, while the source and category ids are read as
            // ints.
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            final Date _tmpPublishedDate;
            final Long _tmp;
            // NULL is tested first so that a missing date becomes a null Date rather than a number
            // read from the column.
            if (_cursor.isNull(_cursorIndexOfPublishedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfPublishedDate);
            }
            _tmpPublishedDate = DateConverter.fromTimestamp(_tmp);
            _item.setPublishedDate(_tmpPublishedDate);
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setClickURL(_cursor.getString(_cursorIndexOfClickURL));
            _item.setThumbnailImageURL(_cursor.getString(_cursorIndexOfThumbnailImageURL));
            _item.setSource(_tmpSource);
            _item.setCategory(_tmpCategory);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if mapping a row throws.
          _cursor.close();
        }
      }

      // Returns the pooled query once the Callable is collected, because the LiveData may rerun it
      // many times before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Performs the same mapping as getAllNewsArticles, filtered by a lowercase category name and
   * capped at 100 rows.
   */
  @Override
  public LiveData<List<NewsArticle>> getNewsArticlesByCategory(final String categoryName) {
    final String _sql = "SELECT * FROM news_article_table WHERE lower(category_categoryName) =? ORDER BY publishedDate DESC LIMIT 100";
    // The single argument is bound here once, so every rerun of the Callable filters by the same
    // name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null name binds NULL, and since lower(...) = NULL is never true, the list is then empty.
    if (categoryName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, categoryName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"news_article_table"}, false, new Callable<List<NewsArticle>>() {
      @Override
      public List<NewsArticle> call() throws Exception {
        // Rows arrive newest first, at most 100 of them, and are mapped exactly as in
        // getAllNewsArticles.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPublishedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedDate");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfClickURL = CursorUtil.getColumnIndexOrThrow(_cursor, "clickURL");
          final int _cursorIndexOfThumbnailImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImageURL");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
          final int _cursorIndexOfFeedURL = CursorUtil.getColumnIndexOrThrow(_cursor, "source_feedURL");
          final int _cursorIndexOfFaviconURL = CursorUtil.getColumnIndexOrThrow(_cursor, "source_faviconURL");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_countryCode");
          final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "source_sourceName");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_categoryName");
          final List<NewsArticle> _result = new ArrayList<NewsArticle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsSource _tmpSource;
            // Builds a source object unless all five source columns are NULL.
            if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfFeedURL)) && (_cursor.isNull(_cursorIndexOfFaviconURL)) && (_cursor.isNull(_cursorIndexOfCountryCode)) && (_cursor.isNull(_cursorIndexOfSourceName))) == false) {
              _tmpSource = new NewsSource();
              _tmpSource.setId(_cursor.getInt(_cursorIndexOfId_1));
              _tmpSource.setFeedURL(_cursor.getString(_cursorIndexOfFeedURL));
              _tmpSource.setFaviconURL(_cursor.getString(_cursorIndexOfFaviconURL));
              _tmpSource.setCountryCode(_cursor.getString(_cursorIndexOfCountryCode));
              _tmpSource.setSourceName(_cursor.getString(_cursorIndexOfSourceName));
            } else {
              _tmpSource = null;
            }
            final NewsCategory _tmpCategory;
            // Builds a category object unless both category columns are NULL.
            if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfCategoryName))) == false) {
              _tmpCategory = new NewsCategory();
              _tmpCategory.setId(_cursor.getInt(_cursorIndexOfId_2));
              _tmpCategory.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
            } else {
              _tmpCategory = null;
            }
            final NewsArticle _item;
            _item = new NewsArticle();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            final Date _tmpPublishedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfPublishedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfPublishedDate);
            }
            _tmpPublishedDate = DateConverter.fromTimestamp(_tmp);
            _item.setPublishedDate(_tmpPublishedDate);
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setClickURL(_cursor.getString(_cursorIndexOfClickURL));
            _item.setThumbnailImageURL(_cursor.getString(_cursorIndexOfThumbnailImageURL));
            _item.setSource(_tmpSource);
            _item.setCategory(_tmpCategory);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound query once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
