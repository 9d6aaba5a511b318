/*
 * Maps Route objects to rows of the ROUTE table and back for greenDAO. Properties, createTable,
 * the bindValues overloads and the readEntity methods all use column positions 0 to 17, so they
 * must change together. Coordinates, priority, the pin flags and the pin times are primitives
 * stored in NOT NULL columns, with the flags stored as integers 0 and 1. Each Route this DAO
 * attaches receives the DAO session, which lets it resolve its own related rows.
 */
package com.landarel.sgdrbus.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ROUTE".
*/
public class RouteDao extends AbstractDao<Route, Long> {

    public static final String TABLENAME = "ROUTE";

    /**
     * Properties of entity Route.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key in the _id column. It is the only Long,
         * so it can be null before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Origin = new Property(1, String.class, "origin", false, "ORIGIN");
        public final static Property Destination = new Property(2, String.class, "destination", false, "DESTINATION");
        /**
         * A primitive double with a NOT NULL column, so a route always has coordinates, and unset
         * ones are 0.0.
         */
        public final static Property OriginLat = new Property(3, double.class, "originLat", false, "ORIGIN_LAT");
        public final static Property OriginLng = new Property(4, double.class, "originLng", false, "ORIGIN_LNG");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        /**
         * Primitive int, so it is never null and is 0 when unset.
         */
        public final static Property Priority = new Property(6, int.class, "priority", false, "PRIORITY");
        /**
         * A Java boolean kept in an INTEGER column; the same mapping holds for every pin flag
         * below.
         */
        public final static Property PinEnabled = new Property(7, boolean.class, "pinEnabled", false, "PIN_ENABLED");
        public final static Property PinDayMon = new Property(8, boolean.class, "pinDayMon", false, "PIN_DAY_MON");
        public final static Property PinDayTue = new Property(9, boolean.class, "pinDayTue", false, "PIN_DAY_TUE");
        public final static Property PinDayWed = new Property(10, boolean.class, "pinDayWed", false, "PIN_DAY_WED");
        public final static Property PinDayThu = new Property(11, boolean.class, "pinDayThu", false, "PIN_DAY_THU");
        public final static Property PinDayFri = new Property(12, boolean.class, "pinDayFri", false, "PIN_DAY_FRI");
        public final static Property PinDaySat = new Property(13, boolean.class, "pinDaySat", false, "PIN_DAY_SAT");
        public final static Property PinDaySun = new Property(14, boolean.class, "pinDaySun", false, "PIN_DAY_SUN");
        public final static Property PinAllDay = new Property(15, boolean.class, "pinAllDay", false, "PIN_ALL_DAY");
        /**
         * Plain ints in NOT NULL columns; this class does no range check on them.
         */
        public final static Property PinTimeStart = new Property(16, int.class, "pinTimeStart", false, "PIN_TIME_START");
        public final static Property PinTimeEnd = new Property(17, int.class, "pinTimeEnd", false, "PIN_TIME_END");
    }

    /**
     * Null when the DAO is built with the one-argument constructor; attachEntity then hands out
     * null.
     */
    private DaoSession daoSession;

    public RouteDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session both in the base class and here, for attachEntity.
     */
    public RouteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true lets the call run on a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive field gets NOT NULL, while the text columns and the key allow NULL.
        // AUTOINCREMENT keeps ids from being reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORIGIN\" TEXT," + // 1: origin
                "\"DESTINATION\" TEXT," + // 2: destination
                "\"ORIGIN_LAT\" REAL NOT NULL," + // 3: originLat
                "\"ORIGIN_LNG\" REAL NOT NULL," + // 4: originLng
                "\"ICON\" TEXT," + // 5: icon
                "\"PRIORITY\" INTEGER NOT NULL," + // 6: priority
                "\"PIN_ENABLED\" INTEGER NOT NULL," + // 7: pinEnabled
                "\"PIN_DAY_MON\" INTEGER NOT NULL," + // 8: pinDayMon
                "\"PIN_DAY_TUE\" INTEGER NOT NULL," + // 9: pinDayTue
                "\"PIN_DAY_WED\" INTEGER NOT NULL," + // 10: pinDayWed
                "\"PIN_DAY_THU\" INTEGER NOT NULL," + // 11: pinDayThu
                "\"PIN_DAY_FRI\" INTEGER NOT NULL," + // 12: pinDayFri
                "\"PIN_DAY_SAT\" INTEGER NOT NULL," + // 13: pinDaySat
                "\"PIN_DAY_SUN\" INTEGER NOT NULL," + // 14: pinDaySun
                "\"PIN_ALL_DAY\" INTEGER NOT NULL," + // 15: pinAllDay
                "\"PIN_TIME_START\" INTEGER NOT NULL," + // 16: pinTimeStart
                "\"PIN_TIME_END\" INTEGER NOT NULL);"); // 17: pinTimeEnd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Route entity) {
        // The statement is reused. Clearing it first stops a null origin, destination or icon from
        // inheriting the previous route's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slots are column position plus one. An unbound id inserts NULL into the key, so
            // SQLite picks it.
            stmt.bindLong(1, id);
        }

        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(2, origin);
        }

        String destination = entity.getDestination();
        if (destination != null) {
            stmt.bindString(3, destination);
        }
        // Primitives bind without a null check.
        stmt.bindDouble(4, entity.getOriginLat());
        stmt.bindDouble(5, entity.getOriginLng());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        stmt.bindLong(7, entity.getPriority());
        // true binds 1 and false binds 0; readEntity reverses this.
        stmt.bindLong(8, entity.getPinEnabled() ? 1L: 0L);
        stmt.bindLong(9, entity.getPinDayMon() ? 1L: 0L);
        stmt.bindLong(10, entity.getPinDayTue() ? 1L: 0L);
        stmt.bindLong(11, entity.getPinDayWed() ? 1L: 0L);
        stmt.bindLong(12, entity.getPinDayThu() ? 1L: 0L);
        stmt.bindLong(13, entity.getPinDayFri() ? 1L: 0L);
        stmt.bindLong(14, entity.getPinDaySat() ? 1L: 0L);
        stmt.bindLong(15, entity.getPinDaySun() ? 1L: 0L);
        stmt.bindLong(16, entity.getPinAllDay() ? 1L: 0L);
        // Ints bind as longs, which holds every int value.
        stmt.bindLong(17, entity.getPinTimeStart());
        stmt.bindLong(18, entity.getPinTimeEnd());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Route entity) {
        // Same bindings for the platform statement type; keep both overloads identical when
        // columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(2, origin);
        }

        String destination = entity.getDestination();
        if (destination != null) {
            stmt.bindString(3, destination);
        }
        stmt.bindDouble(4, entity.getOriginLat());
        stmt.bindDouble(5, entity.getOriginLng());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        stmt.bindLong(7, entity.getPriority());
        stmt.bindLong(8, entity.getPinEnabled() ? 1L: 0L);
        stmt.bindLong(9, entity.getPinDayMon() ? 1L: 0L);
        stmt.bindLong(10, entity.getPinDayTue() ? 1L: 0L);
        stmt.bindLong(11, entity.getPinDayWed() ? 1L: 0L);
        stmt.bindLong(12, entity.getPinDayThu() ? 1L: 0L);
        stmt.bindLong(13, entity.getPinDayFri() ? 1L: 0L);
        stmt.bindLong(14, entity.getPinDaySat() ? 1L: 0L);
        stmt.bindLong(15, entity.getPinDaySun() ? 1L: 0L);
        stmt.bindLong(16, entity.getPinAllDay() ? 1L: 0L);
        stmt.bindLong(17, entity.getPinTimeStart());
        stmt.bindLong(18, entity.getPinTimeEnd());
    }

    @Override
    protected final void attachEntity(Route entity) {
        // Base bookkeeping runs first, then the session is set, so a Route loaded or inserted
        // through this DAO can fetch its related rows.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; column 0 past that offset
        // holds the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Route readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Flags are read with getShort, and any nonzero value
        // counts as true, e.g. a stored 1 or 2 both give true. Primitive columns are read without
        // a null check because they are NOT NULL.
        Route entity = new Route( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // origin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // destination
            cursor.getDouble(offset + 3), // originLat
            cursor.getDouble(offset + 4), // originLng
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.getInt(offset + 6), // priority
            cursor.getShort(offset + 7) != 0, // pinEnabled
            cursor.getShort(offset + 8) != 0, // pinDayMon
            cursor.getShort(offset + 9) != 0, // pinDayTue
            cursor.getShort(offset + 10) != 0, // pinDayWed
            cursor.getShort(offset + 11) != 0, // pinDayThu
            cursor.getShort(offset + 12) != 0, // pinDayFri
            cursor.getShort(offset + 13) != 0, // pinDaySat
            cursor.getShort(offset + 14) != 0, // pinDaySun
            cursor.getShort(offset + 15) != 0, // pinAllDay
            cursor.getInt(offset + 16), // pinTimeStart
            cursor.getInt(offset + 17) // pinTimeEnd
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Route entity, int offset) {
        // Refills an existing Route in place with the same mapping. The caller's reference and its
        // attached session are left unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrigin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDestination(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOriginLat(cursor.getDouble(offset + 3));
        entity.setOriginLng(cursor.getDouble(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriority(cursor.getInt(offset + 6));
        // Same nonzero-is-true rule as the constructor path.
        entity.setPinEnabled(cursor.getShort(offset + 7) != 0);
        entity.setPinDayMon(cursor.getShort(offset + 8) != 0);
        entity.setPinDayTue(cursor.getShort(offset + 9) != 0);
        entity.setPinDayWed(cursor.getShort(offset + 10) != 0);
        entity.setPinDayThu(cursor.getShort(offset + 11) != 0);
        entity.setPinDayFri(cursor.getShort(offset + 12) != 0);
        entity.setPinDaySat(cursor.getShort(offset + 13) != 0);
        entity.setPinDaySun(cursor.getShort(offset + 14) != 0);
        entity.setPinAllDay(cursor.getShort(offset + 15) != 0);
        entity.setPinTimeStart(cursor.getInt(offset + 16));
        entity.setPinTimeEnd(cursor.getInt(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(Route entity, long rowId) {
        // SQLite's row id becomes the entity id: a route inserted with a null id into row 3 now
        // reports id 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Route entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Route entity) {
        // A null id marks a route that has not been inserted yet. The entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows stored routes to be updated through this DAO.
        return true;
    }

}
