/*
 * Holds one region record (ids, names, parent link, map point and zoom, type flags) and passes it
 * between Android components as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must change together. Identity rests on the numeric
 * id: equals and hashCode both go through getId, which parses the string id and falls back to 0.
 */
package kz.dalbebex.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.region.domain.model.RegionType;

public class Region implements Parcelable {
	/**
	 * Per-instance log tag, used only by getId when the id cannot be parsed.
	 */
	private final String TAG = Logger.makeLogTag("Region");

	/**
	 * Rebuilds regions through the protected parcel constructor, so unparcelled regions never pass
	 * through setWeight.
	 */
	public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
		public Region createFromParcel(Parcel in) {
			return new Region(in);
		}

		public Region[] newArray(int size) {
			return new Region[size];
		}
	};
	public static final int DEFAULT_ZOOM = 0;
	public static final double DEFAULT_COORDINATE = 0d;
	public static final String SEARCH_DRAWING_ID = "-1";

	public static final String DEFAULT_REGION = "0";
	public static final String KAZAKHSTAN_REGION = "1";
	public static final String ABROAD_REGION = "zn";

	public String id;
	public String name;
	public String parentId;
	public String alias;
	public String parentName;
	public boolean hasChilds;
	/**
	 * Set to TYPE_REGULAR_ITEM by the shorter constructor; the full constructor and setType accept
	 * any int.
	 */
	public int type;
	public double lat;
	public double lon;
	public int zoom;
	public String regionType;
	public String nameInPrepositionalCase;
	public String searchParentId;
  public boolean hasStreet;
	/**
	 * Set only through setWeight; no constructor fills it and it is left out of the parcel and of
	 * toString.
	 */
	private String weight;

	/**
	 * Leaves every field at its Java default, so id is null (getId gives 0) and
	 * isLocationAvailable is false until lat and lon are set.
	 */
	public Region() {

	}

	public Region(int type, String id, String name, String parentId, String parentName, double lat, double lon, int zoom, String regionType, String alias, String nameInPrepositionalCase, String searchParentId, boolean hasStreet)
	{
		this.type = type;
		this.id = id;
		this.name = name;
		this.parentId = parentId;
		this.parentName = parentName;
		this.lat = lat;
		this.lon = lon;
		this.zoom = zoom;
		this.regionType = regionType;
		this.alias = alias;
		this.nameInPrepositionalCase = nameInPrepositionalCase;
		this.searchParentId = searchParentId;
		this.hasStreet = hasStreet;
	}

	/**
	 * Delegates with type TYPE_REGULAR_ITEM; note parentName comes after regionType here but right
	 * after parentId in the full constructor. hasChilds stays false until setHasChilds.
	 */
	public Region(
		String id,
		String name,
		String parentId,
		double lat,
		double lon,
		int zoom,
		String regionType,
		String parentName,
		String alias,
		String nameInPrepositionalCase,
		String searchParentId,
		boolean hasStreet) {

		this(TYPE_REGULAR_ITEM, id, name, parentId, parentName, lat, lon, zoom, regionType, alias, nameInPrepositionalCase, searchParentId, hasStreet);
	}

	/**
	 * hasChilds and hasStreet travel as single bytes; any non-zero byte reads back as true.
	 */
	protected Region(Parcel in) {
		type = in.readInt();
		id = in.readString();
		name = in.readString();
		parentId = in.readString();
		parentName = in.readString();
		hasChilds = in.readByte() != 0;
		lat = in.readDouble();
		lon = in.readDouble();
		zoom = in.readInt();
		regionType = in.readString();
		alias = in.readString();
		nameInPrepositionalCase = in.readString();
		searchParentId = in.readString();
		hasStreet = in.readByte() != 0;
	}

	public void setHasChilds(boolean hasChilds) {
		this.hasChilds = hasChilds;
	}

	/**
	 * Long.parseLong throws NumberFormatException for null as well as for non-digits, so both
	 * cases log a warning and yield 0; for example ABROAD_REGION "zn" gives 0, KAZAKHSTAN_REGION
	 * "1" gives 1.
	 */
	public long getId() {
		long result = 0;
		try {
			result = Long.parseLong(id);
		} catch(NumberFormatException exception) {
			Logger.w(TAG, "Error parsing region id " + id);
		}

		return result;
	}

	public static final int TYPE_TOP_ITEM = 1;
	public static final int TYPE_REGULAR_ITEM = 2;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// weight is not written, so a region restored from a parcel has weight null.
		dest.writeInt(type);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(parentId);
		dest.writeString(parentName);
		dest.writeByte((byte) (hasChilds ? 1 : 0));
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeInt(zoom);
		dest.writeString(regionType);
		dest.writeString(alias);
		dest.writeString(nameInPrepositionalCase);
		dest.writeString(searchParentId);
		dest.writeByte((byte) (hasStreet ? 1 : 0));
	}

	@Override
	public String toString() {
		return "Region{" +
			"type=" + type +
			", id='" + id + '\'' +
			", name='" + name + '\'' +
			", parentId='" + parentId + '\'' +
			", parentName='" + parentName + '\'' +
			", hasChilds=" + hasChilds +
			", lat=" + lat +
			", lon=" + lon +
			", zoom=" + zoom +
			", regionType=" + regionType +
			", alias=" + alias +
			", nameInPrepositionalCase=" + nameInPrepositionalCase +
			", searchParentId=" + searchParentId +
			'}';
	}

	public void setZoom(int zoom)
	{
		this.zoom = zoom;
	}

	public double getLat()
	{
		return lat;
	}

	public double getLon()
	{
		return lon;
	}

	public int getZoom()
	{
		return zoom;
	}

	public String getRegionType() {
		return regionType;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * Both coordinates must be non-zero, so a point with lat exactly 0 counts as having no
	 * location, matching DEFAULT_COORDINATE.
	 */
	public boolean isLocationAvailable()
	{
		return lat != 0d && lon != 0d;
	}

	public String getWeight()
	{
		return weight;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}

	public String getAlias() {
		return alias;
	}
	public String getNameInPrepositionalCase() {
		return nameInPrepositionalCase;
	}

	/**
	 * Objects.equals makes a null regionType give false rather than throw; the boxed result is
	 * never null.
	 */
	public Boolean isCity() {
		return Objects.equals(regionType, RegionType.CITY.toString());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Region)) {
			return false;
		}

		Region another = (Region) obj;
		// Compares parsed ids only, so regions with different names but id "7" are equal, and any
		// two ids that fail to parse both become 0 and compare equal.
		return another.getId() == this.getId();
	}

	@Override
	public int hashCode() {
		// Hashes the same parsed id as equals, keeping the two consistent for hash-based
		// collections.
		return Long.valueOf(getId()).hashCode();
	}
}
