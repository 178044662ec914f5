/*
 * Stores favourite products in a single SQLite table keyed by product id. addToFavorite and
 * removeFav write through the writable database. getFavRow and getAllData share the private query
 * helper, which turns each row's three columns into an ItemList in rowid order. A version bump
 * drops the table and creates it again, so upgrading discards every saved row.
 */
package com.brinoro.example.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinoro.example.item.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the favourite products (id, name and featured image) in SQLite.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "favourite.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_FAVOURITE = "favourite";
	private static final String KEY_ID = "product_id";
	private static final String KEY_NAME = "product_name";
	private static final String KEY_IMAGE = "product_image";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The product id is the primary key, so each product can be saved at most once.
		db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + " (" + KEY_ID + " TEXT PRIMARY KEY, "
				+ KEY_NAME + " TEXT, " + KEY_IMAGE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
		onCreate(db);
	}

	public void addToFavorite(ItemList item) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, item.getProductId());
		values.put(KEY_NAME, item.getProductName());
		values.put(KEY_IMAGE, item.getProductFeaturedImage());
		// CONFLICT_REPLACE deletes an existing row with the same id and inserts the new one.
		// Saving a product twice therefore updates its name and image and gives it a new rowid,
		// which moves it to the end of getAllData's order.
		getWritableDatabase().insertWithOnConflict(TABLE_FAVOURITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeFav(ItemList item) {
		// Deleting an id that is not saved changes no rows and does not fail.
		getWritableDatabase().delete(TABLE_FAVOURITE, KEY_ID + " = ?", new String[]{item.getProductId()});
	}

	/**
	 * The saved row of that product, or an empty list when it is not a favourite.
	 */
	public List<ItemList> getFavRow(String id) {
		return query(KEY_ID + " = ?", new String[]{id});
	}

	public List<ItemList> getAllData() {
		// A null selection and null arguments select every row.
		return query(null, null);
	}

	private List<ItemList> query(String selection, String[] args) {
		List<ItemList> list = new ArrayList<>();
		Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, new String[]{KEY_ID, KEY_NAME, KEY_IMAGE},
				selection, args, null, null, "rowid");
		while (cursor.moveToNext()) {
			// Column indexes follow the projection above: 0 is the id, 1 the name and 2 the image.
			list.add(new ItemList(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		}
		// The cursor is closed once every row is copied, so the returned list does not depend on
		// it.
		cursor.close();
		return list;
	}
}
