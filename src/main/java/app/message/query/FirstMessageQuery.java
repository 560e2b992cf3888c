/*
 * Reads at most one chat message row through the Room database held by a ChatHolder and turns it
 * into a MessageEntity. The caller builds it with a prepared RoomSQLiteQuery and then invokes
 * call(). call() runs the query on the holder's db field and resolves every column index by name.
 * It copies the first row's values into locals and nests the five timestamps plus the formatted
 * client time in a MessageEntity.Time. It returns the entity, or null when the query yields no
 * rows, and closes the cursor and releases the statement in every case, so each instance serves a
 * single call.
 */
package app.message.query;

import android.database.Cursor;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import java.util.concurrent.Callable;

/**
 * Implements the raw Callable, so call() is typed as returning Object, and a caller has to cast
 * the result to MessageEntity, which may be null.
 */
public final class FirstMessageQuery implements Callable {
    /**
     * Supplies the db field that call() runs the query against; it is read only inside call(), not
     * in the constructor.
     */
    public final ChatHolder database;

    /**
     * Prepared statement with its arguments already bound; call() releases it at the end, so it
     * cannot be run a second time.
     */
    public final androidx.room.RoomSQLiteQuery query;

    /**
     * Stores both references without checks, so a null holder or statement only fails later, when
     * call() uses it.
     */
    public FirstMessageQuery(ChatHolder firListenDatabase, androidx.room.RoomSQLiteQuery sq) {
        this.database = firListenDatabase;
        this.query = sq;
    }

