/*
 * A Region subtype for map use that adds a child flag and a way to move its coordinates. Every
 * constructor forwards to Region. The first fills the coordinates, zoom and extra text fields with
 * the DEFAULT_ constants. The second copies an existing Region, and the third takes explicit
 * coordinates and passes "" for the last two strings. Reading from a Parcel is delegated to
 * Region, while CREATOR rebuilds MapRegion instances so the subtype survives.
 */
package kz.dalbebex.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class MapRegion extends Region {
    public static final int DEFAULT_ZOOM = 0;
    public static final double DEFAULT_LAT = 0, DEFAULT_LOG = 0;
    public static final String DEFAULT_ALIAS = "", DEFAULT_SEARCH_PARENT_ID = "",
                                DEFAULT_NAME_IN_PREPOSITIONAL_CASE = "", DEFAULT_REGION_TYPE = "";
    public static final boolean DEFAULT_HAS_STREET = false;

    public MapRegion(int type, String id, String name, String innerTxt, String parentName, int hasChilds) {
        super(type, id, name, innerTxt, parentName, DEFAULT_LAT, DEFAULT_LOG, DEFAULT_ZOOM,
                DEFAULT_REGION_TYPE, DEFAULT_ALIAS, DEFAULT_SEARCH_PARENT_ID, DEFAULT_NAME_IN_PREPOSITIONAL_CASE, DEFAULT_HAS_STREET);
        // Only hasChilds == 1 passes true to setHasChilds, and any other value passes false.
        setHasChilds(hasChilds == 1);
    }

    public MapRegion(Region region, int hasChilds){
        super(region.type, region.id, region.name, region.parentId,
                region.parentName, region.lat, region.lon, region.zoom,
                region.regionType, region.alias, region.nameInPrepositionalCase, region.searchParentId, region.hasStreet);
        setHasChilds(hasChilds == 1);
    }

    /**
     * This constructor does not call setHasChilds.
     */
    public MapRegion(int type, String id, String name, String parentId, String parentName,
                     float lat, float lon, int zoom, String regionType, String alias, boolean hasStreet) {
        super(type, id, name, parentId, parentName, lat, lon, zoom, regionType, alias, "", "", hasStreet);
    }

    /**
     * Overwrites the inherited lat and lon directly.
     */
    public void setLocation (double lat, double lon){
        this.lat = lat;
        this.lon = lon;
    }

    public MapRegion(Parcel in) {
        super(in);
    }

    public static final Creator<MapRegion> CREATOR = new Creator<MapRegion>() {
        @Override
        public MapRegion createFromParcel(Parcel in) {
            return new MapRegion(in);
        }

        @Override
        public MapRegion[] newArray(int size) {
            return new MapRegion[size];
        }
    };

    /**
     * Reports only the coordinates and zoom.
     */
    @Override
    public String toString() {
        return "MapRegion{" +
                "mLat=" + lat +
                ", mLon=" + lon +
                ", mZoom=" + zoom +
                '}';
    }
}
