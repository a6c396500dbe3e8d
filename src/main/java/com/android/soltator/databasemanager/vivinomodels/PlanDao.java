/*
 * Maps Plan entities to the PLAN SQLite table for greenDAO: it creates and drops the table, binds
 * an entity's fields to statement parameters in column order and rebuilds entities from cursor
 * rows. Term and Currency values are turned into text through TermConverter and CurrencyConverter.
 * Each Properties ordinal is both the cursor offset and the bind index minus one, so the table
 * definition, bindValues and readEntity must change together. Entities loaded here are attached to
 * the session, and a cached query lists the plans whose PREMIUM_SUBSCRIPTION_ID equals a given
 * subscription id, which PremiumSubscription uses to fill its plan list.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.CurrencyConverter;
import com.android.soltator.databasemanager.converters.TermConverter;
import com.android.soltator.databasemanager.othermodels.Term;

import java.util.Currency;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PLAN".
 */
public class PlanDao extends AbstractDao<Plan, Long> {

    public static final String TABLENAME = "PLAN";

    /**
     * Column metadata for query builders; the first argument is the position used in every row
     * read and written here, e.g. Currency at 3 is bound as parameter 4 and read from offset + 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Renewal_period = new Property(1, String.class, "renewal_period", false, "RENEWAL_PERIOD");
        public final static Property Price_with_tax = new Property(2, double.class, "price_with_tax", false, "PRICE_WITH_TAX");
        public final static Property Currency = new Property(3, String.class, "currency", false, "CURRENCY");
        public final static Property PremiumSubscriptionId = new Property(4, Long.class, "premiumSubscriptionId", false, "PREMIUM_SUBSCRIPTION_ID");
    }

    private DaoSession daoSession;

    /**
     * Built once on first use and shared; each call takes a per-thread copy and sets its
     * parameter.
     */
    private Query<Plan> premiumSubscription_Available_plansQuery;

    public PlanDao(DaoConfig config) {
        super(config);
    }

    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is a nullable INTEGER PRIMARY KEY, so inserting a plan without an id lets SQLite
        // assign the rowid, which updateKeyAfterInsert copies back; PRICE_WITH_TAX is NOT NULL
        // because the field is a primitive double.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"RENEWAL_PERIOD\" TEXT," +
                "\"PRICE_WITH_TAX\" REAL NOT NULL ," +
                "\"CURRENCY\" TEXT," +
                "\"PREMIUM_SUBSCRIPTION_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Plan entity) {
        // Clearing first leaves every parameter not bound below as SQL NULL, so a reused statement
        // cannot keep a value from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Term renewal_period = entity.getRenewal_period();
        if (renewal_period != null) {
            stmt.bindString(2, TermConverter.toName(renewal_period));
        }
        stmt.bindDouble(3, entity.getPrice_with_tax());

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(4, CurrencyConverter.toCode(currency));
        }

        Long premiumSubscriptionId = entity.getPremiumSubscriptionId();
        if (premiumSubscriptionId != null) {
            stmt.bindLong(5, premiumSubscriptionId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's own statement type; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Plan entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Term renewal_period = entity.getRenewal_period();
        if (renewal_period != null) {
            stmt.bindString(2, TermConverter.toName(renewal_period));
        }
        stmt.bindDouble(3, entity.getPrice_with_tax());

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(4, CurrencyConverter.toCode(currency));
        }

        Long premiumSubscriptionId = entity.getPremiumSubscriptionId();
        if (premiumSubscriptionId != null) {
            stmt.bindLong(5, premiumSubscriptionId);
        }
    }

    @Override
    protected final void attachEntity(Plan entity) {
        super.attachEntity(entity);
        // Gives the entity its session so its own delete, update and refresh methods work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before conversion, so SQL NULL becomes a null
        // field; PRICE_WITH_TAX is read directly since its column is NOT NULL.
        Plan entity = new Plan(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : TermConverter.fromName(cursor.getString(offset + 1)),
            cursor.getDouble(offset + 2),
            cursor.isNull(offset + 3) ? null : CurrencyConverter.fromCode(cursor.getString(offset + 3)),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance with the row's values instead of creating a
     * new one.
     */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRenewal_period(cursor.isNull(offset + 1) ? null : TermConverter.fromName(cursor.getString(offset + 1)));
        entity.setPrice_with_tax(cursor.getDouble(offset + 2));
        entity.setCurrency(cursor.isNull(offset + 3) ? null : CurrencyConverter.fromCode(cursor.getString(offset + 3)));
        entity.setPremiumSubscriptionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Plan entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid is the key, so the inserted entity receives its new
        // id here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Plan entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Plan entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns the plans linked to premiumSubscriptionId. Only building the shared query is
     * synchronized; forCurrentThread yields a per-thread instance, so setting parameter 0 and
     * calling list do not disturb other threads.
     */
    public List<Plan> _queryPremiumSubscription_Available_plans(Long premiumSubscriptionId) {
        synchronized (this) {
            if (premiumSubscription_Available_plansQuery == null) {
                QueryBuilder<Plan> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PremiumSubscriptionId.eq(null));
                premiumSubscription_Available_plansQuery = queryBuilder.build();
            }
        }
        Query<Plan> query = premiumSubscription_Available_plansQuery.forCurrentThread();
        query.setParameter(0, premiumSubscriptionId);
        return query.list();
    }

}
