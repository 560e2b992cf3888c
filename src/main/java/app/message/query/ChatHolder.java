/*
 * Maps MessageEntity rows to and from the messages table and runs the table's keyed reads, deletes
 * and free-form updates. Writes go through insertMessage, deleteMessages or update, and
 * insertMessage and update wrap their work in a database transaction. Reads acquire a pooled
 * RoomSQLiteQuery and hand it to MessageQuery or FirstMessageQuery, except getMessageUids, which
 * walks its own cursor. ChatActions combines these calls into larger transaction bodies.
 */
package app.message.query;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

/**
 * Reads and writes the messages table of ChatDatabase. Call it off the main thread.
 */
public final class ChatHolder {
   public final RoomDatabase db;
   /** Deletes every message of the chat id bound to it. */
   public final SharedSQLiteStatement keyStatement;
   public final EntityInsertionAdapter<MessageEntity> insertionAdapter;

   public ChatHolder(RoomDatabase db) {
      this.db = db;
      this.keyStatement = new SharedSQLiteStatement(db) {
         @Override
         protected String createQuery() {
            return "DELETE FROM messages WHERE chat_id = ?";
         }
      };
      // The conflict rule is OR REPLACE on the (chat_id, message_uid) primary key: storing uid u
      // in chat c twice leaves one row, the later one.
      this.insertionAdapter = new EntityInsertionAdapter<MessageEntity>(db) {
         @Override
         protected String createQuery() {
            // The 32 column names and 32 placeholders must stay in the same order as the bind
            // indices below, so adding a column means changing all three together.
            return "INSERT OR REPLACE INTO `messages` (`acknowledgement_key`,`conversation_id`,`chat_id`,`r_chat_id`,"
                  + "`sequence_id`,`message_type`,`status`,`message_id`,`message_uid`,`message`,`formatted_message`,"
                  + "`markdowns`,`sender`,`display_name`,`attachment`,`meta`,`responded_message`,`is_bot`,`read_status`,"
                  + "`is_typing`,`is_edited`,`is_deleted`,`reply_to`,`time_difference_content`,`is_right_aligned`,`extras`,"
                  + "`server_time`,`client_time`,`previous_message_time`,`edited_time`,`deleted_time`,`formatted_client_time`) "
                  + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, MessageEntity entity) {
            bindText(statement, 1, entity.getAcknowledgementKey());
            bindText(statement, 2, entity.getConversationId());
            bindText(statement, 3, entity.getChatId());
            bindText(statement, 4, entity.getRChatId());
            bindLong(statement, 5, entity.getSequenceId());
            bindText(statement, 6, entity.getMessageType());
            // Status is a boxed number widened to long, and null stays SQL NULL rather than 0.
            bindLong(statement, 7, entity.getStatus() == null ? null : entity.getStatus().longValue());
            bindText(statement, 8, entity.getMessageId());
            bindText(statement, 9, entity.getMessageUid());
            bindText(statement, 10, entity.getMessage());
            bindText(statement, 11, entity.getFormattedMessage());
            bindText(statement, 12, entity.getMarkdowns());
            bindText(statement, 13, entity.getSender());
            bindText(statement, 14, entity.getDisplayName());
            bindText(statement, 15, entity.getAttachment());
            bindText(statement, 16, entity.getMeta());
            bindText(statement, 17, entity.getRespondedMessage());
            // isBot and isRightAligned are primitive booleans stored directly as 1 or 0, while the
            // nullable flags go through bindFlag so that null stays NULL.
            statement.bindLong(18, entity.isBot() ? 1L : 0L);
            bindFlag(statement, 19, entity.getReadStatus());
            bindFlag(statement, 20, entity.isTyping());
            bindFlag(statement, 21, entity.isEdited());
            bindFlag(statement, 22, entity.isDeleted());
            bindText(statement, 23, entity.getReplyTo());
            bindText(statement, 24, entity.getTimeDifferenceContent());
            statement.bindLong(25, entity.isRightAligned() ? 1L : 0L);
            bindText(statement, 26, entity.getExtras());
            // The six time columns come from a nested Time object that is read without a null
            // check, so every stored entity needs one.
            MessageEntity.Time time = entity.getTime();
            statement.bindLong(27, time.getServerTime());
            statement.bindLong(28, time.getClientTime());
            statement.bindLong(29, time.getPreviousMessageTime());
            statement.bindLong(30, time.getEditedTime());
            statement.bindLong(31, time.getDeletedTime());
            bindText(statement, 32, time.getFormattedClientTime());
         }
      };
   }

