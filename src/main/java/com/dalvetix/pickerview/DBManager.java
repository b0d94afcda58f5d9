package com.dalvetix.pickerview;

import android.content.Context;

import com.norrilia.shopbackground.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the region database (R.raw.regions) in the app's database folder for RegionDAO.
 */
public class DBManager {

	private final Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	/** Copies the database once; later calls keep the copy there. */
	public void openDatabase() {
		File file = context.getDatabasePath("regions.db");
		RegionDAO.dbPath = file.getPath();
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getResources().openRawResource(R.raw.regions);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (IOException e) {
			// a partial copy would be kept for good
			file.delete();
			e.printStackTrace();
		}
	}
}
