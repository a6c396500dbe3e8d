/*
 * Maps WineFacts objects to the WINE_FACTS table for greenDAO: it creates and drops the table,
 * binds an entity's 21 fields into statements, and rebuilds entities from cursor rows. Every
 * column is nullable and addressed by position: a field's Properties ordinal n is bind index n+1
 * and cursor column offset+n. So the Properties list, the CREATE TABLE column order, both
 * bindValues methods and both readEntity methods must change together. The key is the vintage id
 * itself, not a separate id column, Booleans travel as 0/1 integers and floats are widened to
 * double on write.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WINE_FACTS".
 */
public class WineFactsDao extends AbstractDao<WineFacts, Long> {

    public static final String TABLENAME = "WINE_FACTS";

    /**
     * Column descriptors used to build queries. The first argument is the column position that
     * binding and reading rely on, and only Vintage_id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Vintage_id = new Property(0, Long.class, "vintage_id", true, "VINTAGE_ID");
        public final static Property Vegan_friendly = new Property(1, Boolean.class, "vegan_friendly", false, "VEGAN_FRIENDLY");
        public final static Property Sweetness = new Property(2, String.class, "sweetness", false, "SWEETNESS");
        public final static Property Residual_sugar_grams_per_liter = new Property(3, Float.class, "residual_sugar_grams_per_liter", false, "RESIDUAL_SUGAR_GRAMS_PER_LITER");
        public final static Property Production_size_bottles = new Property(4, Integer.class, "production_size_bottles", false, "PRODUCTION_SIZE_BOTTLES");
        public final static Property Ph = new Property(5, Float.class, "ph", false, "PH");
        public final static Property Non_alcoholic = new Property(6, Boolean.class, "non_alcoholic", false, "NON_ALCOHOLIC");
        public final static Property Mevushal = new Property(7, Boolean.class, "mevushal", false, "MEVUSHAL");
        public final static Property Kosher = new Property(8, Boolean.class, "kosher", false, "KOSHER");
        public final static Property Ean = new Property(9, String.class, "ean", false, "EAN");
        public final static Property Drink_from = new Property(10, Integer.class, "drink_from", false, "DRINK_FROM");
        public final static Property Drink_until = new Property(11, Integer.class, "drink_until", false, "DRINK_UNTIL");
        public final static Property Contains_milk_allergens = new Property(12, Boolean.class, "contains_milk_allergens", false, "CONTAINS_MILK_ALLERGENS");
        public final static Property Contains_egg_allergens = new Property(13, Boolean.class, "contains_egg_allergens", false, "CONTAINS_EGG_ALLERGENS");
        public final static Property Contains_added_sulfites = new Property(14, Boolean.class, "contains_added_sulfites", false, "CONTAINS_ADDED_SULFITES");
        public final static Property Closure = new Property(15, String.class, "closure", false, "CLOSURE");
        public final static Property Certified_organic = new Property(16, Boolean.class, "certified_organic", false, "CERTIFIED_ORGANIC");
        public final static Property Certified_biodynamic = new Property(17, Boolean.class, "certified_biodynamic", false, "CERTIFIED_BIODYNAMIC");
        public final static Property Alcohol = new Property(18, Float.class, "alcohol", false, "ALCOHOL");
        public final static Property Oak_aged = new Property(19, Integer.class, "oak_aged", false, "OAK_AGED");
        public final static Property Acidity_grams_per_liter = new Property(20, Float.class, "acidity_grams_per_liter", false, "ACIDITY_GRAMS_PER_LITER");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands entities a
     * null session and they stay detached.
     */
    private DaoSession daoSession;

    public WineFactsDao(DaoConfig config) {
        super(config);
    }