   /**
    * The branch exists because bindString takes only non-null text, so null is bound as NULL
    * instead.
    */
   static void bindText(SupportSQLiteStatement statement, int index, String value) {
      if (value == null) {
         statement.bindNull(index);
      } else {
         statement.bindString(index, value);
      }
   }

   private static void bindLong(SupportSQLiteStatement statement, int index, Long value) {
      if (value == null) {
         statement.bindNull(index);
      } else {
         statement.bindLong(index, value);
      }
   }

   private static void bindFlag(SupportSQLiteStatement statement, int index, Boolean value) {
      // Three states: true binds 1, false binds 0 and null binds NULL, so an unknown value stays
      // distinct from false.
      bindLong(statement, index, value == null ? null : (value ? 1L : 0L));
   }

   /** Stores the message, replacing the row with the same chat id and message uid. */
   public void insertMessage(MessageEntity entity) {
      // Each insert runs in its own transaction; when called inside an outer transaction, as
      // ChatActions does, it nests within that one.
      db.beginTransaction();
      try {
         insertionAdapter.insert(entity);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }
   }

   /** The message with this uid in the chat, or null. */
   public MessageEntity getMessage(String chatId, String messageUid) {
      // At most one row can match, since chat_id and message_uid form the primary key.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE chat_id = ? AND message_uid = ?", 2);
      query.bindString(1, chatId);
      query.bindString(2, messageUid);
      return (MessageEntity) new MessageQuery(this, query).call();
   }

   /** The chat's latest message by client time, or null when it has none. */
   public MessageEntity getLastMessage(String chatId) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE chat_id = ? ORDER BY client_time DESC LIMIT 1", 1);
      query.bindString(1, chatId);
      return (MessageEntity) new MessageQuery(this, query).call();
   }

   /** The chat's earliest message by server time, or null when it has none. */
   public MessageEntity getFirstMessage(String chatId) {
      // This orders by server_time while getLastMessage orders by client_time, so the two ends of
      // a chat can be judged by different clocks.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE chat_id = ? ORDER BY server_time ASC LIMIT 1", 1);
      query.bindString(1, chatId);
      return (MessageEntity) new FirstMessageQuery(this, query).call();
   }

   /** Deletes every message of the chat. */
   public void deleteMessages(String chatId) {
      new DatabaseTask(this, chatId, 0).call();
   }

   /** The uids of the chat's messages, oldest first. */
   public java.util.List<String> getMessageUids(String chatId) {
      // server_time sorts first and client_time only breaks ties; for example, rows with (server,
      // client) of (5, 9) and (5, 2) come back second row first.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT message_uid FROM messages WHERE chat_id = ? ORDER BY server_time ASC, client_time ASC", 1);
      query.bindString(1, chatId);
      java.util.List<String> uids = new java.util.ArrayList<>();
      android.database.Cursor cursor = DBUtil.query(db, query, false);
      try {
         while (cursor.moveToNext()) {
            uids.add(cursor.getString(0));
         }
      } finally {
         // The cursor is closed and the pooled query released even when reading throws.
         cursor.close();
         query.release();
      }
      return uids;
   }

   /** The message with this id (or uid) in the chat, or null. */
   public MessageEntity getMessageById(String chatId, String messageId) {
      // The same value fills both the id slot and the uid slot.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE chat_id = ? AND (message_id = ? OR message_uid = ?)", 3);
      query.bindString(1, chatId);
      query.bindString(2, messageId);
      query.bindString(3, messageId);
      return (MessageEntity) new MessageQuery(this, query).call();
   }

   /** Runs one UPDATE with its values bound in order; returns the rows changed. */
   public int update(String sql, Object... args) {
      db.beginTransaction();
      try {
         SupportSQLiteStatement statement = db.compileStatement(sql);
         try {
         for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
               statement.bindNull(i + 1);
            } else if (arg instanceof Number) {
               statement.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
               statement.bindLong(i + 1, (Boolean) arg ? 1L : 0L);
            } else {
               statement.bindString(i + 1, arg.toString());
            }
         }
         // If executing throws, setTransactionSuccessful is skipped and endTransaction rolls the
         // change back.
         int changed = statement.executeUpdateDelete();
         db.setTransactionSuccessful();
         return changed;
         } finally {
            // The statement is closed before endTransaction, and a failure to close is swallowed
            // so it cannot replace the update's own result or exception.
            try {
               statement.close();
            } catch (Exception ignored) {
            }
         }
      } finally {
         db.endTransaction();
      }
   }
}
