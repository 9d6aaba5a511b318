/*
 * Holds one saved route from an origin to a destination, settings for pinning it on chosen
 * weekdays within a time window, and its list of stops. The same object travels three ways:
 * through greenDAO, which attaches a DaoSession; through Jackson, which skips unknown JSON keys;
 * and through Android Parcels, whose read and write order must match field for field. The stop
 * list is fetched lazily through the session's RouteBusStopDao the first time it is asked for, and
 * delete, refresh and update work only once a session is attached.
 */
package com.landarel.sgdrbus.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.greenrobot.greendao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Route implements Parcelable {
    /**
     * Null until the row is stored; also the key used to fetch this route's stops.
     */
    private Long id;

    private String origin;

    private String destination;

    private double originLat;

    private double originLng;

    private String icon;

    private int priority;

    private boolean pinEnabled;

    private boolean pinDayMon;

    private boolean pinDayTue;

    private boolean pinDayWed;

    private boolean pinDayThu;

    private boolean pinDayFri;

    private boolean pinDaySat;

    private boolean pinDaySun;

    private boolean pinAllDay;

    /**
     * Minutes after midnight, as the default 7 * 60 = 420 for 07:00 in the no-argument constructor
     * shows.
     */
    private int pinTimeStart;

    private int pinTimeEnd;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RouteDao myDao;

    /**
     * Cached stop list; null means not yet fetched, and the full-column constructor never sets it.
     */
    private List<RouteBusStop> routeBusStops;

    /**
     * Defaults a new route to Monday to Friday from 420 to 540 minutes, that is 07:00 to 09:00,
     * with the pin itself off and Saturday and Sunday left false.
     */
    public Route() {
        pinTimeStart = 7 * 60;
        pinTimeEnd = 9 * 60;
        pinDayMon = true;
        pinDayTue = true;
        pinDayWed = true;
        pinDayThu = true;
        pinDayFri = true;
        pinAllDay = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any change to one must be
     * mirrored in the other or every later field is misread. daoSession and myDao are not carried,
     * so a route rebuilt from a parcel is detached and its delete, refresh and update throw.
     */
    protected Route(Parcel in) {
        // readValue pairs with writeValue so that a null id survives the round trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        origin = in.readString();
        destination = in.readString();
        originLat = in.readDouble();
        originLng = in.readDouble();
        icon = in.readString();
        priority = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        pinEnabled = in.readByte() != 0;
        pinDayMon = in.readByte() != 0;
        pinDayTue = in.readByte() != 0;
        pinDayWed = in.readByte() != 0;
        pinDayThu = in.readByte() != 0;
        pinDayFri = in.readByte() != 0;
        pinDaySat = in.readByte() != 0;
        pinDaySun = in.readByte() != 0;
        pinAllDay = in.readByte() != 0;
        pinTimeStart = in.readInt();
        pinTimeEnd = in.readInt();
        // A list written as null comes back null, so an unloaded stop list stays unloaded, and
        // fetching it later needs an attached session.
        routeBusStops = in.createTypedArrayList(RouteBusStop.CREATOR);
    }

    /**
     * Used by Android to rebuild routes, and arrays of them, from a parcel.
     */
    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    /**
     * Takes every stored column but leaves the stop list null so it is fetched on first access.
     */
    public Route(Long id, String origin, String destination, double originLat, double originLng,
            String icon, int priority, boolean pinEnabled, boolean pinDayMon, boolean pinDayTue,
            boolean pinDayWed, boolean pinDayThu, boolean pinDayFri, boolean pinDaySat, boolean pinDaySun,
            boolean pinAllDay, int pinTimeStart, int pinTimeEnd) {
        this.id = id;
        this.origin = origin;
        this.destination = destination;
        this.originLat = originLat;
        this.originLng = originLng;
        this.icon = icon;
        this.priority = priority;
        this.pinEnabled = pinEnabled;
        this.pinDayMon = pinDayMon;
        this.pinDayTue = pinDayTue;
        this.pinDayWed = pinDayWed;
        this.pinDayThu = pinDayThu;
        this.pinDayFri = pinDayFri;
        this.pinDaySat = pinDaySat;
        this.pinDaySun = pinDaySun;
        this.pinAllDay = pinAllDay;
        this.pinTimeStart = pinTimeStart;
        this.pinTimeEnd = pinTimeEnd;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrigin() {
        return this.origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return this.destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getOriginLat() {
        return this.originLat;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public double getOriginLng() {
        return this.originLng;
    }

    public void setOriginLng(double originLng) {
        this.originLng = originLng;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getPinEnabled() {
        return this.pinEnabled;
    }

    public void setPinEnabled(boolean pinEnabled) {
        this.pinEnabled = pinEnabled;
    }

    public boolean getPinDayMon() {
        return this.pinDayMon;
    }

    public void setPinDayMon(boolean pinDayMon) {
        this.pinDayMon = pinDayMon;
    }

    public boolean getPinDayTue() {
        return this.pinDayTue;
    }

    public void setPinDayTue(boolean pinDayTue) {
        this.pinDayTue = pinDayTue;
    }

    public boolean getPinDayWed() {
        return this.pinDayWed;
    }

    public void setPinDayWed(boolean pinDayWed) {
        this.pinDayWed = pinDayWed;
    }

    public boolean getPinDayThu() {
        return this.pinDayThu;
    }

    public void setPinDayThu(boolean pinDayThu) {
        this.pinDayThu = pinDayThu;
    }

    public boolean getPinDayFri() {
        return this.pinDayFri;
    }

    public void setPinDayFri(boolean pinDayFri) {
        this.pinDayFri = pinDayFri;
    }

    public boolean getPinDaySat() {
        return this.pinDaySat;
    }

    public void setPinDaySat(boolean pinDaySat) {
        this.pinDaySat = pinDaySat;
    }

    public boolean getPinDaySun() {
        return this.pinDaySun;
    }

    public void setPinDaySun(boolean pinDaySun) {
        this.pinDaySun = pinDaySun;
    }

    public boolean getPinAllDay() {
        return this.pinAllDay;
    }

    public void setPinAllDay(boolean pinAllDay) {
        this.pinAllDay = pinAllDay;
    }

    public int getPinTimeStart() {
        return this.pinTimeStart;
    }

    public void setPinTimeStart(int pinTimeStart) {
        this.pinTimeStart = pinTimeStart;
    }

    public int getPinTimeEnd() {
        return this.pinTimeEnd;
    }

    public void setPinTimeEnd(int pinTimeEnd) {
        this.pinTimeEnd = pinTimeEnd;
    }

    /**
     * Returns the same field as getPinEnabled, as each is method below does for its own flag.
     */
    public boolean isPinEnabled() {
        return this.pinEnabled;
    }

    public boolean isPinDayMon() {
        return this.pinDayMon;
    }

    public boolean isPinDayTue() {
        return this.pinDayTue;
    }

    public boolean isPinDayWed() {
        return this.pinDayWed;
    }

    public boolean isPinDayThu() {
        return this.pinDayThu;
    }

    public boolean isPinDayFri() {
        return this.pinDayFri;
    }

    public boolean isPinDaySat() {
        return this.pinDaySat;
    }

    public boolean isPinDaySun() {
        return this.pinDaySun;
    }

    public boolean isPinAllDay() {
        return this.pinAllDay;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RouteBusStop> getRouteBusStops() {
        // The query runs outside the lock and the null check is repeated inside it, so if two
        // threads race, the first list stored wins and the other result is dropped.
        if (routeBusStops == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when no list is cached and no session is attached, as for a route built
                // with new or rebuilt from a parcel.
                throw new DaoException("Entity is detached from DAO context");
            }
            RouteBusStopDao targetDao = daoSession.getRouteBusStopDao();
            // Fetches the stops tied to this route's id through the session's stop DAO; with a
            // null id the query runs against a null key.
            List<RouteBusStop> routeBusStopsNew = targetDao._queryRoute_RouteBusStops(id);
            synchronized (this) {
                if (routeBusStops == null) {
                    routeBusStops = routeBusStopsNew;
                }
            }
        }
        return routeBusStops;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRouteBusStops() {
        // Only clears the cache; the next getRouteBusStops call queries again and so needs an
        // attached session.
        routeBusStops = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so a detached route throws here before
        // touching the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reads the stored row back into this object's fields through the attached DAO.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes this object's column fields to its row; the stop list is not written by this
        // call.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the route, after which the active methods throw.
        myDao = daoSession != null ? daoSession.getRouteDao() : null;
    }

    /**
     * Replaces only the cached list; per the getter's note, stop changes are saved through their
     * own DAO.
     */
    public void setRouteBusStops(List<RouteBusStop> routeBusStops) {
        this.routeBusStops = routeBusStops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag ahead of the value so that readValue can restore a null id.
        dest.writeValue(id);
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeDouble(originLat);
        dest.writeDouble(originLng);
        dest.writeString(icon);
        dest.writeInt(priority);
        dest.writeByte((byte) (pinEnabled ? 1 : 0));
        dest.writeByte((byte) (pinDayMon ? 1 : 0));
        dest.writeByte((byte) (pinDayTue ? 1 : 0));
        dest.writeByte((byte) (pinDayWed ? 1 : 0));
        dest.writeByte((byte) (pinDayThu ? 1 : 0));
        dest.writeByte((byte) (pinDayFri ? 1 : 0));
        dest.writeByte((byte) (pinDaySat ? 1 : 0));
        dest.writeByte((byte) (pinDaySun ? 1 : 0));
        dest.writeByte((byte) (pinAllDay ? 1 : 0));
        dest.writeInt(pinTimeStart);
        dest.writeInt(pinTimeEnd);
        // writeTypedList marks a null list so createTypedArrayList returns null for it on the
        // other side.
        dest.writeTypedList(routeBusStops);
    }
}
