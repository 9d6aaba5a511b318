/*
 * Answers bus questions from the local greenDAO tables of routes, services and stops, reached
 * through the DaoService session, and merges the answers with live arrival data. Lookups return
 * the first matching row or null. getOperationStatus judges a service first by its live estimates
 * and then by the stop's timetable, using TimeManager's server-based clock. prepareServices joins
 * the two halves: buildArrivals, via findServicesAtStop, adds placeholder entries for services
 * that call at the stop but had no live data, then sortByOperation puts operating services first
 * in numeric order. The class holds no fields.
 */
package com.landarel.sgdrbus.util;

import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRouteDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusServiceDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStopDao;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.services.DaoService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.greendao.query.QueryBuilder;

public abstract class BusHelper {

    /**
     * Takes whichever row the query lists first; no ordering is set, so when there are several
     * matches the database decides which one comes back.
     */
    public static BusRoute findRoute(String serviceNo, String busStopCode) {

        List<BusRoute> routes = findRoutes(serviceNo, busStopCode);

        return routes.size() > 0 ? routes.get(0) : null;
    }

    public static List<BusRoute> findRoutes(String serviceNo, String busStopCode) {

        BusRouteDao dao = DaoService.getInstance().getSession().getBusRouteDao();
        QueryBuilder<BusRoute> qb = dao.queryBuilder();
        // A like without % or _ compares the whole value, ignoring ASCII case in SQLite, while the
        // stop code must match exactly.
        qb.where(BusRouteDao.Properties.ServiceNo.like(serviceNo),
                BusRouteDao.Properties.BusStopCode.eq(busStopCode));

        return qb.list();
    }

    /**
     * Finds the timetable direction that a live arrival belongs to, using its first bus's origin
     * and destination. If no row has that exact origin, it retries with only the service number
     * and destination. Returns null when no next bus is listed or when both passes find nothing.
     */
    public static BusService findServiceForNextBus(Service serviceArrival) {

        BusServiceDao dao = DaoService.getInstance().getSession().getBusServiceDao();

        // Without a first bus there is no origin or destination to match on.
        if (serviceArrival.getNextBus() == null) return null;

        String serviceNo = serviceArrival.getServiceNo();
        String originCode = serviceArrival.getNextBus().getOriginCode();
        String destCode = serviceArrival.getNextBus().getDestinationCode();

        QueryBuilder<BusService> qb = dao.queryBuilder();
        qb.where(BusServiceDao.Properties.ServiceNo.like(serviceNo),
                BusServiceDao.Properties.OriginCode.like(originCode),
                BusServiceDao.Properties.DestinationCode.like(destCode)
                );

        List<BusService> services = qb.list();

        if (services.size() > 0) {
            return services.get(0);
        } else {
            // Fall back to matching only serviceNo and destinationCode
            qb = dao.queryBuilder();
            qb.where(BusServiceDao.Properties.ServiceNo.like(serviceNo),
                    BusServiceDao.Properties.DestinationCode.like(destCode)
                    );

            services = qb.list();

            return services.size() > 0 ? services.get(0) : null;

        }
    }

    /**
     * Direction is the number stored on each service row; findOppositeService treats it as 1 or 2.
     */
    public static BusService findService(String serviceNo, int direction) {

        BusServiceDao dao = DaoService.getInstance().getSession().getBusServiceDao();
        QueryBuilder<BusService> qb = dao.queryBuilder();
        qb.where(BusServiceDao.Properties.ServiceNo.like(serviceNo), BusServiceDao.Properties.Direction.eq(direction));

        List<BusService> service = qb.list();

        return service.size() > 0 ? service.get(0) : null;
    }

    public static BusService findOppositeService(BusService curService) {

        // If circular route return null (we cannot determine a reverse direction)
        if (curService.getOriginCode().equals(curService.getDestinationCode())) {
            return null;
        }

        String serviceNo = curService.getServiceNo();
        // Turns 1 into 2; any other value, including 2, becomes 1.
        Integer dir = curService.getDirection() == 1 ? 2 : 1;

        BusServiceDao dao = DaoService.getInstance().getSession().getBusServiceDao();
        QueryBuilder<BusService> qb = dao.queryBuilder();
        qb.where(BusServiceDao.Properties.ServiceNo.like(serviceNo), BusServiceDao.Properties.Direction.eq(dir));

        List<BusService> service = qb.list();

        return service.size() > 0 ? service.get(0) : null;
    }

