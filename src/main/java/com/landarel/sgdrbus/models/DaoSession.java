/*
 * Gives each of the five DAOs its own copy of the master's config so that identity caches belong
 * to one session, builds the DAOs on those copies, and registers each under its entity class.
 * Entities attached to a session use it to resolve relations and to run delete, refresh or update
 * through the DAO held here. clear empties every cache and leaves the DAOs usable.
 */
package com.landarel.sgdrbus.models;

import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRouteDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusServiceDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStopDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity, each with its own cloned config and identity scope.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept after construction so that clear can reach each config's identity scope.
     */
    private final DaoConfig routeDaoConfig;
    private final DaoConfig routeBusStopDaoConfig;
    private final DaoConfig busRouteDaoConfig;
    private final DaoConfig busServiceDaoConfig;
    private final DaoConfig busStopDaoConfig;

    private final RouteDao routeDao;
    private final RouteBusStopDao routeBusStopDao;
    private final BusRouteDao busRouteDao;
    private final BusServiceDao busServiceDao;
    private final BusStopDao busStopDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope set up next out of the shared master config, so two sessions
        // never share cached entities; a DAO class absent from the map makes get return null and
        // this line throw.
        routeDaoConfig = daoConfigMap.get(RouteDao.class).clone();
        routeDaoConfig.initIdentityScope(type);

        routeBusStopDaoConfig = daoConfigMap.get(RouteBusStopDao.class).clone();
        routeBusStopDaoConfig.initIdentityScope(type);

        busRouteDaoConfig = daoConfigMap.get(BusRouteDao.class).clone();
        busRouteDaoConfig.initIdentityScope(type);

        busServiceDaoConfig = daoConfigMap.get(BusServiceDao.class).clone();
        busServiceDaoConfig.initIdentityScope(type);

        busStopDaoConfig = daoConfigMap.get(BusStopDao.class).clone();
        busStopDaoConfig.initIdentityScope(type);

        // Each DAO is built after its config's identity scope has been set up just above, so it
        // starts with that session's cache.
        routeDao = new RouteDao(routeDaoConfig, this);
        routeBusStopDao = new RouteBusStopDao(routeBusStopDaoConfig, this);
        busRouteDao = new BusRouteDao(busRouteDaoConfig, this);
        busServiceDao = new BusServiceDao(busServiceDaoConfig, this);
        busStopDao = new BusStopDao(busStopDaoConfig, this);

        // Registration lets the base session's generic calls find the right DAO from an entity's
        // class.
        registerDao(Route.class, routeDao);
        registerDao(RouteBusStop.class, routeBusStopDao);
        registerDao(BusRoute.class, busRouteDao);
        registerDao(BusService.class, busServiceDao);
        registerDao(BusStop.class, busStopDao);
    }
    
    /**
     * Drops cached entities from every scope so later loads build new objects from the rows;
     * objects already handed out keep their current values.
     */
    public void clear() {
        routeDaoConfig.clearIdentityScope();
        routeBusStopDaoConfig.clearIdentityScope();
        busRouteDaoConfig.clearIdentityScope();
        busServiceDaoConfig.clearIdentityScope();
        busStopDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the one DAO built in the constructor, the same instance for the whole
     * session.
     */
    public RouteDao getRouteDao() {
        return routeDao;
    }

    public RouteBusStopDao getRouteBusStopDao() {
        return routeBusStopDao;
    }

    public BusRouteDao getBusRouteDao() {
        return busRouteDao;
    }

    public BusServiceDao getBusServiceDao() {
        return busServiceDao;
    }

    public BusStopDao getBusStopDao() {
        return busStopDao;
    }

}
