package com.dalvetix.pickerview;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the regions from the database that DBManager.openDatabase() put in place.
 */
public class RegionDAO {

	/** Set by DBManager.openDatabase(). */
	static String dbPath;

	/** The regions of a type (1 province, 2 city, 3 district), by id. */
	public static List<RegionInfo> getProvincesOrCity(int type) {
		return query("type = ?", type);
	}

	/** The children of a region, by id. */
	public static List<RegionInfo> getProvincesOrCityOnParent(int parentId) {
		return query("parent_id = ?", parentId);
	}

	private static List<RegionInfo> query(String selection, int arg) {
		List<RegionInfo> list = new ArrayList<RegionInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.query("region", new String[] { "id", "name" }, selection,
				new String[] { String.valueOf(arg) }, null, null, "id");
		while (c.moveToNext())
			list.add(new RegionInfo(c.getInt(0), c.getString(1)));
		c.close();
		db.close();
		return list;
	}
}