    /**
     * Returns exactly "In Operation" or "Not In Operation". sortByOperation compares against the
     * first string, so both must stay unchanged.
     */
    public static String getOperationStatus(Service serviceArrival, String busStopCode) {

        BusArrival next1 = serviceArrival.getNextBus();
        BusArrival next2 = serviceArrival.getNextBus2();
        BusArrival next3 = serviceArrival.getNextBus3();

        // First check if current arrival data indicates In Operation
        if (next1 != null && !next1.getEstimatedArrival().isEmpty()) {
            return "In Operation";
        }
        // Placeholders built by buildArrivals carry an empty estimate in all three slots, so they
        // never pass these checks and are always judged by the timetable below.
        if (next2 != null && !next2.getEstimatedArrival().isEmpty()) {
            return "In Operation";
        }
        if (next3 != null && !next3.getEstimatedArrival().isEmpty()) {
            return "In Operation";
        }

        // Otherwise we check with the BusRoute data
        long curTime = TimeManager.getInstance().getCurrentTime();

        // Uses the first route row for this service at the stop, whatever its direction.
        BusRoute route = findRoute(serviceArrival.getServiceNo(), busStopCode);

        if (route == null) {
            return "Not In Operation";
        }

        Date now = new Date(curTime);

        String startTime;
        String endTime;

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Singapore"));
        cal.setTime(now);
        cal.add(Calendar.HOUR, -3);      //Since the next day 12:xx am is considered as end of the previous day. e.g. 1:30am still last_day (operation wee)

        // Example: Sunday 01:30 minus 3 hours is Saturday 22:30, so the Saturday first and last
        // bus times apply.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SATURDAY) {
            startTime = route.getSatFirstBus();
            endTime = route.getSatLastBus();
        } else if (dayOfWeek == Calendar.SUNDAY) {
            startTime = route.getSunFirstBus();
            endTime = route.getSunLastBus();
        } else {
            startTime = route.getWdFirstBus();
            endTime = route.getWdLastBus();
        }

        // Both times are placed on curTime's date, and times before 3 AM are moved one day later.
        // For example, a weekday first bus of 0600 and last bus of 0030 give today 06:00 and
        // tomorrow 00:30, so 23:00 today falls between them.
        Date startDate = parseBusTime(curTime, startTime);
        Date endDate = parseBusTime(curTime, endTime);

        // The bounds are exclusive: at exactly the first bus time the service still counts as not
        // operating.
        if (now.after(startDate) && now.before(endDate)) {
            return "In Operation";
        }

