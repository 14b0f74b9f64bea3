package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.util.Log;

import com.telvatro.everydaywallpaper.db.DaoMaster;
import com.telvatro.everydaywallpaper.db.HistroyDTODao;
import com.telvatro.everydaywallpaper.db.NextWallpaperDTODao;

import org.greenrobot.greendao.database.Database;

/**
 * contains function to update the database scheme to latest scheme
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
	public DatabaseUpgradeHelper(Context context, String name) {
		super(context, name);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

		// below version 2 the history and next wallpaper tables are created;
		// from version 2 the history table is recreated and the next wallpaper table created
		if (oldVersion < 2) {
			HistroyDTODao.createTable(db, true);
			NextWallpaperDTODao.createTable(db, true);

		} else if (oldVersion == 2) {
			// Dropping the history table loses its rows. Passing true creates the next wallpaper
			// table only if it is missing.
			HistroyDTODao.dropTable(db, true);
			HistroyDTODao.createTable(db, true);
			NextWallpaperDTODao.createTable(db, true);
		}

	}
}
