/*
 * Opens the local SQLite database "rentatix.db" at schema version 6. Its schema comes from SQL
 * scripts that the constructor extracts from a raw resource into a "schema" directory. A new
 * database runs the "base" script, and an older one runs one script per version step.
 * SQLiteOpenHelper calls onCreate or onUpgrade before onOpen, so the scripts are used before
 * onOpen deletes the extracted directory.
 */
package com.rentatix.rentatix.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LocationSyncScheduler;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.ResourceExtractor;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens rentatix.db at schema version 6, running SQL scripts extracted from a raw resource into a
 * schema directory.
 */
public final class DatabaseHelper extends SQLiteOpenHelper
{
	private static final Logger logger = new Logger("dbhelper");
	private final Context context;
	/**
	 * Holds the scripts only until the first open completes; onOpen deletes it.
	 */
	private final File schemaDir;

	public DatabaseHelper(Context context, SharedPreferences preferences) throws RentatixNumberedException
	{
		super(context, "rentatix.db", null, 6);
		this.context = context;
		try
		{
			schemaDir = new File(ResourceExtractor.extractResources(context, preferences, R.raw.rentatix_res), "schema");
		}
		catch (IOException e)
		{
			// Any extraction IOException becomes the numbered "no SD card space" error, so callers
			// never see the raw IOException.
			throw new RentatixNumberedException(context, R.string.rentatix_noSDCardSpaceError);
		}
	}

	private static InputStream openSchemaStream(File file)
	{
		try
		{
			return new FileInputStream(file);
		}
		catch (IOException e)
		{
			// A missing or unreadable script gives null, which runSqlScript reports as failure.
			return null;
		}
	}

	@Override
	public final void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
		// The scripts are needed only by onCreate and onUpgrade, which have already run by the
		// time onOpen is called.
		ResourceExtractor.deleteRecursively(schemaDir);
		db.execSQL("PRAGMA synchronous = off");
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		if (!runSqlScript(db, new File(schemaDir, "base")))
			throw new SQLException("Base schema script failed");
	}

	/**
	 * Executes one SQL statement per line. The first statement that throws makes it return false
	 * right away, while the finally block still closes the reader. Statements already executed are
	 * not undone here.
	 */
	private static boolean runSqlScript(SQLiteDatabase db, File scriptFile)
	{
		InputStream is = openSchemaStream(scriptFile);
		if (is != null)
		{
			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			boolean originalInTransaction = db.inTransaction();
			try
			{
				while (true)
				{
					String line = r.readLine();
					if (line == null)
						break;
					try
					{
						// empty lines and lines starting with '#' are skipped
						if (line.length() > 0 && line.charAt(0) != '#')
						{
							db.execSQL(line);
						}
					}
					catch (Exception e)
					{
						return false;
					}
				}
			}
			catch (IOException e)
			{
				Logger logger3 = DatabaseHelper.logger;
			}
			finally
			{
				if (db.inTransaction() != originalInTransaction)
				{
					Logger logger6 = DatabaseHelper.logger;
					Object[] objArr = {Boolean.toString(originalInTransaction)};
				}
				try
				{
					r.close();
				}
				catch (IOException e5)
				{
					Logger logger7 = DatabaseHelper.logger;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Steps one version at a time: from 4 to 6 it runs "4_5" and then "5_6". If "5_6" fails,
		// it throws "Schema upgrade failed at version 5", and the exception leaves the database
		// open call.
		int version = oldVersion;
		while (version < newVersion)
		{
			if (runSqlScript(db, new File(schemaDir, String.format("%1$d_%2$d", new Object[]{Integer.valueOf(version), Integer.valueOf(version + 1)}))))
			{
				version++;
			}
			else
			{
				throw new SQLException(String.format("Schema upgrade failed at version %1$d", new Object[]{Integer.valueOf(version)}));
			}
		}
		// After a successful upgrade, the network service is paused and an immediate location sync
		// is scheduled.
		DataManager.getInstance().getNetworkService().pause();
		LocationSyncScheduler.scheduleImmediateSync();
	}
}
