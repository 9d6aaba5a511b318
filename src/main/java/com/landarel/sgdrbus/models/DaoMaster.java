/*
 * Sets up the SQLite schema for five entity DAOs and hands out sessions over one database. The
 * static helpers create or drop every table in the same fixed order, and the open helpers call
 * them when Android's database helper reports a new or older file compared with SCHEMA_VERSION.
 * Each DaoMaster registers every DAO class once, building the config map that each DaoSession it
 * creates then clones, so a new entity must be added to the table helpers, the registration list
 * and DaoSession together.
 */
package com.landarel.sgdrbus.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landarel.sgdrbus.models.pojo.clientdata.BusRouteDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusServiceDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStopDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers as the database version; raising it makes the Android helper run
     * onUpgrade on existing files, which in DevOpenHelper wipes all stored data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false the generated CREATE TABLE has no IF NOT EXISTS clause, so SQLite
        // fails on a table that already exists; onCreate passes false because it runs only for a
        // fresh file or after every table was dropped.
        RouteDao.createTable(db, ifNotExists);
        RouteBusStopDao.createTable(db, ifNotExists);
        BusRouteDao.createTable(db, ifNotExists);
        BusServiceDao.createTable(db, ifNotExists);
        BusStopDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, an upgrade still runs when some of these tables were never created.
        RouteDao.dropTable(db, ifExists);
        RouteBusStopDao.dropTable(db, ifExists);
        BusRouteDao.dropTable(db, ifExists);
        BusServiceDao.dropTable(db, ifExists);
        BusStopDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens, creating or upgrading as needed, a writable database through DevOpenHelper, so a
     * version change drops all rows; the session it returns uses session-scoped identity caching.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Binds the database name to SCHEMA_VERSION; subclasses still have to supply onUpgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops before recreating because onCreate calls createAllTables with false, which
            // would fail on tables still present; the two version numbers are only logged.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registration builds daoConfigMap with one DaoConfig per DAO class; DaoSession looks each one
     * up by class and cannot build a DAO that was left out here.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(RouteDao.class);
        registerDaoClass(RouteBusStopDao.class);
        registerDaoClass(BusRouteDao.class);
        registerDaoClass(BusServiceDao.class);
        registerDaoClass(BusStopDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means an entity loaded twice through the same session comes back as the
        // same object until that session's clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
