package com.zoho.livechat.android.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Declared in the manifest, so Android creates it before the first Activity: it keeps the
 * Application for the SDK code that runs without a Context at hand. It serves no data.
 */
public final class MobilistenInitProvider extends ContentProvider {
   public static Application application;
   public static Application a_4;

   public static Application getApplication() {
      return application;
   }

   @Override
   public boolean onCreate() {
      application = (Application)this.getContext().getApplicationContext();
      a_4 = application;
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      return null;
   }

   @Override
   public String getType(Uri uri) {
      return null;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}
