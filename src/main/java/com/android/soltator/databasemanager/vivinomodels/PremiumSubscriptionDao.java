/*
 * Maps PremiumSubscription entities to and from the seven-column PREMIUM_SUBSCRIPTION table
 * through greenDAO's AbstractDao. Column positions must agree in three places: the Properties
 * ordinals, the column order in createTable, and the 1-based bind indexes and 0-based cursor
 * offsets used by bindValues and readEntity. Writes go from an entity through bindValues, reads go
 * from a cursor through readEntity, and an inserted row's generated id comes back through
 * updateKeyAfterInsert. Entities passed through attachEntity receive this DAO's session so their
 * own methods can reach the database.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.SubscriptionNameConverter;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PREMIUM_SUBSCRIPTION".
*/
public class PremiumSubscriptionDao extends AbstractDao<PremiumSubscription, Long> {

    public static final String TABLENAME = "PREMIUM_SUBSCRIPTION";

    private final SubscriptionNameConverter nameConverter = new SubscriptionNameConverter();

    /**
     * Properties of entity PremiumSubscription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true flag; each ordinal equals the cursor
         * offset used in readEntity and is one less than the bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Valid_until = new Property(1, Date.class, "valid_until", false, "VALID_UNTIL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Customer_id = new Property(3, String.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Auto_renewable = new Property(4, boolean.class, "auto_renewable", false, "AUTO_RENEWABLE");
        public final static Property Can_trial = new Property(5, boolean.class, "can_trial", false, "CAN_TRIAL");
        public final static Property Trial_period = new Property(6, int.class, "trial_period", false, "TRIAL_PERIOD");
    }

    /**
     * Stays null when the single-argument constructor is used, so entities attached by that DAO
     * get a null session.
     */
    private DaoSession daoSession;


    public PremiumSubscriptionDao(DaoConfig config) {
        super(config);
    }
    
    public PremiumSubscriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans and the Date are stored as INTEGER (0/1 and epoch milliseconds); the NOT NULL
        // columns match the primitive boolean and int fields, while the nullable columns hold
        // values that may be absent on the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"PREMIUM_SUBSCRIPTION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VALID_UNTIL\" INTEGER," + // 1: valid_until
                "\"NAME\" TEXT," + // 2: name
                "\"CUSTOMER_ID\" TEXT," + // 3: customer_id
                "\"AUTO_RENEWABLE\" INTEGER NOT NULL ," + // 4: auto_renewable
                "\"CAN_TRIAL\" INTEGER NOT NULL ," + // 5: can_trial
                "\"TRIAL_PERIOD\" INTEGER NOT NULL );"); // 6: trial_period
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREMIUM_SUBSCRIPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PremiumSubscription entity) {
        // Statements are reused, and a null field is skipped below, so clearing first makes that
        // column bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date valid_until = entity.getValid_until();
        if (valid_until != null) {
            stmt.bindLong(2, valid_until.getTime());
        }
 
        SubscriptionName name = entity.getName();
        if (name != null) {
            // The SubscriptionName is stored as the converter's string form, and readEntity turns
            // it back with fromName.
            stmt.bindString(3, SubscriptionNameConverter.toName(name));
        }
 
        String customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindString(4, customer_id);
        }
        // Booleans become 1 or 0, and readEntity treats any non-zero value as true.
        stmt.bindLong(5, entity.getAuto_renewable() ? 1L: 0L);
        stmt.bindLong(6, entity.getCan_trial() ? 1L: 0L);
        stmt.bindLong(7, entity.getTrial_period());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PremiumSubscription entity) {
        // Same mapping as the DatabaseStatement overload, written against Android's
        // SQLiteStatement; a column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date valid_until = entity.getValid_until();
        if (valid_until != null) {
            stmt.bindLong(2, valid_until.getTime());
        }
 
        SubscriptionName name = entity.getName();
        if (name != null) {
            stmt.bindString(3, SubscriptionNameConverter.toName(name));
        }
 
        String customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindString(4, customer_id);
        }
        stmt.bindLong(5, entity.getAuto_renewable() ? 1L: 0L);
        stmt.bindLong(6, entity.getCan_trial() ? 1L: 0L);
        stmt.bindLong(7, entity.getTrial_period());
    }

    @Override
    protected final void attachEntity(PremiumSubscription entity) {
        super.attachEntity(entity);
        // Without this step the entity's relation getters and its delete, update and refresh would
        // throw because they find no session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this table's columns start partway through a cursor row that holds other
        // columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PremiumSubscription readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so SQL NULL becomes Java null, while NOT NULL
        // columns are read directly; for example AUTO_RENEWABLE 1 and CAN_TRIAL 0 give
        // auto_renewable true and can_trial false.
        PremiumSubscription entity = new PremiumSubscription( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // valid_until
            cursor.isNull(offset + 2) ? null : SubscriptionNameConverter.fromName(cursor.getString(offset + 2)), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // customer_id
            cursor.getShort(offset + 4) != 0, // auto_renewable
            cursor.getShort(offset + 5) != 0, // can_trial
            cursor.getInt(offset + 6) // trial_period
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PremiumSubscription entity, int offset) {
        // Fills an existing instance instead of creating one, using the same mapping as the other
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValid_until(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setName(cursor.isNull(offset + 2) ? null : SubscriptionNameConverter.fromName(cursor.getString(offset + 2)));
        entity.setCustomer_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuto_renewable(cursor.getShort(offset + 4) != 0);
        entity.setCan_trial(cursor.getShort(offset + 5) != 0);
        entity.setTrial_period(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PremiumSubscription entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and the rowId of an
        // insert is the new key; for example rowId 42 sets id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PremiumSubscription entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PremiumSubscription entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null; an entity whose id
        // is still null reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true, telling the base class that entities of this type may be updated in place.
        return true;
    }
    
}
