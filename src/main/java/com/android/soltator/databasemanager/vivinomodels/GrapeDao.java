/*
 * Maps Grape objects to the GRAPE table through greenDAO, and finds the grapes linked to a
 * corrections entry, country, region, vintage or wine. The column order set by the Properties
 * ordinals is shared by createTable, both bindValues overloads and both readEntity methods, so a
 * column change has to be made in all of them together. On insert, a null id is left unbound, and
 * the row id SQLite assigns is written back by updateKeyAfterInsert. Each link lookup lazily
 * builds one join query against its link table, caches it on this DAO, and rebinds its single
 * parameter on every call.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "GRAPE".
*/
public class GrapeDao extends AbstractDao<Grape, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "GRAPE";

    /**
     * Properties of entity Grape.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: it is the 1-based bind index minus one in
         * bindValues and the offset added in readEntity, so Id is bind 1 and cursor offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        /**
         * A primitive boolean stored in an INTEGER NOT NULL column as 1 or 0; see bindValues and
         * readEntity.
         */
        public final static Property Has_detailed_info = new Property(3, boolean.class, "has_detailed_info", false, "HAS_DETAILED_INFO");
        public final static Property Wines_count = new Property(4, long.class, "wines_count", false, "WINES_COUNT");
    };

    /**
     * Null when the config-only constructor was used; attachEntity hands this to each Grape it
     * attaches.
     */
    private DaoSession daoSession;

    /**
     * Lazily built join queries, one per link table, guarded by synchronized(this); each stays
     * null until its first lookup and is reused after that.
     */
    private Query<Grape> corrections_GrapeListQuery;
    private Query<Grape> country_GrapeListQuery;
    private Query<Grape> region_GrapeListQuery;
    private Query<Grape> vintage_GrapeListQuery;
    private Query<Grape> wine_GrapeListQuery;

    /**
     * Leaves daoSession null, so entities attached through this DAO get a null session.
     */
    public GrapeDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GrapeDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix is used as the guard, so creating an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals. ID declared INTEGER PRIMARY KEY
        // becomes SQLite's rowid, so an insert with a NULL id gets a fresh key.
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SEO_NAME\" TEXT," + // 2: seo_name
                "\"HAS_DETAILED_INFO\" INTEGER NOT NULL ," + // 3: has_detailed_info
                "\"WINES_COUNT\" INTEGER NOT NULL );"); // 4: wines_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Grape entity) {
        // Statements are reused across rows, so old bindings are cleared first; any column skipped
        // below then goes in as NULL, not as a previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert writes NULL and SQLite picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }
        // SQLite has no boolean type, so the flag is written as 1 or 0; readEntity reads any
        // non-zero value back as true.
        stmt.bindLong(4, entity.getHas_detailed_info() ? 1l: 0l);
        stmt.bindLong(5, entity.getWines_count());
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, for the Android SQLiteStatement path;
     * the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Grape entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }
        stmt.bindLong(4, entity.getHas_detailed_info() ? 1l: 0l);
        stmt.bindLong(5, entity.getWines_count());
    }

    /**
     * Runs the base attach first, then gives the entity this DAO's session, which is null if the
     * config-only constructor was used.
     */
    @Override
    protected final void attachEntity(Grape entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at offset and returns null, not 0, for a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Grape readEntity(Cursor cursor, int offset) {
        // Builds a Grape from the columns starting at offset, in Properties order. Nullable
        // columns are checked with isNull first, so a NULL stays null instead of taking whatever
        // getLong or getString gives for NULL.
        Grape entity = new Grape( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seo_name
            cursor.getShort(offset + 3) != 0, // has_detailed_info
            cursor.getLong(offset + 4) // wines_count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Grape entity, int offset) {
        // Overwrites every field of an existing Grape in place, with the same null handling and
        // column order as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHas_detailed_info(cursor.getShort(offset + 3) != 0);
        entity.setWines_count(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Grape entity, long rowId) {
        // After an insert, copies the assigned row id into the entity, so a Grape inserted with a
        // null id afterwards holds its new key, for example 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Grape entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Grape entity) {
        // False for a Grape whose id is still null; the entity itself must not be null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the grapes linked to a corrections entry. */
    public List<Grape> _queryCorrections_GrapeList(long correctionsId) {
        // Locking on the DAO makes concurrent first calls build the shared query only once.
        synchronized (this) {
            if (corrections_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                // join matches GRAPE's primary key to the link table's GRAPE_ID, and the where
                // clause filters the link table. The correctionsId here only seeds parameter 0 of
                // the cached query.
                queryBuilder.join(GrapeToCorrections.class, GrapeToCorrectionsDao.Properties.GrapeId)
                    .where(GrapeToCorrectionsDao.Properties.CorrectionsId.eq(correctionsId));
                corrections_GrapeListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread copy, so setting the parameter below does not race
        // with other threads using the shared query.
        Query<Grape> query = corrections_GrapeListQuery.forCurrentThread();
        // Parameter 0 is the where value: a first call with 7 builds the query, and a later call
        // with 12 rebinds it to 12 before list() runs.
        query.setParameter(0, correctionsId);
        return query.list();
    }

    /** Internal query to resolve the grapes linked to a country. */
    public List<Grape> _queryCountry_GrapeList(long countryId) {
        // Same cached, per-thread pattern, joined through GRAPE_TO_COUNTRY and filtered on
        // COUNTRY_ID.
        synchronized (this) {
            if (country_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                queryBuilder.join(GrapeToCountry.class, GrapeToCountryDao.Properties.GrapeId)
                    .where(GrapeToCountryDao.Properties.CountryId.eq(countryId));
                country_GrapeListQuery = queryBuilder.build();
            }
        }
        Query<Grape> query = country_GrapeListQuery.forCurrentThread();
        query.setParameter(0, countryId);
        return query.list();
    }

    /** Internal query to resolve the grapes linked to a region. */
    public List<Grape> _queryRegion_GrapeList(long regionId) {
        // Same pattern through GRAPE_TO_REGION, filtered on REGION_ID.
        synchronized (this) {
            if (region_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                queryBuilder.join(GrapeToRegion.class, GrapeToRegionDao.Properties.GrapeId)
                    .where(GrapeToRegionDao.Properties.RegionId.eq(regionId));
                region_GrapeListQuery = queryBuilder.build();
            }
        }
        Query<Grape> query = region_GrapeListQuery.forCurrentThread();
        query.setParameter(0, regionId);
        return query.list();
    }

    /** Internal query to resolve the grapes linked to a vintage. */
    public List<Grape> _queryVintage_GrapeList(long vintageId) {
        // Same pattern through the vintage link table, filtered on its VintageId property.
        synchronized (this) {
            if (vintage_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                queryBuilder.join(GrapeToVintage.class, GrapeToVintageDao.Properties.GrapeId)
                    .where(GrapeToVintageDao.Properties.VintageId.eq(vintageId));
                vintage_GrapeListQuery = queryBuilder.build();
            }
        }
        Query<Grape> query = vintage_GrapeListQuery.forCurrentThread();
        query.setParameter(0, vintageId);
        return query.list();
    }

    /** Internal query to resolve the grapes linked to a wine. */
    public List<Grape> _queryWine_GrapeList(long wineId) {
        // Same pattern through the wine link table, filtered on its WineId property.
        synchronized (this) {
            if (wine_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                queryBuilder.join(GrapeToWine.class, GrapeToWineDao.Properties.GrapeId)
                    .where(GrapeToWineDao.Properties.WineId.eq(wineId));
                wine_GrapeListQuery = queryBuilder.build();
            }
        }
        Query<Grape> query = wine_GrapeListQuery.forCurrentThread();
        // Rebinds the cached query to this wineId; an id with no link rows gives an empty list.
        query.setParameter(0, wineId);
        return query.list();
    }

}
