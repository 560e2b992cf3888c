/*
 * Creates one process-wide Room database under NAME and hands out its two table accessors. Each
 * accessor is created on first request and then reused. Callers go through getInstance, then
 * chatHolder() or formHolder(); Room supplies the concrete subclass.
 */
package app.message.query;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import forms.FormHolder;

/**
 * The SDK's message store: the messages table (read and written through ChatHolder) and the
 * brand forms table (FormHolder). Room builds ChatDatabase_Impl, which creates the tables.
 */
public abstract class ChatDatabase extends RoomDatabase {
   public static final String NAME = "siq_messages.db";
   private static volatile ChatDatabase instance;
   private volatile ChatHolder chatHolder;
   private volatile FormHolder formHolder;

   public static ChatDatabase getInstance(Context context) {
      // Double-checked locking: only the first caller's context is used, and contexts passed on
      // later calls are ignored.
      if (instance == null) {
         synchronized (ChatDatabase.class) {
            if (instance == null) {
               // The application context keeps the database from holding on to an activity.
               instance = Room.databaseBuilder(context.getApplicationContext(), ChatDatabase.class, NAME).build();
            }
         }
      }
      return instance;
   }

   public ChatHolder chatHolder() {
      if (chatHolder == null) {
         synchronized (this) {
            if (chatHolder == null) {
               chatHolder = new ChatHolder(this);
            }
         }
      }
      return chatHolder;
   }

   public FormHolder formHolder() {
      if (formHolder == null) {
         synchronized (this) {
            if (formHolder == null) {
               formHolder = new FormHolder(this);
            }
         }
      }
      return formHolder;
   }
}
