/*
 * Opens the app's greenDAO database once and shares a single session through a lazily created
 * singleton. initialize must run before getInstance, which otherwise throws IllegalStateException.
 */
package com.landarel.sgdrbus.services;

import android.content.Context;

import com.landarel.sgdrbus.models.DaoMaster;
import com.landarel.sgdrbus.models.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DaoService {

    private static final String serviceName = "DaoService";
    private static DaoService instance = null;
    private static DaoSession session = null;

    public static synchronized DaoService getInstance() {
        if (session == null) {
            throw new IllegalStateException(serviceName + " parameters are not initialized, " +
                    "call initialize(...) first");
        }
        if (instance == null) {
            instance = new DaoService();
        }
        return instance;
    }

    public static void initialize(Context context) {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored rows do not survive a schema upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "sgdrbus-db");
        Database db = helper.getWritableDb();
        session = new DaoMaster(db).newSession();
    }

    public DaoSession getSession() {
        return session;
    }
}