    public WineFactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table, so it can run on every startup.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VINTAGE_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the
        // rowid; updateKeyAfterInsert relies on this to copy the insert's row id back. Booleans
        // use INTEGER columns and floats use REAL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_FACTS\" (" +
                "\"VINTAGE_ID\" INTEGER PRIMARY KEY ," +
                "\"VEGAN_FRIENDLY\" INTEGER," +
                "\"SWEETNESS\" TEXT," +
                "\"RESIDUAL_SUGAR_GRAMS_PER_LITER\" REAL," +
                "\"PRODUCTION_SIZE_BOTTLES\" INTEGER," +
                "\"PH\" REAL," +
                "\"NON_ALCOHOLIC\" INTEGER," +
                "\"MEVUSHAL\" INTEGER," +
                "\"KOSHER\" INTEGER," +
                "\"EAN\" TEXT," +
                "\"DRINK_FROM\" INTEGER," +
                "\"DRINK_UNTIL\" INTEGER," +
                "\"CONTAINS_MILK_ALLERGENS\" INTEGER," +
                "\"CONTAINS_EGG_ALLERGENS\" INTEGER," +
                "\"CONTAINS_ADDED_SULFITES\" INTEGER," +
                "\"CLOSURE\" TEXT," +
                "\"CERTIFIED_ORGANIC\" INTEGER," +
                "\"CERTIFIED_BIODYNAMIC\" INTEGER," +
                "\"ALCOHOL\" REAL," +
                "\"OAK_AGED\" INTEGER," +
                "\"ACIDITY_GRAMS_PER_LITER\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_FACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineFacts entity) {
        // Bindings are cleared first because statements are reused between rows. Any field skipped
        // below for being null is then bound as SQL NULL instead of keeping the previous row's
        // value.
        stmt.clearBindings();

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            // A null vintage_id leaves the key unbound, so SQLite assigns the next rowid on
            // insert.
            stmt.bindLong(1, vintage_id);
        }

        Boolean vegan_friendly = entity.getVegan_friendly();
        if (vegan_friendly != null) {
            // Booleans are stored as 1 for true and 0 for false; readEntity maps any non-zero
            // value back to true.
            stmt.bindLong(2, vegan_friendly ? 1L: 0L);
        }

        String sweetness = entity.getSweetness();
        if (sweetness != null) {
            stmt.bindString(3, sweetness);
        }

        Float residual_sugar_grams_per_liter = entity.getResidual_sugar_grams_per_liter();
        if (residual_sugar_grams_per_liter != null) {
            // The Float is widened to double for binding. readEntity narrows it back with
            // getFloat, so values round-trip at float precision.
            stmt.bindDouble(4, residual_sugar_grams_per_liter);
        }

        Integer production_size_bottles = entity.getProduction_size_bottles();
        if (production_size_bottles != null) {
            // Integer fields bind as long and are read back with getInt.
            stmt.bindLong(5, production_size_bottles);
        }

        Float ph = entity.getPh();
        if (ph != null) {
            stmt.bindDouble(6, ph);
        }

        Boolean non_alcoholic = entity.getNon_alcoholic();
        if (non_alcoholic != null) {
            stmt.bindLong(7, non_alcoholic ? 1L: 0L);
        }

        Boolean mevushal = entity.getMevushal();
        if (mevushal != null) {
            stmt.bindLong(8, mevushal ? 1L: 0L);
        }

        Boolean kosher = entity.getKosher();
        if (kosher != null) {
            stmt.bindLong(9, kosher ? 1L: 0L);
        }

        String ean = entity.getEan();
        if (ean != null) {
            stmt.bindString(10, ean);
        }

        Integer drink_from = entity.getDrink_from();
        if (drink_from != null) {
            stmt.bindLong(11, drink_from);
        }

        Integer drink_until = entity.getDrink_until();
        if (drink_until != null) {
            stmt.bindLong(12, drink_until);
        }

        Boolean contains_milk_allergens = entity.getContains_milk_allergens();
        if (contains_milk_allergens != null) {
            stmt.bindLong(13, contains_milk_allergens ? 1L: 0L);
        }

        Boolean contains_egg_allergens = entity.getContains_egg_allergens();
        if (contains_egg_allergens != null) {
            stmt.bindLong(14, contains_egg_allergens ? 1L: 0L);
        }

        Boolean contains_added_sulfites = entity.getContains_added_sulfites();
        if (contains_added_sulfites != null) {
            stmt.bindLong(15, contains_added_sulfites ? 1L: 0L);
        }

        String closure = entity.getClosure();
        if (closure != null) {
            stmt.bindString(16, closure);
        }

        Boolean certified_organic = entity.getCertified_organic();
        if (certified_organic != null) {
            stmt.bindLong(17, certified_organic ? 1L: 0L);
        }

        Boolean certified_biodynamic = entity.getCertified_biodynamic();
        if (certified_biodynamic != null) {
            stmt.bindLong(18, certified_biodynamic ? 1L: 0L);
        }

        Float alcohol = entity.getAlcohol();
        if (alcohol != null) {
            stmt.bindDouble(19, alcohol);
        }

        Integer oak_aged = entity.getOak_aged();
        if (oak_aged != null) {
            stmt.bindLong(20, oak_aged);
        }

        Float acidity_grams_per_liter = entity.getAcidity_grams_per_liter();
        if (acidity_grams_per_liter != null) {
            // Index 21 is the last column; every index here must equal its Property ordinal plus
            // one.
            stmt.bindDouble(21, acidity_grams_per_liter);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement. Both
     * overloads must bind the same fields at the same indexes, or rows written through one path
     * would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineFacts entity) {
        stmt.clearBindings();

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(1, vintage_id);
        }

        Boolean vegan_friendly = entity.getVegan_friendly();
        if (vegan_friendly != null) {
            stmt.bindLong(2, vegan_friendly ? 1L: 0L);
        }

        String sweetness = entity.getSweetness();
        if (sweetness != null) {
            stmt.bindString(3, sweetness);
        }

        Float residual_sugar_grams_per_liter = entity.getResidual_sugar_grams_per_liter();
        if (residual_sugar_grams_per_liter != null) {
            stmt.bindDouble(4, residual_sugar_grams_per_liter);
        }

        Integer production_size_bottles = entity.getProduction_size_bottles();
        if (production_size_bottles != null) {
            stmt.bindLong(5, production_size_bottles);
        }

        Float ph = entity.getPh();
        if (ph != null) {
            stmt.bindDouble(6, ph);
        }

        Boolean non_alcoholic = entity.getNon_alcoholic();
        if (non_alcoholic != null) {
            stmt.bindLong(7, non_alcoholic ? 1L: 0L);
        }

        Boolean mevushal = entity.getMevushal();
        if (mevushal != null) {
            stmt.bindLong(8, mevushal ? 1L: 0L);
        }

        Boolean kosher = entity.getKosher();
        if (kosher != null) {
            stmt.bindLong(9, kosher ? 1L: 0L);
        }

        String ean = entity.getEan();
        if (ean != null) {
            stmt.bindString(10, ean);
        }

        Integer drink_from = entity.getDrink_from();
        if (drink_from != null) {
            stmt.bindLong(11, drink_from);
        }

        Integer drink_until = entity.getDrink_until();
        if (drink_until != null) {
            stmt.bindLong(12, drink_until);
        }

        Boolean contains_milk_allergens = entity.getContains_milk_allergens();
        if (contains_milk_allergens != null) {
            stmt.bindLong(13, contains_milk_allergens ? 1L: 0L);
        }

        Boolean contains_egg_allergens = entity.getContains_egg_allergens();
        if (contains_egg_allergens != null) {
            stmt.bindLong(14, contains_egg_allergens ? 1L: 0L);
        }

        Boolean contains_added_sulfites = entity.getContains_added_sulfites();
        if (contains_added_sulfites != null) {
            stmt.bindLong(15, contains_added_sulfites ? 1L: 0L);
        }

        String closure = entity.getClosure();
        if (closure != null) {
            stmt.bindString(16, closure);
        }

        Boolean certified_organic = entity.getCertified_organic();
        if (certified_organic != null) {
            stmt.bindLong(17, certified_organic ? 1L: 0L);
        }

        Boolean certified_biodynamic = entity.getCertified_biodynamic();
        if (certified_biodynamic != null) {
            stmt.bindLong(18, certified_biodynamic ? 1L: 0L);
        }

        Float alcohol = entity.getAlcohol();
        if (alcohol != null) {
            stmt.bindDouble(19, alcohol);
        }

        Integer oak_aged = entity.getOak_aged();
        if (oak_aged != null) {
            stmt.bindLong(20, oak_aged);
        }

        Float acidity_grams_per_liter = entity.getAcidity_grams_per_liter();
        if (acidity_grams_per_liter != null) {
            stmt.bindDouble(21, acidity_grams_per_liter);
        }
    }

    @Override
    protected final void attachEntity(WineFacts entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives the session so its
        // delete, update and refresh calls can reach a DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. It is 0 for a plain query
        // and larger when these columns follow others in a joined select.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineFacts readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, passing the columns in constructor order; each SQL
        // NULL becomes a Java null rather than 0 or false.
        WineFacts entity = new WineFacts(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0,
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0,
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0,
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0,
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0,
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0,
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0,
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0,
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0,
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineFacts entity, int offset) {
        // Overwrites every field of an existing entity from the row to refresh it in place. A NULL
        // column sets the field to null rather than leaving the old value.
        entity.setVintage_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getShort(...) != 0 turns the stored 0/1 into a Boolean, so 1 gives true and 0 gives
        // false.
        entity.setVegan_friendly(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setSweetness(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResidual_sugar_grams_per_liter(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setProduction_size_bottles(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPh(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setNon_alcoholic(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMevushal(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setKosher(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setEan(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDrink_from(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDrink_until(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setContains_milk_allergens(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setContains_egg_allergens(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setContains_added_sulfites(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setClosure(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCertified_organic(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setCertified_biodynamic(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setAlcohol(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setOak_aged(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAcidity_grams_per_liter(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineFacts entity, long rowId) {
        // After an insert, the new row id is the vintage id, so it is written back. An entity
        // inserted with vintage_id 42 gets 42 back; one inserted with null gets the id SQLite
        // picked.
        entity.setVintage_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineFacts entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getVintage_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineFacts entity) {
        // Unlike getKey, this reads the entity directly, so it needs a non-null argument; an unset
        // vintage_id counts as having no key.
        return entity.getVintage_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run update statements for this entity.
        return true;
    }

}
