/*
 * Maps BusService objects to rows of the BUS_SERVICE SQLite table for greenDAO. createTable and
 * dropTable manage the schema. The bindValues pair copies an entity's fields into a statement, and
 * readKey and the readEntity pair turn a cursor row back into fields. All of them rely on one
 * column order, given by the ordinals in Properties. Changing a column means changing that order
 * in every method here and in the BusService row constructor.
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
 * DAO for table "BUS_SERVICE".
*/
public class BusServiceDao extends AbstractDao<BusService, Long> {

    public static final String TABLENAME = "BUS_SERVICE";

    /**
     * Properties of entity BusService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServiceNo = new Property(1, String.class, "serviceNo", false, "SERVICE_NO");
        public final static Property Operator = new Property(2, String.class, "operator", false, "OPERATOR");
        public final static Property Direction = new Property(3, Integer.class, "direction", false, "DIRECTION");
        public final static Property OriginCode = new Property(4, String.class, "originCode", false, "ORIGIN_CODE");
        public final static Property DestinationCode = new Property(5, String.class, "destinationCode", false, "DESTINATION_CODE");
    }

    public BusServiceDao(DaoConfig config) {
        super(config);
    }

    public BusServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both statements, so with ifNotExists true a repeat call leaves
        // the table and its index in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUS_SERVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVICE_NO\" TEXT," + // 1: serviceNo
                "\"OPERATOR\" TEXT," + // 2: operator
                "\"DIRECTION\" INTEGER," + // 3: direction
                "\"ORIGIN_CODE\" TEXT," + // 4: originCode
                "\"DESTINATION_CODE\" TEXT);"); // 5: destinationCode
        // Ascending index on SERVICE_NO, so filtering or sorting by service number need not scan
        // the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BUS_SERVICE_SERVICE_NO ON \"BUS_SERVICE\"" +
                " (\"SERVICE_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUS_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BusService entity) {
        // Statements are reused, so old bindings must be cleared first. A null field is then left
        // unbound, and SQLite treats an unbound parameter as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the Property ordinal: id (ordinal 0) binds at 1
            // and direction (ordinal 3) binds at 4. A null id leaves _id NULL, so SQLite picks the
            // next row id on insert.
            stmt.bindLong(1, id);
        }

        String serviceNo = entity.getServiceNo();
        if (serviceNo != null) {
            stmt.bindString(2, serviceNo);
        }

        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(3, operator);
        }

        Integer direction = entity.getDirection();
        if (direction != null) {
            // The Integer is widened to long for binding into the INTEGER column.
            stmt.bindLong(4, direction);
        }

        String originCode = entity.getOriginCode();
        if (originCode != null) {
            stmt.bindString(5, originCode);
        }

        String destinationCode = entity.getDestinationCode();
        if (destinationCode != null) {
            stmt.bindString(6, destinationCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusService entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serviceNo = entity.getServiceNo();
        if (serviceNo != null) {
            stmt.bindString(2, serviceNo);
        }

        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(3, operator);
        }

        Integer direction = entity.getDirection();
        if (direction != null) {
            stmt.bindLong(4, direction);
        }

        String originCode = entity.getOriginCode();
        if (originCode != null) {
            stmt.bindString(5, originCode);
        }

        String destinationCode = entity.getDestinationCode();
        if (destinationCode != null) {
            stmt.bindString(6, destinationCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. It is nonzero when these
        // columns follow another table's columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusService readEntity(Cursor cursor, int offset) {
        // getLong and getInt return primitives and cannot yield null, so isNull is checked first
        // to keep a NULL column null in the entity.
        BusService entity = new BusService( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serviceNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // operator
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // direction
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // originCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // destinationCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusService entity, int offset) {
        // Overwrites every field of an existing instance, NULL columns included, instead of
        // building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOperator(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDirection(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOriginCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDestinationCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(BusService entity, long rowId) {
        // Stores the SQLite row id as the key, so the inserted instance now carries its _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BusService entity) {
        // A null entity gives a null key rather than an error.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BusService entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the DAO write values back into entities, such as the key set in
        // updateKeyAfterInsert.
        return true;
    }

}