    @Override
    public final Object call() {
        // Starts as null and is assigned only when the cursor has a first row, which is how an
        // empty result turns into a null return.
        MessageEntity __messageEntity = null;
        String _tmpAcknowledgementKey;
        String cursor_conversationId;
        String cursor_chatId;
        String cursor_rChatId;
        Long _tmpSequenceId;
        String _tmpMessageType;
        Integer _tmpStatus;
        String cursor_messageId;
        String cursor_messageUid;
        String _tmpMessage;
        String _tmpFormattedMessage;
        String _tmpMarkdowns;
        String _tmpSender;
        String _tmpDisplayName;
        String _tmpAttachment;
        String _tmpMeta;
        String _tmpRespondedMessage;
        boolean _tmpIsBot;
        Boolean _tmpReadStatus;
        Boolean _tmpIsTyping;
        Boolean _tmpIsEdited;
        Boolean _tmpIsDeleted;
        String _tmpReplyTo;
        String _tmpTimeDifferenceContent;
        boolean _tmpIsRightAligned;
        String _tmpExtras;
        long cursor_serverTime;
        long cursor_clientTime;
        long cursor_previousMessageTime;
        long editedTime;
        long deletedTime;
        String _tmpFormattedClientTime;
        androidx.room.RoomSQLiteQuery _statement = this.query;
        // Opening the cursor executes the query, and everything after it sits in the try so that
        // the cursor and statement are freed even when a column lookup or a read throws.
        Cursor _cursor = DBUtil.query(this.database.db, _statement, false);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent, so the
            // query must select all 32 columns looked up here. Lookups go by name, so the column
            // order in the SELECT does not matter. The indexes are resolved once, before any row
            // is read.
            int _cursorIndexOfAcknowledgementKey = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgement_key");
            int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
            int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            int _cursorIndexOfRChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_chat_id");
            int _cursorIndexOfSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_id");
            int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "message_uid");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfFormattedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_message");
            int _cursorIndexOfMarkdowns = CursorUtil.getColumnIndexOrThrow(_cursor, "markdowns");
            int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
            int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
            int _cursorIndexOfRespondedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "responded_message");
            int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bot");
            int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
            int _cursorIndexOfIsTyping = CursorUtil.getColumnIndexOrThrow(_cursor, "is_typing");
            int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_to");
            // Despite the index name, this is the time_difference_content column and it feeds
            // _tmpTimeDifferenceContent; formatted_client_time is a separate column looked up
            // further down.
            int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_difference_content");
            int _cursorIndexOfIsRightAligned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_right_aligned");
            int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            int _cursorIndexOfClientTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_time");
            int _cursorIndexOfPreviousMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_message_time");
            int _cursorIndexOfEditedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "edited_time");
            int _cursorIndexOfDeletedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_time");
            int _cursorIndexOfFormattedClientTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_client_time");
            // Only the first row is read: extra rows are ignored, and with no rows nothing is
            // built and null is returned.
            if (_cursor.moveToFirst()) {
                _tmpAcknowledgementKey = _cursor.isNull(_cursorIndexOfAcknowledgementKey) ? null : _cursor.getString(_cursorIndexOfAcknowledgementKey);
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    cursor_conversationId = null;
                } else {
                    cursor_conversationId = _cursor.getString(_cursorIndexOfCid);
                }
                // chat_id, message_id and message_uid are read with no isNull check, unlike their
                // neighbours, and whatever getString yields goes straight into the constructor.
                cursor_chatId = _cursor.getString(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfRChatId)) {
                    cursor_rChatId = null;
                } else {
                    cursor_rChatId = _cursor.getString(_cursorIndexOfRChatId);
                }
                // Boxed as Long so that a stored NULL stays null rather than turning into 0;
                // status below is handled the same way with Integer.
                if (_cursor.isNull(_cursorIndexOfSequenceId)) {
                    _tmpSequenceId = null;
                } else {
                    _tmpSequenceId = Long.valueOf(_cursor.getLong(_cursorIndexOfSequenceId));
                }
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                    _tmpMessageType = null;
                } else {
                    _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                }
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = Integer.valueOf(_cursor.getInt(_cursorIndexOfStatus));
                }
                cursor_messageId = _cursor.getString(_cursorIndexOfMessageId);
                cursor_messageUid = _cursor.getString(_cursorIndexOfMessageUid);
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                if (_cursor.isNull(_cursorIndexOfFormattedMessage)) {
                    _tmpFormattedMessage = null;
                } else {
                    _tmpFormattedMessage = _cursor.getString(_cursorIndexOfFormattedMessage);
                }
                if (_cursor.isNull(_cursorIndexOfMarkdowns)) {
                    _tmpMarkdowns = null;
                } else {
                    _tmpMarkdowns = _cursor.getString(_cursorIndexOfMarkdowns);
                }
                if (_cursor.isNull(_cursorIndexOfSender)) {
                    _tmpSender = null;
                } else {
                    _tmpSender = _cursor.getString(_cursorIndexOfSender);
                }
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                if (_cursor.isNull(_cursorIndexOfAttachment)) {
                    _tmpAttachment = null;
                } else {
                    _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
                }
                if (_cursor.isNull(_cursorIndexOfMeta)) {
                    _tmpMeta = null;
                } else {
                    _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
                }
                if (_cursor.isNull(_cursorIndexOfRespondedMessage)) {
                    _tmpRespondedMessage = null;
                } else {
                    _tmpRespondedMessage = _cursor.getString(_cursorIndexOfRespondedMessage);
                }
                // is_bot is stored as an integer and mapped with a plain comparison: 1 gives true,
                // 0 gives false, and there is no null branch, so the field is always a primitive
                // boolean.
                _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot) != 0;
                // Nullable flags pass through an Integer before becoming a Boolean, which keeps
                // three states: NULL gives null, 0 gives false, and any other value such as 1 or 2
                // gives true. read_status, is_typing, is_edited and is_deleted all follow this
                // pattern.
                Integer _tmp7;
                if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                    _tmp7 = null;
                } else {
                    _tmp7 = Integer.valueOf(_cursor.getInt(_cursorIndexOfReadStatus));
                }
                if (_tmp7 == null) {
                    _tmpReadStatus = null;
                } else {
                    _tmpReadStatus = Boolean.valueOf(_tmp7.intValue() != 0);
                }
                Integer _tmp8;
                if (_cursor.isNull(_cursorIndexOfIsTyping)) {
                    _tmp8 = null;
                } else {
                    _tmp8 = Integer.valueOf(_cursor.getInt(_cursorIndexOfIsTyping));
                }
                if (_tmp8 == null) {
                    _tmpIsTyping = null;
                } else {
                    _tmpIsTyping = Boolean.valueOf(_tmp8.intValue() != 0);
                }
                Integer _tmp9;
                if (_cursor.isNull(_cursorIndexOfIsEdited)) {
                    _tmp9 = null;
                } else {
                    _tmp9 = Integer.valueOf(_cursor.getInt(_cursorIndexOfIsEdited));
                }
                if (_tmp9 == null) {
                    _tmpIsEdited = null;
                } else {
                    _tmpIsEdited = Boolean.valueOf(_tmp9.intValue() != 0);
                }
                Integer _tmp10;
                if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
                    _tmp10 = null;
                } else {
                    _tmp10 = Integer.valueOf(_cursor.getInt(_cursorIndexOfIsDeleted));
                }
                if (_tmp10 == null) {
                    _tmpIsDeleted = null;
                } else {
                    _tmpIsDeleted = Boolean.valueOf(_tmp10.intValue() != 0);
                }
                if (_cursor.isNull(_cursorIndexOfReplyTo)) {
                    _tmpReplyTo = null;
                } else {
                    _tmpReplyTo = _cursor.getString(_cursorIndexOfReplyTo);
                }
                if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
                    _tmpTimeDifferenceContent = null;
                } else {
                    _tmpTimeDifferenceContent = _cursor.getString(_cursorIndexOfFormattedTime);
                }
                // Mapped like is_bot: nonzero gives true and zero gives false, with no null
                // branch.
                _tmpIsRightAligned = _cursor.getInt(_cursorIndexOfIsRightAligned) != 0;
                if (_cursor.isNull(_cursorIndexOfExtras)) {
                    _tmpExtras = null;
                } else {
                    _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
                }
                // The five time columns are read as primitive longs with no null checks, unlike
                // the nullable text columns around them.
                cursor_serverTime = _cursor.getLong(_cursorIndexOfServerTime);
                cursor_clientTime = _cursor.getLong(_cursorIndexOfClientTime);
                cursor_previousMessageTime = _cursor.getLong(_cursorIndexOfPreviousMessageTime);
                editedTime = _cursor.getLong(_cursorIndexOfEditedTime);
                deletedTime = _cursor.getLong(_cursorIndexOfDeletedTime);
                _tmpFormattedClientTime = _cursor.isNull(_cursorIndexOfFormattedClientTime) ? null : _cursor.getString(_cursorIndexOfFormattedClientTime);
                // The Time object is built first because the entity constructor takes it as its
                // last argument.
                MessageEntity.Time __time = new MessageEntity.Time(cursor_serverTime, cursor_clientTime, cursor_previousMessageTime, editedTime, deletedTime, _tmpFormattedClientTime);
                // Arguments are passed by position, so their order must match MessageEntity's
                // constructor exactly. Swapping two adjacent String values, such as sender and
                // display name, would still compile but store each value in the wrong field.
                __messageEntity = new MessageEntity(_tmpAcknowledgementKey, cursor_conversationId, cursor_chatId, cursor_rChatId, _tmpSequenceId, _tmpMessageType, _tmpStatus, cursor_messageId, cursor_messageUid, _tmpMessage, _tmpFormattedMessage, _tmpMarkdowns, _tmpSender, _tmpDisplayName, _tmpAttachment, _tmpMeta, _tmpRespondedMessage, _tmpIsBot, _tmpReadStatus, _tmpIsTyping, _tmpIsEdited, _tmpIsDeleted, _tmpReplyTo, _tmpTimeDifferenceContent, _tmpIsRightAligned, _tmpExtras, __time);
            }
            // Holds either the entity built from the first row or the initial null.
            return __messageEntity;
        } finally {
            // Runs whether the method returns or throws, so the cursor never outlives the call.
            _cursor.close();
            // release() hands the RoomSQLiteQuery back to Room's shared statement pool, which is
            // why the same instance must not execute call() again afterwards.
            _statement.release();
        }
    }
}
