/*
 * Each provider call maps its URI to the one conversations table and rejects any other URI, then
 * runs on the helper that the static database() accessor hands out. Writes notify the URI, and
 * query registers its cursor on that same URI, so anything built from a cursor hears of every
 * insert, update or delete. The static fields are shared with ConversationSync, which may open the
 * database before Android creates the provider.
 */
package chat.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The SDK's content provider: serves the conversations table (SIQ_CONVERSATIONS) at
 * ChatConversationContract.conversationUri. Android creates it from the manifest before the
 * application starts, and it keeps the one database open for ConversationSync's raw queries.
 */
public final class ConversationsProvider extends ContentProvider {
   public static final String AUTHORITY = "com.simpfy.livechat.provider";
   /**
    * Used both as the SQLite table name and as the MIME subtype that getType returns.
    */
   public static final String TABLE = "SIQ_CONVERSATIONS";
   /**
    * The code the matcher returns for the conversations path; any other URI gives NO_MATCH (-1).
    */
   private static final int CONVERSATIONS = 1;

   private static Database database;
   /** The application context, set when Android creates the provider. */
   public static Context context;

   private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

   /** The open database; created on first use when the provider has not been created yet. */
   public static synchronized SQLiteDatabase database(Context context) {
      // The helper is built lazily, so code that runs before onCreate, such as ConversationSync's
      // raw queries, still gets a database. Only the application context is kept, so no activity
      // is held.
      if (database == null) {
         ConversationsProvider.context = context.getApplicationContext();
         database = new Database(ConversationsProvider.context);
      }
      return database.getWritableDatabase();
   }

   @Override
   public boolean onCreate() {
      // Both static fields are set afresh here, and later calls to database() reuse this helper.
      context = getContext().getApplicationContext();
      database = new Database(context);
      // Only the last path segment of the conversation URI is registered, so table() accepts that
      // exact path and throws for anything else before the database is touched.
      matcher.addURI(LiveChatProvider.contentUri.getAuthority(), ChatConversationContract.conversationUri.getLastPathSegment(), CONVERSATIONS);
      return true;
   }

   private String table(Uri uri) {
      if (matcher.match(uri) != CONVERSATIONS) {
         throw new IllegalArgumentException("Unknown uri " + uri);
      }
      return TABLE;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      Cursor cursor = database(getContext()).query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
      // This cursor, and any observer of the URI, learns of later changes because every write
      // below calls notifyChange on the same URI.
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
      return cursor;
   }

   @Override
   public String getType(Uri uri) {
      return "vnd.android.cursor.dir/" + table(uri);
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      // SQLiteDatabase.insert returns -1 on failure, which becomes a null URI. Otherwise the row
      // id is appended, so row 7 gives the URI plus /7.
      long id = database(getContext()).insert(table(uri), null, values);
      // Observers are notified even when the insert failed, or when an update or delete matched no
      // rows.
      getContext().getContentResolver().notifyChange(uri, null);
      return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      int count = database(getContext()).delete(table(uri), selection, selectionArgs);
      getContext().getContentResolver().notifyChange(uri, null);
      return count;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      int count = database(getContext()).update(table(uri), values, selection, selectionArgs);
      getContext().getContentResolver().notifyChange(uri, null);
      return count;
   }

   /** One table, one row per conversation, keyed locally by CONVID (the acknowledgement key). */
   static final class Database extends SQLiteOpenHelper {
      Database(Context context) {
         // This is version 1 of siq_conversations.db. Raising the version runs onUpgrade, which
         // drops every stored conversation and recreates an empty table.
         super(context, "siq_conversations.db", null, 1);
      }

      @Override
      public void onCreate(SQLiteDatabase db) {
         // UNREAD_COUNT defaults to 0 and QUEUEPOSITION to -1, the same fallbacks fromCursor uses
         // when those columns are null.
         db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, CONVID TEXT, CHATID TEXT,"
               + " VISITORID TEXT, RCHATID TEXT, VISITID TEXT, TYPE TEXT, STATUS INTEGER, QUESTION TEXT, DRAFT TEXT,"
               + " DEPTID TEXT, DEPTNAME TEXT, LMTIME INTEGER, MISSED_TIME INTEGER, LAST_INITIATED_TIME INTEGER,"
               + " END_TIME INTEGER, ATTENDER_ID TEXT, ATTENDER TEXT, ATTENDER_EMAIL TEXT, ATTENDER_IMGKEY TEXT,"
               + " IS_CALL_ENABLED_FOR_ATTENDER INTEGER, ISBOTATTENDER INTEGER, UNREAD_COUNT INTEGER DEFAULT 0,"
               + " TIMER_START_TIME INTEGER, TIMER_END_TIME INTEGER, QUEUEPOSITION INTEGER DEFAULT -1,"
               + " QUEUE_START_TIME INTEGER, QUEUE_END_TIME INTEGER, SHOW_QUEUE INTEGER DEFAULT 0,"
               + " WAITING_TIMER_START_TIME INTEGER, MEDIA TEXT, EXTRAS TEXT, TRIGGER_DATA TEXT)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         db.execSQL("DROP TABLE IF EXISTS " + TABLE);
         onCreate(db);
      }
   }
}
