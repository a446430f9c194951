/*
 * Stores Aura records in the "auras" table, with an "auraLinks" table mapping link ids to aura
 * ids, on top of CachedRepository, which builds rows through fromCursor and calls the notify
 * hooks. insertOrUpdateHappening merges a WorldSet in one transaction: world models refresh stored
 * auras, then augmentations are saved and their link ids reconciled. removeLinks and unlinkAura
 * drop links and delete an aura once its last link is gone. Read methods query by location box,
 * subscribed channel, creator or super-channel flag. An in-memory set of hidden ids filters some
 * of those reads, and registered AuraListeners hear of inserts and removals.
 */
package com.rentatix.rentatix.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.AuraListener;
import com.rentatix.rentatix.interfaces.AuraStorable;
import com.rentatix.rentatix.sensors.ListenerRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AuraRepository extends CachedRepository
{
	private static final Logger logger = new Logger("happ");

	/**
	 * Callbacks go through this registry, which is built with the Handler given to the
	 * constructor; dispatch hands each registered AuraListener to a TargetCallback.
	 */
	private final ListenerRegistry<AuraListener> listeners;
	/**
	 * Held in memory only and never written to the database. getAurasNear, getSubscribedAuras and
	 * getAurasByCreator drop these ids; getSuperChannelAuras and getAurasExcludingCreator do not.
	 */
	private final Set<String> hiddenAuraIds;

	public AuraRepository(final DatabaseHelper helper, final Handler handler)
	{
		super(helper);
		this.listeners = new ListenerRegistry<>(handler);
		this.hiddenAuraIds = new HashSet<>();
	}

	@Override
	protected final AuraStorable fromCursor(Cursor c)
	{
		return new Aura(c);
	}

	@Override
	protected final void notifyInserted(AuraStorable forInsert)
	{
		Aura aura = (Aura) forInsert;
		// Each listener's onAuraAdded receives the inserted aura through AuraAddedNotifier.
		listeners.dispatch(new AuraAddedNotifier(this, aura));
	}

	@Override
	protected final void notifyRemoved(AuraStorable forRemove)
	{
		// Removal through the base class uses the same AuraCallback dispatch that deleteById
		// sends.
		notifyAuraChanged((Aura) forRemove);
	}

	@Override
	protected final void notifyUpdated(AuraStorable forUpdate)
	{
		Aura aura = (Aura) forUpdate;
		// NoOpAuraListener's accept never touches its target, so listeners receive no call for an
		// update.
		listeners.dispatch(new NoOpAuraListener(this, aura));
	}

	public final void addListener(AuraListener listener)
	{
		listeners.addListener(listener);
	}

	public final void removeListener(AuraListener listener)
	{
		listeners.removeListener(listener);
	}

	@Override
	protected final String getTableName()
	{
		return "auras";
	}

	@Override
	protected final String getKeyColumn()
	{
		return "auraId";
	}

	private void notifyAuraChanged(Aura aura)
	{
		listeners.dispatch(new AuraCallback(this, aura));
	}

	/**
	 * Returns every aura saved here, in processing order. Any thrown SQLException, for example
	 * from insertLink, skips the success mark, so the finally block rolls back every write in the
	 * batch.
	 */
	public final ArrayList<Aura> insertOrUpdateHappening(WorldSet worldSet)
	{
		// Filled during the first pass so the second pass can tell whether an augmentation's world
		// arrived in this same set.
		HashMap worldIdMap = new HashMap();
		ArrayList <Aura> processedAuras = new ArrayList<Aura>();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransactionWithListener(new TransactionTracker("insertOrUpdateHappening"));
		try
		{
			for (WorldModel wm: worldSet.allModels)
			{
				worldIdMap.put(wm.getWorldId(), wm);
				List<Aura> auras = findAurasByWorldId(wm.getWorldId());
				if (auras != null && auras.size() != 0)
				{
					for (Aura currentAura:auras)
					{
						// stop at the first temporary aura
						if (currentAura.getAuraId().startsWith("TEMP_"))
						{
							break;
						}
						Aura aura = currentAura;
						aura.updateFields(null, wm.getThumbnail(), wm.getLocation(), null, wm.getWorldId(), wm.getRevisionId(), null, null, null);
						saveAura(db, aura);
						processedAuras.add(aura);
					}
				}
			}
			for (Augmentation augmentation: worldSet.allAugmentations)
			{
				Aura aura;
				// When the augmentation's world is in this set, a fresh Aura is built from both.
				// Otherwise the first stored aura with that world id is updated from the
				// augmentation alone. If there is no such aura, the augmentation is skipped
				// without saving or linking.
				WorldModel worldModel = (WorldModel) worldIdMap.get(augmentation.getWorldId());
				if (null != worldModel)
				{
					aura = new Aura(augmentation, worldModel);
				}
				else
				{
					List<Aura> matchingAuras = findAurasByWorldId(augmentation.getWorldId());
					if (matchingAuras != null && matchingAuras.size() != 0)
					{
						aura = (Aura) matchingAuras.get(0);
						aura.updateFields(augmentation.getRevisionId(), null, null, augmentation.getChannel(), 
								augmentation.getWorldId(), null, augmentation.getName(), augmentation.getCreatorUsername(), Boolean.valueOf(augmentation.isSuperChannel()));
					}
					else
					{
						continue;
					}
				}
				// Saving comes before the link check so the aura row exists when its link is
				// inserted.
				saveAura(db, aura);
				String linkId = augmentation.getLinkId();
				Aura linkAura = loadById(linkId);
				// Link reconciliation has three cases. An unknown linkId gets a new row. A linkId
				// already pointing at this aura is left alone. A linkId pointing at another aura
				// is unlinked, which may delete that aura, and then re-pointed here.
				if (linkAura == null)
				{
					insertLink(aura, linkId, db);
				}
				else if (!linkAura.getAuraId().equals(aura.getAuraId()))
				{
					unlinkAura(linkId, db);
					insertLink(aura, linkId, db);
				}
				processedAuras.add(aura);
			}
			// Reached only when every save and link insert above finished without throwing.
			// Marking success lets endTransaction commit; without the mark it rolls back.
			if (db.inTransaction())
			{
				db.setTransactionSuccessful();
			}
			else
			{
				Logger logger = AuraRepository.logger;
			}
		}
		finally
		{
			if (db.inTransaction())
			{
				db.endTransaction();
			}
			else
			{
				Logger logger = AuraRepository.logger;
			}
		}
		return processedAuras;
	}

	/**
	 * Runs every unlinkAura call inside one transaction named "removeLinksByIds", so the link and
	 * aura deletions commit together.
	 */
	public final void removeLinks(Iterable<String> linkIds)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransactionWithListener(new TransactionTracker("removeLinksByIds"));
		for (String id : linkIds)
		{
			unlinkAura(id, db);
		}
		if (db.inTransaction())
		{
			db.setTransactionSuccessful();
			db.endTransaction();
			return;
		}
	}

	/**
	 * If aura A has links L1 and L2, unlinkAura(L1) deletes only the L1 row because A still has
	 * two links. A later unlinkAura(L2) sees one link and calls deleteById(A), which removes A and
	 * its link rows. An unknown linkId does nothing.
	 */
	private void unlinkAura(String linkId, SQLiteDatabase db)
	{
		Aura aura = loadById(linkId);
		if (aura == null)
		{
			return;
		}
		String auraId = aura.getAuraId();
		if (getLinkIdsByAuraId(auraId).size() > 1)
		{
			deleteRows(db, "auraLinks", "linkId = (?)", new String[]{linkId});
		}
		else if (deleteById(auraId))
		{
			// The id can be forgotten once its row is gone; the set is only touched when
			// deleteById reports success.
			hiddenAuraIds.remove(auraId);
		}
	}

	/**
	 * Despite the parameter being a link id, it resolves the aura that link points to by joining
	 * both tables on auraId. It returns null when the link is unknown, and otherwise the first
	 * matching row.
	 */
	public final Aura loadById(String linkId)
	{
		Cursor cursor = helper.getWritableDatabase().query("auras inner join auraLinks using(auraId)", null, "linkId = ?", new String[]{linkId}, null, null, null);
		try
		{
			if (cursor.getCount() == 0)
			{
				return null;
			}
			cursor.moveToFirst();
			Aura aura = cursor.isAfterLast() ? null : new Aura(cursor);
			return aura;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Returns null rather than an empty list when no aura has this world id, which is why every
	 * caller checks both null and size.
	 */
	private List<Aura> findAurasByWorldId(String worldId)
	{
		Cursor cursor = helper.getWritableDatabase().query("auras", null, "worldId = ?", new String[]{worldId}, null, null, null);
		try
		{
			cursor.moveToFirst();
			List<Aura> all = !cursor.isAfterLast() ? readAll(cursor) : null;
			return all;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Reads exactly getCount rows, so an aura with no links yields an empty list. unlinkAura
	 * relies on the size to decide between deleting a single link and deleting the whole aura.
	 */
	public final List<String> getLinkIdsByAuraId(String auraId)
	{
		Cursor cursor = helper.getWritableDatabase().query("auraLinks", new String[]{"linkId"}, "auraId = ?", new String[]{auraId}, null, null, null);
		int count = cursor.getCount();
		List<String> list = new ArrayList<>(count);
		try
		{
			cursor.moveToFirst();
			for (int i = 0; i < count; i++)
			{
				list.add(cursor.getString(0));
				cursor.moveToNext();
			}
			return list;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * insertOrThrow raises SQLException on failure, for example a constraint violation. Inside
	 * insertOrUpdateHappening that aborts the batch instead of returning a flag.
	 */
	private static void insertLink(Aura aura, String linkId, SQLiteDatabase db) throws SQLException
	{
		ContentValues auraLinkContent = new ContentValues();
		auraLinkContent.put("linkId", linkId);
		auraLinkContent.put("auraId", aura.getAuraId());
		db.insertOrThrow("auraLinks", null, auraLinkContent);
	}

	/**
	 * Returns false when getById finds nothing or either delete reports failure. Because of the
	 * short-circuit, a failed "auras" delete leaves the link rows untouched.
	 */
	@Override
	public final boolean deleteById(String id)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Aura aura = (Aura) getById(id);
		if (aura == null)
		{
			return false;
		}
		if (!deleteRows(db, "auras", "auraId = (?)", new String[]{id}) || !deleteRows(db, "auraLinks", "auraId = (?)", new String[]{id}))
		{
			return false;
		}
		// Eviction happens before listeners are notified, so a listener that reads the aura back
		// does not get the deleted copy from the cache.
		evict(id);
		notifyAuraChanged(aura);
		return true;
	}
	
	/**
	 * Chooses update or insert by whether the row already exists and returns false if that write
	 * fails; insertOrUpdateHappening ignores the result.
	 */
	private boolean saveAura(SQLiteDatabase db, Aura aura)
	{
		if (aura.getLocation() != null)
		{
			Logger logger = AuraRepository.logger;
		}
		if (exists(db, aura))
		{
			if (!update(db, aura))
			{
				return false;
			}
		}
		else if (!insert(db, aura))
		{
			return false;
		}
		return true;
	}

	/**
	 * Builds a square box of plus or minus range degrees around location. If the box crosses a
	 * pole or the antimeridian, one OR term adds the wrapped side. Rows without coordinates never
	 * match, and hidden ids are filtered out.
	 */
	public final List<Aura> getAurasNear(LatLong location, double range)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		StringBuilder latClause = new StringBuilder();
		StringBuilder lngClause = new StringBuilder();
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		double latMax = latitude + range;
		double lngMax = longitude + range;
		double latMin = latitude - range;
		double lngMin = longitude - range;
		// Passing a null locale applies no localization, so the numbers always use '.' as the
		// decimal point that SQL expects. For latitude 10.0 and range 1.0 this yields "(latitude
		// <= 11.000000 AND latitude >= 9.000000)".
		latClause.append(String.format(null, "(%3$s <= %1$f AND %3$s >= %2$f)", new Object[]{Double.valueOf(latMax), Double.valueOf(latMin), "latitude"}));
		if (latMin < -90.0d)
		{
			// For latitude -89.5 and range 1.0, latMin is -90.5, so "OR latitude >= 89.500000" is
			// appended.
			latClause.append(String.format(null, "OR %2$s >= %1$f", new Object[]{Double.valueOf(latMin + 180.0d), "latitude"}));
		}
		else if (latMax > 90.0d)
		{
			latClause.append(String.format(null, "OR %2$s <= %1$f", new Object[]{Double.valueOf(latMax - 180.0d), "latitude"}));
		}
		lngClause.append(String.format(null, "(%3$s <= %1$f AND %3$s >= %2$f)", new Object[]{Double.valueOf(lngMax), Double.valueOf(lngMin), "longitude"}));
		if (lngMin < -180.0d)
		{
			lngClause.append(String.format(null, "OR %2$s >= %1$f", new Object[]{Double.valueOf(lngMin + 360.0d), "longitude"}));
		}
		else if (lngMax > 180.0d)
		{
			// For longitude 179.5 and range 1.0, lngMax is 180.5, so "OR longitude <= -179.500000"
			// also admits points just across the antimeridian.
			lngClause.append(String.format(null, "OR %2$s <= %1$f", new Object[]{Double.valueOf(lngMax - 360.0d), "longitude"}));
		}
		String whereClause = String.format("(%3$s IS NOT NULL) AND (%4$s IS NOT NULL) AND (%1$s) AND (%2$s)", new Object[]{latClause.toString(), lngClause.toString(), "latitude", "longitude"});
		return filterHidden(readAll(query(db, Aura.dbAuraRequiredFields, whereClause, new String[0], null)));
	}

	/**
	 * The inner join keeps only auras whose channelId matches a row in the channels table, and
	 * only those with both coordinates set. Hidden ids are skipped while the rows are read.
	 */
	public final List<Aura> getSubscribedAuras()
	{
		String where = String.format("(%1$s IS NOT NULL) AND (%2$s IS NOT NULL)", new Object[]{"auras.latitude", "auras.longitude"});
		Cursor allSubscribedAuras = helper.getReadableDatabase().query("auras inner join channels using(channelId)", Aura.subscribedChannelRequiredFields, where, new String[0], null, null, null);
		int count = allSubscribedAuras.getCount();
		List<Aura> aurasList = new ArrayList<>(count);
		allSubscribedAuras.moveToFirst();
		for (int i = 0; i < count; i++)
		{
			Aura aura = new Aura(allSubscribedAuras);
			if (!hiddenAuraIds.contains(aura.getAuraId()))
			{
				aurasList.add(aura);
			}
			allSubscribedAuras.moveToNext();
		}
		allSubscribedAuras.close();
		return aurasList;
	}

	/**
	 * Matches only unlocated auras, where both latitude and longitude are NULL, created by this
	 * username; hidden ids are removed afterwards.
	 */
	public final List<Aura> getAurasByCreator(String creator)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		String where = String.format("(%1$s = ?) AND %2$s IS NULL AND %3$s IS NULL", new Object[]{"creatorUsername", "latitude", "longitude"});
		return filterHidden(readAll(query(db, Aura.dbAuraRequiredFields, where, new String[]{creator}, null)));
	}

	/**
	 * Removes hidden entries from the given list in place and returns that same list.
	 */
	private List<Aura> filterHidden(List<Aura> list)
	{
		Iterator auraIter = list.listIterator();
		while (auraIter.hasNext())
		{
			if (hiddenAuraIds.contains(((Aura) auraIter.next()).getAuraId()))
			{
				auraIter.remove();
			}
		}
		return list;
	}

	/**
	 * superChannel is compared with the text '1'; unlocated rows only.
	 */
	public final List<Aura> getSuperChannelAuras()
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		String where = String.format("(%1$s = '1') AND %2$s IS NULL AND %3$s IS NULL", new Object[]{"superChannel", "latitude", "longitude"});
		return readAll(query(db, Aura.dbAuraRequiredFields, where, new String[0], null));
	}

	/**
	 * Under SQL NULL rules, "creatorUsername != ?" is never true for a NULL creator, so auras with
	 * no creator are excluded as well as the given one. Super-channel and located auras are also
	 * left out.
	 */
	public final List<Aura> getAurasExcludingCreator(String creator)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		String where = String.format("(%1$s != ?) AND (%2$s = '0') AND %3$s IS NULL AND %4$s IS NULL", new Object[]{"creatorUsername", "superChannel", "latitude", "longitude"});
		return readAll(query(db, Aura.dbAuraRequiredFields, where, new String[]{creator}, null));
	}

	/**
	 * Returns one entry per aura row, so a world id shared by several auras appears several times.
	 */
	public final List<String> getAllWorldIds()
	{
		Cursor cursor = helper.getWritableDatabase().query("auras", new String[]{"worldId"}, null, null, null, null, null);
		int count = cursor.getCount();
		List<String> list = new ArrayList<>(count);
		try
		{
			cursor.moveToFirst();
			for (int i = 0; i < count; i++)
			{
				list.add(cursor.getString(0));
				cursor.moveToNext();
			}
			return list;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Returns one entry per row of the "auraLinks" table.
	 */
	public final List<String> getAllLinkIds()
	{
		Cursor cursor = helper.getWritableDatabase().query("auraLinks", new String[]{"linkId"}, null, null, null, null, null);
		int count = cursor.getCount();
		List<String> list = new ArrayList<>(count);
		try
		{
			cursor.moveToFirst();
			for (int i = 0; i < count; i++)
			{
				list.add(cursor.getString(0));
				cursor.moveToNext();
			}
			return list;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Takes effect immediately for the filtered reads but survives only as long as this repository
	 * instance.
	 */
	public final void hideAura(String auraId)
	{
		hiddenAuraIds.add(auraId);
	}

	/**
	 * Only the creator's unlocated, non-hidden auras get the new creator name; update failures are
	 * skipped and the loop continues.
	 */
	public final void renameCreator(String username, String newUsername)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		for (Aura aura : getAurasByCreator(username))
		{
			aura.updateFields(null, null, null, null, null, null, null, newUsername, null);
			if (!update(db, aura))
			{
				Logger logger = AuraRepository.logger;
			}
		}
	}

	/**
	 * Returns silently when no aura has this id; an update failure is not reported to the caller.
	 */
	public final void setAuraLabel(String auraId, String label)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Aura aura = (Aura) getById(auraId);
		if (aura == null)
		{
			return;
		}
		aura.updateFields(label, null, null, null, null, null, null, null, null);
		if (!update(db, aura))
		{
			Logger logger2 = AuraRepository.logger;
			Object[] objArr2 = {aura.getAuraId()};
		}
	}
}
