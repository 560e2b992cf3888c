// Stands in for the optional calls module's call-history DAO (the module is not available here):
// a `calls` table in the SDK's message database, with an insert adapter and a delete-by-id
// statement.
package storage;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import entries.CallEntry;

public final class ShowCallHolder {
   public final RoomDatabase database;
   public final CallInsertionAdapter insertionAdapter;
   public final SharedSQLiteStatement keyStatement;

   public ShowCallHolder(RoomDatabase database) {
      this.database = database;
      // This stub creates the `calls` table itself when constructed, whereas Room-generated DAOs
      // run no schema SQL and leave table creation to the database's open-helper callback.
      database.getOpenHelper().getWritableDatabase().execSQL(
            "CREATE TABLE IF NOT EXISTS `calls` (`call_id` TEXT NOT NULL, `chat_id` TEXT, `data` TEXT, PRIMARY KEY(`call_id`))");
      this.insertionAdapter = new CallInsertionAdapter(database);
      this.keyStatement = new SharedSQLiteStatement(database) {
         @Override
         protected String createQuery() {
            return "DELETE FROM calls WHERE call_id = ?";
         }
      };
   }

   /** Replaces the stored call with this id by the entry, in one transaction. */
   public static Object updateEntry(ShowCallHolder holder, String callId, CallEntry entry, kotlin.coroutines.Continuation<?> continuation) {
      // This stub ignores the continuation and runs synchronously on the calling thread, unlike
      // Room's suspend DAO methods, which run their work through coroutines.
      holder.database.beginTransaction();
      try {
         SupportSQLiteStatement statement = holder.keyStatement.acquire();
         try {
            statement.bindString(1, callId);
            statement.executeUpdateDelete();
         } finally {
            holder.keyStatement.release(statement);
         }
         holder.insertionAdapter.insert(entry);
         holder.database.setTransactionSuccessful();
      } finally {
         holder.database.endTransaction();
      }
      return kotlin.Unit.INSTANCE;
   }

   public static final class CallInsertionAdapter extends EntityInsertionAdapter<Object> {
      CallInsertionAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      protected String createQuery() {
         return "INSERT OR REPLACE INTO `calls` (`call_id`,`chat_id`,`data`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entry) {
         CallEntry call = (CallEntry) entry;
         statement.bindString(1, call.callId);
         String[] rest = {call.chatId, call.data};
         for (int i = 0; i < rest.length; i++) {
            if (rest[i] == null) {
               statement.bindNull(i + 2);
            } else {
               statement.bindString(i + 2, rest[i]);
            }
         }
      }
   }
}
