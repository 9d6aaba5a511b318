/*
 * Maps BusStop objects to rows of the BUS_STOP SQLite table for greenDAO. The static methods
 * create or drop the table and its index on BUS_STOP_CODE. The bindValues pair writes fields into
 * statements, and readKey and readEntity read them back from a cursor. Every method depends on the
 * ordinal order in Properties, which also matches the BusStop row constructor.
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
 * DAO for table "BUS_STOP".
*/
public class BusStopDao extends AbstractDao<BusStop, Long> {

    public static final String TABLENAME = "BUS_STOP";

    /**
     * Properties of entity BusStop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BusStopCode = new Property(1, String.class, "busStopCode", false, "BUS_STOP_CODE");
        public final static Property RoadName = new Property(2, String.class, "roadName", false, "ROAD_NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "LONGITUDE");
    }

    public BusStopDao(DaoConfig config) {
        super(config);
    }

    public BusStopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix serves both the table and the index, so with ifNotExists true a repeat call
        // is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUS_STOP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUS_STOP_CODE\" TEXT," + // 1: busStopCode
                "\"ROAD_NAME\" TEXT," + // 2: roadName
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LONGITUDE\" REAL);"); // 5: longitude
        // Ascending index on BUS_STOP_CODE for lookups and sorting by stop code.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BUS_STOP_BUS_STOP_CODE ON \"BUS_STOP\"" +
                " (\"BUS_STOP_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUS_STOP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BusStop entity) {
        // Clears bindings left from the statement's last use; null fields then stay unbound and
        // are stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind index is ordinal plus one: busStopCode (ordinal 1) binds at 2 and latitude
            // (ordinal 4) at 5. An unbound id lets SQLite assign the row id.
            stmt.bindLong(1, id);
        }

        String busStopCode = entity.getBusStopCode();
        if (busStopCode != null) {
            stmt.bindString(2, busStopCode);
        }

        String roadName = entity.getRoadName();
        if (roadName != null) {
            stmt.bindString(3, roadName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // bindDouble stores the coordinate in the REAL column without rounding to an integer.
            stmt.bindDouble(5, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusStop entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String busStopCode = entity.getBusStopCode();
        if (busStopCode != null) {
            stmt.bindString(2, busStopCode);
        }

        String roadName = entity.getRoadName();
        if (roadName != null) {
            stmt.bindString(3, roadName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which begin at offset; NULL gives
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusStop readEntity(Cursor cursor, int offset) {
        // isNull precedes each get because getLong and getDouble return primitives; without the
        // check, a NULL coordinate could not come back as null.
        BusStop entity = new BusStop( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // busStopCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roadName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5) // longitude
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusStop entity, int offset) {
        // Refreshes an existing instance in place, setting every field, including nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusStopCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoadName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(BusStop entity, long rowId) {
        // Writes the SQLite row id into the entity so the inserted object knows its _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BusStop entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BusStop entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the DAO to set values on entities, such as the key after insert.
        return true;
    }

}
