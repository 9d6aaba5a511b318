/*
 * Maps RouteBusStop objects to rows of the ROUTE_BUS_STOP table and back for greenDAO. Properties,
 * createTable, the bindValues overloads and the readEntity methods all use column positions 0 to
 * 9. A column that is added or moved must therefore change in all of them together. Only the order
 * column is a primitive; every other field may be null and is stored as NULL.
 * _queryRoute_RouteBusStops serves Route's list of stops for one route id, sorted by the order
 * column.
 */
package com.landarel.sgdrbus.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "ROUTE_BUS_STOP".
*/
public class RouteBusStopDao extends AbstractDao<RouteBusStop, Long> {

    public static final String TABLENAME = "ROUTE_BUS_STOP";

    /**
     * Properties of entity RouteBusStop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make this the primary key, held in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RouteId = new Property(1, Long.class, "routeId", false, "ROUTE_ID");
        public final static Property BusStopCode = new Property(2, String.class, "busStopCode", false, "BUS_STOP_CODE");
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property RoadName = new Property(6, String.class, "roadName", false, "ROAD_NAME");
        public final static Property BusServices = new Property(7, String.class, "busServices", false, "BUS_SERVICES");
        public final static Property SelectedBusServices = new Property(8, String.class, "selectedBusServices", false, "SELECTED_BUS_SERVICES");
        /**
         * A primitive int, matching the NOT NULL column. ORDER is an SQL keyword, which is one
         * reason every column name in the SQL is quoted.
         */
        public final static Property Order = new Property(9, int.class, "order", false, "ORDER");
    }

    /**
     * Built on the first call and then reused for every route id.
     */
    private Query<RouteBusStop> route_RouteBusStopsQuery;

    public RouteBusStopDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; this DAO does not attach it to entities.
     */
    public RouteBusStopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so the call can repeat on an existing database
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign ids that are never reused, even after deletes.
        // ROUTE_ID is a plain integer with no foreign key, so nothing in the table requires the
        // route to exist.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_BUS_STOP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROUTE_ID\" INTEGER," + // 1: routeId
                "\"BUS_STOP_CODE\" TEXT," + // 2: busStopCode
                "\"LATITUDE\" REAL," + // 3: latitude
                "\"LONGITUDE\" REAL," + // 4: longitude
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"ROAD_NAME\" TEXT," + // 6: roadName
                "\"BUS_SERVICES\" TEXT," + // 7: busServices
                "\"SELECTED_BUS_SERVICES\" TEXT," + // 8: selectedBusServices
                "\"ORDER\" INTEGER NOT NULL);"); // 9: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_BUS_STOP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RouteBusStop entity) {
        // The statement is reused across entities. Clearing it first means a null field leaves its
        // slot NULL rather than holding the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slots start at 1, so column n binds at n+1. A null id stays unbound, which inserts
            // NULL into the key and lets SQLite pick the id.
            stmt.bindLong(1, id);
        }

        Long routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindLong(2, routeId);
        }

        String busStopCode = entity.getBusStopCode();
        if (busStopCode != null) {
            stmt.bindString(3, busStopCode);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String roadName = entity.getRoadName();
        if (roadName != null) {
            stmt.bindString(7, roadName);
        }

        String busServices = entity.getBusServices();
        if (busServices != null) {
            stmt.bindString(8, busServices);
        }

        String selectedBusServices = entity.getSelectedBusServices();
        if (selectedBusServices != null) {
            stmt.bindString(9, selectedBusServices);
        }
        // Always bound, since an int cannot be null.
        stmt.bindLong(10, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RouteBusStop entity) {
        // Same bindings for the platform statement type; both overloads must stay in step with the
        // column list.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindLong(2, routeId);
        }

        String busStopCode = entity.getBusStopCode();
        if (busStopCode != null) {
            stmt.bindString(3, busStopCode);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String roadName = entity.getRoadName();
        if (roadName != null) {
            stmt.bindString(7, roadName);
        }

        String busServices = entity.getBusServices();
        if (busServices != null) {
            stmt.bindString(8, busServices);
        }

        String selectedBusServices = entity.getSelectedBusServices();
        if (selectedBusServices != null) {
            stmt.bindString(9, selectedBusServices);
        }
        stmt.bindLong(10, entity.getOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so rows that carry other
        // columns first still read correctly. The key is column 0 past that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RouteBusStop readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and each nullable column reads as null when the
        // cursor holds NULL. For example, a missing latitude gives a null Double rather than 0.0.
        // The order column is read with getInt directly because it is NOT NULL.
        RouteBusStop entity = new RouteBusStop( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // routeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // busStopCode
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // roadName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // busServices
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // selectedBusServices
            cursor.getInt(offset + 9) // order
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RouteBusStop entity, int offset) {
        // Refills an existing object in place with the same column mapping, so callers keep their
        // reference.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBusStopCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoadName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBusServices(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSelectedBusServices(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrder(cursor.getInt(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(RouteBusStop entity, long rowId) {
        // After an insert, SQLite's row id becomes the entity id: an entity saved with a null id
        // that lands in row 7 now has id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RouteBusStop entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RouteBusStop entity) {
        // A null id means the entity has not been inserted yet. The entity itself must not be null
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows rows already stored to be updated through this DAO.
        return true;
    }

    /** Internal query to resolve the "routeBusStops" to-many relationship of Route, in stop order. */
    public List<RouteBusStop> _queryRoute_RouteBusStops(Long routeId) {
        // The lock makes two threads that arrive together build the shared query only once.
        synchronized (this) {
            if (route_RouteBusStopsQuery == null) {
                QueryBuilder<RouteBusStop> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is set on each call below.
                queryBuilder.where(Properties.RouteId.eq(null));
                queryBuilder.orderAsc(Properties.Order);
                route_RouteBusStopsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter
        // cannot change another thread's query.
        Query<RouteBusStop> query = route_RouteBusStopsQuery.forCurrentThread();
        query.setParameter(0, routeId);
        // Empty list when the route has no stops.
        return query.list();
    }

}
