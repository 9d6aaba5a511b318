/*
 * greenDAO data access object that maps BusRoute to the BUS_ROUTE table, with the row id as its
 * Long key. createTable and dropTable manage the schema, the two bindValues overloads copy an
 * entity into statement parameters for inserts and updates, and the readEntity overloads and
 * readKey copy a cursor row back. Properties, the CREATE TABLE column list, the bind indexes and
 * the cursor offsets all follow one column order, id first and wdFirstBus thirteenth. A column
 * that is added or moved must therefore change all four together.
 */
package com.landarel.sgdrbus.models.pojo.clientdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landarel.sgdrbus.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUS_ROUTE".
*/
public class BusRouteDao extends AbstractDao<BusRoute, Long> {

    public static final String TABLENAME = "BUS_ROUTE";

    /**
     * Properties of entity BusRoute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name; the ordinal is the column's position in the table and in
         * readEntity's cursor offsets, so Id at 0 maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServiceNo = new Property(1, String.class, "serviceNo", false, "SERVICE_NO");
        public final static Property Direction = new Property(2, Integer.class, "direction", false, "DIRECTION");
        public final static Property Distance = new Property(3, Double.class, "distance", false, "DISTANCE");
        public final static Property SunLastBus = new Property(4, String.class, "sunLastBus", false, "SUN_LAST_BUS");
        public final static Property StopSequence = new Property(5, Integer.class, "stopSequence", false, "STOP_SEQUENCE");
        public final static Property WdLastBus = new Property(6, String.class, "wdLastBus", false, "WD_LAST_BUS");
        public final static Property SatLastBus = new Property(7, String.class, "satLastBus", false, "SAT_LAST_BUS");
        public final static Property BusStopCode = new Property(8, String.class, "busStopCode", false, "BUS_STOP_CODE");
        public final static Property Operator = new Property(9, String.class, "operator", false, "OPERATOR");
        public final static Property SatFirstBus = new Property(10, String.class, "satFirstBus", false, "SAT_FIRST_BUS");
        public final static Property SunFirstBus = new Property(11, String.class, "sunFirstBus", false, "SUN_FIRST_BUS");
        public final static Property WdFirstBus = new Property(12, String.class, "wdFirstBus", false, "WD_FIRST_BUS");
    }


    public BusRouteDao(DaoConfig config) {
        super(config);
    }
    
    public BusRouteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index below, so with ifNotExists true neither
        // statement fails when the schema already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no id bound lets SQLite
        // assign the next row id and never reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"BUS_ROUTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVICE_NO\" TEXT," + // 1: serviceNo
                "\"DIRECTION\" INTEGER," + // 2: direction
                "\"DISTANCE\" REAL," + // 3: distance
                "\"SUN_LAST_BUS\" TEXT," + // 4: sunLastBus
                "\"STOP_SEQUENCE\" INTEGER," + // 5: stopSequence
                "\"WD_LAST_BUS\" TEXT," + // 6: wdLastBus
                "\"SAT_LAST_BUS\" TEXT," + // 7: satLastBus
                "\"BUS_STOP_CODE\" TEXT," + // 8: busStopCode
                "\"OPERATOR\" TEXT," + // 9: operator
                "\"SAT_FIRST_BUS\" TEXT," + // 10: satFirstBus
                "\"SUN_FIRST_BUS\" TEXT," + // 11: sunFirstBus
                "\"WD_FIRST_BUS\" TEXT);"); // 12: wdFirstBus
        // Ascending index on BUS_STOP_CODE, so queries that filter or sort routes by stop code
        // avoid a full table scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BUS_ROUTE_BUS_STOP_CODE ON \"BUS_ROUTE\"" +
                " (\"BUS_STOP_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite also removes IDX_BUS_ROUTE_BUS_STOP_CODE when the table is dropped; without
        // ifExists, a missing table makes this statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUS_ROUTE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BusRoute entity) {
        // Clearing first matters because the compiled statement is reused across entities: any
        // parameter skipped below for a null field would otherwise keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, so each one is the Property ordinal plus one; a null id
        // leaves parameter 1 NULL, which makes SQLite generate the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serviceNo = entity.getServiceNo();
        if (serviceNo != null) {
            stmt.bindString(2, serviceNo);
        }
 
        Integer direction = entity.getDirection();
        if (direction != null) {
            // Integer values go through bindLong into an INTEGER column; readEntity reads them
            // back with getInt.
            stmt.bindLong(3, direction);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(4, distance);
        }
 
        String sunLastBus = entity.getSunLastBus();
        if (sunLastBus != null) {
            stmt.bindString(5, sunLastBus);
        }
 
        Integer stopSequence = entity.getStopSequence();
        if (stopSequence != null) {
            stmt.bindLong(6, stopSequence);
        }
 
        String wdLastBus = entity.getWdLastBus();
        if (wdLastBus != null) {
            stmt.bindString(7, wdLastBus);
        }
 
        String satLastBus = entity.getSatLastBus();
        if (satLastBus != null) {
            stmt.bindString(8, satLastBus);
        }
 
        String busStopCode = entity.getBusStopCode();
        if (busStopCode != null) {
            stmt.bindString(9, busStopCode);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(10, operator);
        }
 
        String satFirstBus = entity.getSatFirstBus();
        if (satFirstBus != null) {
            stmt.bindString(11, satFirstBus);
        }
 
        String sunFirstBus = entity.getSunFirstBus();
        if (sunFirstBus != null) {
            stmt.bindString(12, sunFirstBus);
        }
 
        String wdFirstBus = entity.getWdFirstBus();
        if (wdFirstBus != null) {
            stmt.bindString(13, wdFirstBus);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BusRoute entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // both must bind the same values at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serviceNo = entity.getServiceNo();
        if (serviceNo != null) {
            stmt.bindString(2, serviceNo);
        }
 
        Integer direction = entity.getDirection();
        if (direction != null) {
            stmt.bindLong(3, direction);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(4, distance);
        }
 
        String sunLastBus = entity.getSunLastBus();
        if (sunLastBus != null) {
            stmt.bindString(5, sunLastBus);
        }
 
        Integer stopSequence = entity.getStopSequence();
        if (stopSequence != null) {
            stmt.bindLong(6, stopSequence);
        }
 
        String wdLastBus = entity.getWdLastBus();
        if (wdLastBus != null) {
            stmt.bindString(7, wdLastBus);
        }
 
        String satLastBus = entity.getSatLastBus();
        if (satLastBus != null) {
            stmt.bindString(8, satLastBus);
        }
 
        String busStopCode = entity.getBusStopCode();
        if (busStopCode != null) {
            stmt.bindString(9, busStopCode);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(10, operator);
        }
 
        String satFirstBus = entity.getSatFirstBus();
        if (satFirstBus != null) {
            stmt.bindString(11, satFirstBus);
        }
 
        String sunFirstBus = entity.getSunFirstBus();
        if (sunFirstBus != null) {
            stmt.bindString(12, sunFirstBus);
        }
 
        String wdFirstBus = entity.getWdFirstBus();
        if (wdFirstBus != null) {
            stmt.bindString(13, wdFirstBus);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(BusRoute entity, long rowId) {
        // After an insert, copies SQLite's row id into the entity so that it now has a key; for
        // example, rowId 42 makes getId return 42, and 42 is returned as the Long key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BusRoute entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BusRoute entity) {
        // Unlike getKey, this expects a non-null entity; it reports false for entities not yet
        // inserted, whose id is still null.
        return entity.getId() != null;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that loaded BusRoute objects may be updated and
        // refreshed in place.
        return true;
    }

    @Override
    public BusRoute readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding this entity's id; plain queries pass 0, and with
        // offset 5 the id comes from column 5 and wdFirstBus from column 17. Each column is
        // checked with isNull first, so NULL stays null in the boxed field rather than being read
        // as a number.
        BusRoute entity = new BusRoute( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serviceNo
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // direction
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sunLastBus
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // stopSequence
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // wdLastBus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // satLastBus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // busStopCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // operator
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // satFirstBus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sunFirstBus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // wdFirstBus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BusRoute entity, int offset) {
        // Fills an existing entity from the row instead of creating one, using the same offsets as
        // the other readEntity; every field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDirection(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDistance(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setSunLastBus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStopSequence(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setWdLastBus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSatLastBus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBusStopCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOperator(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSatFirstBus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSunFirstBus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWdFirstBus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
}
