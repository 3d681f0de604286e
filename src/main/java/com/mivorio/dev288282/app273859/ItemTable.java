/*
 * Stores feed items in one SQLite table and serves them through the ContentProvider calls, with
 * the database helper made in onCreate and opened lazily on each call. Queries hand back cursors
 * that watch CONTENT_URI, and every insert, update and delete then notifies that same URI. Those
 * watching cursors then learn of any write, whatever row it touched.
 */
package com.mivorio.dev288282.app273859;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The stored feed items, one row per item and channel, served as a ContentProvider on SQLite.
 * Columns: the FeedItem keys the rules set, plus _id, channel_id and last_update
 * (DateHelper.getCurrentDate() of the run that last wrote the row).
 */
public class ItemTable extends ContentProvider {
   public static final String AUTHORITY = "com.mivorio.dev288282.app273859.items";
   /**
    * Queries register this one URI and writes notify it, whatever URI the caller passed in.
    */
   public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/items");
   static final String TABLE = "items";
   public static final String ID = "_id";
   public static final String CHANNEL_ID = "channel_id";
   public static final String LAST_UPDATE = "last_update";
   public static final String TITLE = "title";
   public static final String LINK = "link";
   public static final String GUID = "guid";
   public static final String DESCRIPTION = "description";
   public static final String PUBDATE = "pubdate";
   public static final String ENCODED = "encoded";
   public static final String UPDATED = "updated";
   public static final String THUMB = "thumb";
   public static final String MEDIA_LINK = "media_link";
   public static final String CHANNEL_IMAGE = "channel_image";
   /**
    * Set in onCreate, which the platform runs before any query or write reaches this provider.
    */
   private SQLiteOpenHelper helper;

   @Override
   public boolean onCreate() {
      // Version 1 of a private database file; only onCreate builds the schema, so a changed table
      // needs a higher version and matching upgrade code.
      this.helper = new SQLiteOpenHelper(this.getContext(), "rss_items.db", null, 1) {
         @Override
         public void onCreate(SQLiteDatabase db) {
            // _id autoincrements, so ids of deleted rows are not handed out again.
            db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                  + CHANNEL_ID + " INTEGER, " + LAST_UPDATE + " TEXT, " + TITLE + " TEXT, " + LINK + " TEXT, "
                  + GUID + " TEXT, " + DESCRIPTION + " TEXT, " + PUBDATE + " TEXT, " + ENCODED + " TEXT, "
                  + UPDATED + " TEXT, " + THUMB + " TEXT, " + MEDIA_LINK + " TEXT, " + CHANNEL_IMAGE + " TEXT)");
         }

         @Override
         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         }
      };
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      // The uri is never matched: every call works on the whole items table, narrowed only by
      // selection and selectionArgs.
      Cursor cursor = this.helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
      cursor.setNotificationUri(this.getContext().getContentResolver(), CONTENT_URI);
      return cursor;
   }

   @Override
   public String getType(Uri uri) {
      // One directory type for any URI, since rows are not addressed singly.
      return "vnd.android.cursor.dir/vnd." + AUTHORITY;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      // SQLiteDatabase.insert gives the new row id, or -1 when the row could not be written, and
      // that id is appended to the returned URI as it stands.
      long id = this.helper.getWritableDatabase().insert(TABLE, null, values);
      this.notifyChange();
      return ContentUris.withAppendedId(CONTENT_URI, id);
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      int count = this.helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
      // Notifies even when no row changed, so observers re-query regardless of count.
      this.notifyChange();
      return count;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      int count = this.helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
      this.notifyChange();
      return count;
   }

   /**
    * No observer is excluded, so every cursor registered by query is told to refresh.
    */
   private void notifyChange() {
      Context context = this.getContext();
      context.getContentResolver().notifyChange(CONTENT_URI, null);
   }
}
