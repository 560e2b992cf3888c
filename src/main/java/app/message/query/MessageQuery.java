/*
 * Runs a prepared Room query against the database held by a ChatHolder and turns the first row of
 * the result into a MessageEntity, or returns null when the result has no rows. The constructor
 * only stores the holder and the query. call() opens a cursor, finds every column's index by name,
 * reads the first row's values into the entity and its nested Time, then closes the cursor and
 * releases the query in a finally block. Because call() releases the query when it ends, each
 * query is used for a single execution.
 */
package app.message.query;

import android.database.Cursor;

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, so call() is declared to return Object; callers get a
 * MessageEntity or null and must cast it themselves.
 */
public final class MessageQuery implements Callable {

    /**
     * Only its db field is used: it is the database that call() passes to DBUtil.query.
     */
    public final ChatHolder database;
    /**
     * The bound statement to run; call() releases it in its finally block whether the read
     * succeeds or throws.
     */
    public final RoomSQLiteQuery query;

    public MessageQuery(ChatHolder database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        MessageEntity messageEntity;
        // Passing false for maybeCopy makes DBUtil return the cursor as is instead of copying its
        // rows into memory first.
        Cursor autoCloseable = DBUtil.query(database.db, query, false);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column,
            // so the query must select every one of these names; the finally block still closes
            // the cursor and releases the query in that case.
            int acknowledgementKeyIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "acknowledgement_key");
            int conversationIdIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "conversation_id");
            int chatIdIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "chat_id");
            int rChatIdIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "r_chat_id");
            int sequenceIdIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "sequence_id");
            int messageTypeIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "message_type");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "status");
            int messageIdIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "message_id");
            int messageUidIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "message_uid");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "message");
            int formattedMessageIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "formatted_message");
            int markdownsIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "markdowns");
            int senderIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "sender");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "display_name");
            int attachmentIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "attachment");
            int metaIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "meta");
            int respondedMessageIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "responded_message");
            int isBotIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "is_bot");
            int readStatusIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "read_status");
            int isTypingIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "is_typing");
            int isEditedIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "is_edited");
            int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "is_deleted");
            int replyToIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "reply_to");
            int timeDifferenceContentIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "time_difference_content");
            int isRightAlignedIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "is_right_aligned");
            int extrasIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "extras");
            int serverTimeIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "server_time");
            int clientTimeIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "client_time");
            int previousMessageTimeIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "previous_message_time");
            int editedTimeIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "edited_time");
            int deletedTimeIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "deleted_time");
            int formattedClientTimeIndex = CursorUtil.getColumnIndexOrThrow(autoCloseable, "formatted_client_time");
            // Stays null when the cursor has no rows, which becomes the return value.
            MessageEntity entity = null;
            String formattedClientTime = null;
            // Only the first row is read; any further rows the query returns are ignored.
            if (autoCloseable.moveToFirst()) {
                String formattedTimeValue;
                // Nullable text columns are guarded with isNull so that an SQL NULL becomes a Java
                // null.
                String acknowledgementKey = autoCloseable.isNull(acknowledgementKeyIndex) ? null : autoCloseable.getString(acknowledgementKeyIndex);
                String conversationId = autoCloseable.isNull(conversationIdIndex) ? null : autoCloseable.getString(conversationIdIndex);
                // chat_id, message_id and message_uid are read with no isNull guard, unlike the
                // nullable columns around them.
                String chatId = autoCloseable.getString(chatIdIndex);
                String rChatId = autoCloseable.isNull(rChatIdIndex) ? null : autoCloseable.getString(rChatIdIndex);
                // Boxed Long and Integer keep SQL NULL distinct from a stored 0.
                Long sequenceId = autoCloseable.isNull(sequenceIdIndex) ? null : autoCloseable.getLong(sequenceIdIndex);
                String messageType = autoCloseable.isNull(messageTypeIndex) ? null : autoCloseable.getString(messageTypeIndex);
                Integer status = autoCloseable.isNull(statusIndex) ? null : autoCloseable.getInt(statusIndex);
                String messageId = autoCloseable.getString(messageIdIndex);
                String messageUid = autoCloseable.getString(messageUidIndex);
                String message = autoCloseable.isNull(messageIndex) ? null : autoCloseable.getString(messageIndex);
                String formattedMessage = autoCloseable.isNull(formattedMessageIndex) ? null : autoCloseable.getString(formattedMessageIndex);
                String markdowns = autoCloseable.isNull(markdownsIndex) ? null : autoCloseable.getString(markdownsIndex);
                String sender = autoCloseable.isNull(senderIndex) ? null : autoCloseable.getString(senderIndex);
                String displayName = autoCloseable.isNull(displayNameIndex) ? null : autoCloseable.getString(displayNameIndex);
                String attachment = autoCloseable.isNull(attachmentIndex) ? null : autoCloseable.getString(attachmentIndex);
                String meta = autoCloseable.isNull(metaIndex) ? null : autoCloseable.getString(metaIndex);
                String respondedMessage = autoCloseable.isNull(respondedMessageIndex) ? null : autoCloseable.getString(respondedMessageIndex);
                // A non-nullable flag: any nonzero stored integer gives true, 0 gives false.
                boolean isBot = autoCloseable.getInt(isBotIndex) != 0;
                // Nullable flags are read as a boxed Integer and then mapped to three states: for
                // example 1 gives true, 0 gives false and NULL gives null. flagValue is reused for
                // each of the four flag columns.
                Integer flagValue = autoCloseable.isNull(readStatusIndex) ? null : autoCloseable.getInt(readStatusIndex);
                Boolean readStatus = flagValue == null ? null : flagValue != 0;
                flagValue = autoCloseable.isNull(isTypingIndex) ? null : autoCloseable.getInt(isTypingIndex);
                Boolean isTyping = flagValue == null ? null : flagValue != 0;
                flagValue = autoCloseable.isNull(isEditedIndex) ? null : autoCloseable.getInt(isEditedIndex);
                Boolean isEdited = flagValue == null ? null : flagValue != 0;
                flagValue = autoCloseable.isNull(isDeletedIndex) ? null : autoCloseable.getInt(isDeletedIndex);
                Boolean isDeleted = flagValue == null ? null : flagValue != 0;
                String replyTo = autoCloseable.isNull(replyToIndex) ? null : autoCloseable.getString(replyToIndex);
                String timeDifferenceContent = autoCloseable.isNull(timeDifferenceContentIndex) ? null : autoCloseable.getString(timeDifferenceContentIndex);
                boolean isRightAligned = autoCloseable.getInt(isRightAlignedIndex) != 0;
                String extras = autoCloseable.isNull(extrasIndex) ? null : autoCloseable.getString(extrasIndex);
                // The five time columns are read as primitive longs with no isNull guard, unlike
                // formatted_client_time below.
                long serverTime = autoCloseable.getLong(serverTimeIndex);
                long clientTime = autoCloseable.getLong(clientTimeIndex);
                long previousMessageTime = autoCloseable.getLong(previousMessageTimeIndex);
                long editedTime = autoCloseable.getLong(editedTimeIndex);
                long deletedTime = autoCloseable.getLong(deletedTimeIndex);
                // formattedClientTime keeps the null it was given before the row was read unless
                // the column holds a value.
                if (!autoCloseable.isNull(formattedClientTimeIndex)) {
                    formattedTimeValue = autoCloseable.getString(formattedClientTimeIndex);
                    formattedClientTime = formattedTimeValue;
                }
                // Arguments are positional and must follow MessageEntity's constructor order; the
                // six time values are grouped into the nested Time object passed last.
                entity = new MessageEntity(acknowledgementKey, conversationId, chatId, rChatId, sequenceId, messageType, status, messageId, messageUid, message, formattedMessage, markdowns, sender, displayName, attachment, meta, respondedMessage, isBot, readStatus, isTyping, isEdited, isDeleted, replyTo, timeDifferenceContent, isRightAligned, extras, new MessageEntity.Time(serverTime, clientTime, previousMessageTime, editedTime, deletedTime, formattedClientTime));
            }
            // Copied out inside the try so the value survives to the return after the finally
            // block runs.
            messageEntity = entity;
        }
        finally {
            // The cursor is closed before the query is released, and both steps run even when
            // reading a column fails.
            autoCloseable.close();
            query.release();
        }
        // Returns the mapped entity, or null if the query matched no row.
        return messageEntity;
    }
}
