package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.b.a_2;
import org.greenrobot.b.b.c_2;
import org.greenrobot.b.e.i;
import org.greenrobot.b.e.j;
import org.greenrobot.b.f_2;

/**
 * DAO for table "GRAPE".
*/
public class GrapeDao extends a_2<Grape, Long> {

    /**
     * Name of the table created by createTable and removed by dropTable.
     */
    public static final String TABLENAME = "GRAPE";

    /**
     * Properties of entity Grape.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the column order in createTable and the cursor offsets in
         * readEntity. The last argument is the SQL column name.
         */
        public final static f_2 Id = new f_2(0, Long.class, "id", true, "ID");
        public final static f_2 Name = new f_2(1, String.class, "name", false, "NAME");
        public final static f_2 Seo_name = new f_2(2, String.class, "seo_name", false, "SEO_NAME");
        public final static f_2 Has_detailed_info = new f_2(3, boolean.class, "has_detailed_info", false, "HAS_DETAILED_INFO");
        public final static f_2 Wines_count = new f_2(4, long.class, "wines_count", false, "WINES_COUNT");
    };

    /**
     * Null when the config-only constructor was used; attachEntity then hands every entity a null
     * session.
     */
    private DaoSession daoSession;

    /**
     * Each cached query stays null until its method first runs, and is then reused for every later
     * call.
     */
    private i<Grape> corrections_GrapeListQuery;
    private i<Grape> country_GrapeListQuery;
    private i<Grape> region_GrapeListQuery;
    private i<Grape> vintage_GrapeListQuery;
    private i<Grape> wine_GrapeListQuery;

    public GrapeDao(org.greenrobot.b.d.a_2 config) {
        super(config);
    }
    
    public GrapeDao(org.greenrobot.b.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.b.b.a_2 db, boolean ifNotExists) {
        // With the prefix, a repeated call does nothing. Without it, the statement fails once the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when it is
        // bound as NULL. HAS_DETAILED_INFO holds the boolean as 0 or 1.
        db.a("CREATE TABLE " + constraint + "\"GRAPE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SEO_NAME\" TEXT," + // 2: seo_name
                "\"HAS_DETAILED_INFO\" INTEGER NOT NULL ," + // 3: has_detailed_info
                "\"WINES_COUNT\" INTEGER NOT NULL );"); // 4: wines_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.b.b.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE\"";
        db.a(sql);
    }

    @Override
    protected final void bindValues(c_2 stmt, Grape entity) {
        // Binds slot for slot like the SQLiteStatement overload below; keep the two in step.
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.a(2, name);
        }
 
        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.a(3, seo_name);
        }
        stmt.a(4, entity.getHas_detailed_info() ? 1l: 0l);
        stmt.a(5, entity.getWines_count());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Grape entity) {
        // Clearing first keeps values from the previous entity out of slots skipped for null
        // fields, so those go in as NULL. Slot indexes are 1-based: column ordinal plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves ID unbound, so SQLite assigns the next rowid.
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
        // Stored as 1 for true and 0 for false. readEntity treats any nonzero value as true.
        stmt.bindLong(4, entity.getHas_detailed_info() ? 1l: 0l);
        stmt.bindLong(5, entity.getWines_count());
    }

    @Override
    protected final void attachEntity(Grape entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so it can resolve relations. The session is null
        // when the DAO has none.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same reader works
        // when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Grape readEntity(Cursor cursor, int offset) {
        // NAME and SEO_NAME are nullable and checked with isNull. HAS_DETAILED_INFO and
        // WINES_COUNT are NOT NULL columns and are read directly.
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
        // Overwrites every field of an existing instance. A NULL column sets the field to null
        // rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHas_detailed_info(cursor.getShort(offset + 3) != 0);
        entity.setWines_count(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Grape entity, long rowId) {
        // Copies the SQLite-assigned rowid into the entity, since ID is the rowid alias. After
        // this, hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Grape entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Grape entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the grapes linked to a corrections entry. */
    public List<Grape> _queryCorrections_GrapeList(long correctionsId) {
        // Only the lazy build is locked, so concurrent first calls create the query once. The rest
        // of the method runs outside the lock.
        synchronized (this) {
            if (corrections_GrapeListQuery == null) {
                j<Grape> queryBuilder = queryBuilder();
                queryBuilder.a(GrapeToCorrections.class, GrapeToCorrectionsDao.Properties.GrapeId)
                    .a(GrapeToCorrectionsDao.Properties.CorrectionsId.a(correctionsId));
                corrections_GrapeListQuery = queryBuilder.a();
            }
        }
        // The id given to the builder was the first caller's. Each call passes its own id again at
        // position 0.
        i<Grape> query = corrections_GrapeListQuery.b();
        query.c(0, correctionsId);
        return query.c();
    }

    /** Internal query to resolve the grapes linked to a country. */
    public List<Grape> _queryCountry_GrapeList(long countryId) {
        // Same lazy, locked build as the corrections query.
        synchronized (this) {
            if (country_GrapeListQuery == null) {
                j<Grape> queryBuilder = queryBuilder();
                queryBuilder.a(GrapeToCountry.class, GrapeToCountryDao.Properties.CountryId)
                    .a(GrapeToCountryDao.Properties.GrapeId.a(countryId));
                country_GrapeListQuery = queryBuilder.a();
            }
        }
        i<Grape> query = country_GrapeListQuery.b();
        query.c(0, countryId);
        return query.c();
    }

    /** Internal query to resolve the grapes linked to a region. */
    public List<Grape> _queryRegion_GrapeList(long regionId) {
        synchronized (this) {
            if (region_GrapeListQuery == null) {
                j<Grape> queryBuilder = queryBuilder();
                queryBuilder.a(GrapeToRegion.class, GrapeToRegionDao.Properties.GrapeId)
                    .a(GrapeToRegionDao.Properties.RegionId.a(regionId));
                region_GrapeListQuery = queryBuilder.a();
            }
        }
        i<Grape> query = region_GrapeListQuery.b();
        query.c(0, regionId);
        return query.c();
    }

    /** Internal query to resolve the grapes linked to a vintage. */
    public List<Grape> _queryVintage_GrapeList(long vintageId) {
        synchronized (this) {
            if (vintage_GrapeListQuery == null) {
                j<Grape> queryBuilder = queryBuilder();
                queryBuilder.a(GrapeToVintage.class, GrapeToVintageDao.Properties.GrapeId)
                    .a(GrapeToVintageDao.Properties.VintageId.a(vintageId));
                vintage_GrapeListQuery = queryBuilder.a();
            }
        }
        i<Grape> query = vintage_GrapeListQuery.b();
        query.c(0, vintageId);
        return query.c();
    }

    /** Internal query to resolve the grapes linked to a wine. */
    public List<Grape> _queryWine_GrapeList(long wineId) {
        synchronized (this) {
            if (wine_GrapeListQuery == null) {
                j<Grape> queryBuilder = queryBuilder();
                queryBuilder.a(GrapeToWine.class, GrapeToWineDao.Properties.GrapeId)
                    .a(GrapeToWineDao.Properties.WineId.a(wineId));
                wine_GrapeListQuery = queryBuilder.a();
            }
        }
        i<Grape> query = wine_GrapeListQuery.b();
        query.c(0, wineId);
        return query.c();
    }

}