        return "Not In Operation";
    }

    public static List<BusService> findServicesByNo(String serviceNo) {

        BusServiceDao dao = DaoService.getInstance().getSession().getBusServiceDao();
        QueryBuilder<BusService> qb = dao.queryBuilder();
        qb.where(BusServiceDao.Properties.ServiceNo.like(serviceNo));

        return qb.list();
    }

    /**
     * Lists one BusService for each route row at the stop. It skips service numbers in
     * excludedServiceNos, rows with no matching service and direction, and directions whose
     * destination is this stop. A service that calls here in both directions can appear twice,
     * once per direction.
     */
    public static List<BusService> findServicesAtStop(String busStopCode, Set<String> excludedServiceNos) {

        BusRouteDao dao = DaoService.getInstance().getSession().getBusRouteDao();
        QueryBuilder<BusRoute> qb = dao.queryBuilder();
        qb.where(BusRouteDao.Properties.BusStopCode.like(busStopCode));

        List<BusRoute> routes = qb.list();

        List<BusService> services = new ArrayList<>();

        for (BusRoute route : routes) {

            // Ignore services that already in list
            if (!excludedServiceNos.contains(route.getServiceNo())) {
                BusService service = findService(route.getServiceNo(), route.getDirection());

                // Ignore services if the bus stop is end point
                if (service != null) {
                    String endCode = service.getDestinationCode();
                    if (!route.getBusStopCode().equals(endCode))
                    services.add(service);
                }
            }
        }

        return services;
    }

    /**
     * Uses the same like matching as the other lookups; the first listed row wins.
     */
    public static BusStop findStop(String busStopCode) {

        BusStopDao dao = DaoService.getInstance().getSession().getBusStopDao();
        QueryBuilder<BusStop> qb = dao.queryBuilder();
        qb.where(BusStopDao.Properties.BusStopCode.like(busStopCode));

        List<BusStop> stops = qb.list();

        return stops.size() > 0 ? stops.get(0) : null;
    }

    public static String getStopDescription(String busStopCode) {
        BusStop stop = findStop(busStopCode);
        return stop != null ? stop.getDescription() : null;
    }

    /**
     * Turns a four-digit timetable time such as "2330" into a Date on curMillis's calendar day in
     * Singapore. A null, empty or "-" time, or a string that fails to parse, returns the device's
     * current time instead.
     */
    private static Date parseBusTime(long curMillis, String timeString) {

        if (timeString == null || timeString.isEmpty() || timeString.equals("-")) {
            return new Date();
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("kkmm", Locale.ENGLISH);
                Date date = sdf.parse(timeString);

                // The parsed Date and this Calendar both use the default zone, so the hour and
                // minute read back are the ones written in the string.
                Calendar calParse = Calendar.getInstance();
                calParse.setTime(date);
                int hours = calParse.get(Calendar.HOUR_OF_DAY);
                int min = calParse.get(Calendar.MINUTE);

                Calendar calNow = Calendar.getInstance(TimeZone.getTimeZone("Asia/Singapore"));
                calNow.setTime(new Date(curMillis));
                calNow.set(Calendar.HOUR_OF_DAY, hours);
                calNow.set(Calendar.MINUTE, min);
                calNow.set(Calendar.SECOND, 0);
                calNow.set(Calendar.MILLISECOND, 0);

                // Time from 12AM to 3AM counts as next day.
                if (hours < 3) {
                    calNow.add(Calendar.DATE, 1);
                }

                return calNow.getTime();

            } catch (ParseException e) {
                System.out.println("Parse Exception!");
                return new Date();
            }
        }
    }

    // Returns the time as the string format as displayed
    public static String formatArrival(long interval) {

        // interval is in milliseconds and both divisions truncate. 150000 gives "2" and 119000
        // gives "1". 45000, or any value below 61000 including zero and negatives, gives "Arr".
        long minutes = interval / 60000;
        long seconds = interval/ 1000;

        if (interval <= 0) {
            // Gone
            return "Arr";
        } else if (seconds <= 60) {
            // Arriving
            return "Arr";
        } else {
            return String.valueOf(minutes);
        }
    }


    /**
     * Builds placeholder arrivals, matched by service number, for services that call at the stop
     * but have no entry in arrivals; the input list is only read. Each placeholder takes its
     * origin and destination from the timetable and has empty strings everywhere else, which
     * getOperationStatus reads as no live estimate.
     */
    public static List<Service> buildArrivals(String busStopCode, List<Service> arrivals) {

        Set<String> existingServiceNos = new HashSet<>();

        for (Service service : arrivals) {
            existingServiceNos.add(service.getServiceNo());
        }

        List<Service> remainingServices = new ArrayList<>();

        List<BusService> services = findServicesAtStop(busStopCode, existingServiceNos);

        for (BusService service : services) {
            // One BusArrival object fills all three next-bus slots, so a change to one slot shows
            // in the others.
            BusArrival tempArrival = new BusArrival();
            tempArrival.setOriginCode(service.getOriginCode());
            tempArrival.setDestinationCode(service.getDestinationCode());
            tempArrival.setEstimatedArrival("");
            tempArrival.setFeature("");
            tempArrival.setLatitude("");
            tempArrival.setLongitude("");
            tempArrival.setLoad("");
            tempArrival.setType("");
            tempArrival.setVisitNumber("");

            Service newService = new Service();
            newService.setServiceNo(service.getServiceNo());
            newService.setOperator(service.getOperator());
            newService.setNextBus(tempArrival);
            newService.setNextBus2(tempArrival);
            newService.setNextBus3(tempArrival);

            remainingServices.add(newService);
        }

        return remainingServices;
    }


    /**
     * Completes a stop's live services in place: placeholders for the services that call here
     * without live data are appended, then operating services are sorted first.
     */
    public static void prepareServices(List<Service> services, String busStopCode) {
        // The arguments are evaluated first, so buildArrivals reads the list before addAll changes
        // it. This keeps live services out of the placeholders.
        services.addAll(buildArrivals(busStopCode, services));
        sortByOperation(services, busStopCode);
    }

    /**
     * Puts operating services ahead of the rest and sorts each group by the digits in the service
     * number. For example, "851e" sorts as 851, and a number with no digits sorts as 0.
     * Collections.sort is stable, so ties such as "10" and "10A" keep their input order. Each
     * comparison calls getOperationStatus twice, and that call can query the route table.
     */
    public static void sortByOperation(List<Service> services, final String busStopCode) {
        // Sort in place
        Collections.sort(services, new Comparator<Service>() {
            @Override
            public int compare(Service o1, Service o2) {

                String status1 = getOperationStatus(o1, busStopCode);
                String status2 = getOperationStatus(o2, busStopCode);

                boolean statusType1 = status1.equals("In Operation");
                boolean statusType2 = status2.equals("In Operation");

                if (statusType1 == statusType2) {
                    return parseServiceNumber(o1.getServiceNo()) - parseServiceNumber(o2.getServiceNo());
                }

                return statusType1 ? -1 : 1;
            }

            int parseServiceNumber(String serviceNo) {
                String digitsStr = serviceNo.replaceAll("\\D", "");
                return digitsStr.isEmpty() ? 0 : Integer.parseInt(digitsStr);
            }
        });
    }

    /**
     * Orders by the same digits-only key as sortByOperation; strings with equal digits keep their
     * input order.
     */
    public static void sortByNumber(List<String> serviceNos) {
        Collections.sort(serviceNos, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return parseServiceNumber(o1) - parseServiceNumber(o2);
            }

            int parseServiceNumber(String serviceNo) {
                String digitsStr = serviceNo.replaceAll("\\D", "");
                return digitsStr.isEmpty() ? 0 : Integer.parseInt(digitsStr);
            }
        });
    }

}
