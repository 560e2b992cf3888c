/*
 * Supplies the concrete Room database: it creates or drops the two tables, connects Room's
 * invalidation tracking to them and empties them. Room calls createOpenHelper when the database is
 * first opened. The delegate's callbacks then run in Room's order: the tables are created on a
 * fresh file, and onOpen runs on every open.
 */
package app.message.query;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The tables of ChatDatabase, as Room opens them.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
   /**
    * The composite primary key (chat_id, message_uid) is what ChatHolder's INSERT OR REPLACE
    * matches on, so the same uid can appear once in each chat.
    */
   static final String CREATE_MESSAGES = "CREATE TABLE IF NOT EXISTS `messages` (`acknowledgement_key` TEXT, "
         + "`conversation_id` TEXT, `chat_id` TEXT NOT NULL, `r_chat_id` TEXT, `sequence_id` INTEGER, `message_type` TEXT, "
         + "`status` INTEGER, `message_id` TEXT NOT NULL, `message_uid` TEXT NOT NULL, `message` TEXT, `formatted_message` TEXT, "
         + "`markdowns` TEXT, `sender` TEXT, `display_name` TEXT, `attachment` TEXT, `meta` TEXT, `responded_message` TEXT, "
         + "`is_bot` INTEGER NOT NULL, `read_status` INTEGER, `is_typing` INTEGER, `is_edited` INTEGER, `is_deleted` INTEGER, "
         + "`reply_to` TEXT, `time_difference_content` TEXT, `is_right_aligned` INTEGER NOT NULL, `extras` TEXT, "
         + "`server_time` INTEGER NOT NULL, `client_time` INTEGER NOT NULL, `previous_message_time` INTEGER NOT NULL, "
         + "`edited_time` INTEGER NOT NULL, `deleted_time` INTEGER NOT NULL, `formatted_client_time` TEXT, "
         + "PRIMARY KEY(`chat_id`, `message_uid`))";
   /**
    * One form per brand_status_type, the table's primary key.
    */
   static final String CREATE_FORMS = "CREATE TABLE IF NOT EXISTS `forms` (`brand_status_type` TEXT NOT NULL, "
         + "`display_name` TEXT, `fields_pre_fill_type` TEXT, `form_type` TEXT, `messages` TEXT, `title` TEXT, "
         + "PRIMARY KEY(`brand_status_type`))";

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // The delegate reports schema version 1, and the same identity string is given as both the
      // current and the legacy hash.
      RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         protected void createAllTables(SupportSQLiteDatabase db) {
            // IF NOT EXISTS in both statements means running creation again over existing tables
            // leaves them and their rows untouched.
            db.execSQL(CREATE_MESSAGES);
            db.execSQL(CREATE_FORMS);
         }

         @Override
         protected void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `messages`");
            db.execSQL("DROP TABLE IF EXISTS `forms`");
         }

         @Override
         protected void onCreate(SupportSQLiteDatabase db) {
            if (mCallbacks != null) {
               for (Callback each : mCallbacks) {
                  each.onCreate(db);
               }
            }
         }

         @Override
         protected void onOpen(SupportSQLiteDatabase db) {
            // mDatabase is set first, so the invalidation tracker and every registered callback
            // work against this opened database.
            mDatabase = db;
            internalInitInvalidationTracker(db);
            if (mCallbacks != null) {
               for (Callback each : mCallbacks) {
                  each.onOpen(db);
               }
            }
         }

         @Override
         protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "siq_messages_1", "siq_messages_1");
      return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(callback)
            .build());
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Both tables are tracked, so a write to either one notifies observers registered on it.
      return new InvalidationTracker(this, "messages", "forms");
   }

   @Override
   public void clearAllTables() {
      SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
      try {
         // Both deletes share one transaction: if either throws, endTransaction in finally runs
         // without setTransactionSuccessful and both tables keep their rows.
         beginTransaction();
         db.execSQL("DELETE FROM `messages`");
         db.execSQL("DELETE FROM `forms`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
      }
   }
}
