/*
 * Collects geographic and date filters for a crime search and turns them into an ordered map of
 * query parameters. Callers fill a Builder through its setters, call build to freeze the values
 * into an immutable instance, then call buildQueryMap. String filters that are empty are left out
 * of the map, while fields and limit are always sent.
 */
package kz.dalbebex.objects.crime;

import java.util.LinkedHashMap;
import java.util.Map;

import kz.albevo.sdk.util.Utils;

public class CrimeSearchParams {

	private static final String FIELDS_KEY = "fields";
	private static final String BOUNDS_KEY = "bounds";
	private static final String CENTER_KEY = "center";
	private static final String DISTANCE_KEY = "distance";
	private static final String FROM_KEY = "from";
	private static final String TO_KEY = "to";
	private static final String LIMIT_KEY = "limit";

	/**
	 * Refers to the key constants by class name; being compile-time constants they are inlined, so
	 * declaring them below works.
	 */
	private static final String ALL_FIELDS = "crime_title," + CrimeSearchParams.ARTICLE_KEY + "," +
		CrimeSearchParams.SEVERITY_CODE_KEY + "," + CrimeSearchParams.SEVERITY_TITLE_KEY + "," +
		CrimeSearchParams.DATE_COMMITTING_KEY;

	public static final String CRIME_TITLE_KEY = "crime_title";
	public static final String ARTICLE_KEY = "article";
	public static final String SEVERITY_CODE_KEY = "hard_code";
	public static final String SEVERITY_TITLE_KEY = "hard_title";
	public static final String DATE_COMMITTING_KEY = "date_committing";

	public static final String DATE_FORMAT = "dd.MM.yyyy";

	private final String mTopLeftPoint;
	private final String mBottomRightPoint;
	private final String mCenterPoint;
	/**
	 * Sent only alongside a non-empty center point; otherwise ignored.
	 */
	private final int mDistance;

	/**
	 * Always sent; a Builder whose setLimit was never called yields 0, sent as "0".
	 */
	private final int mLimit;
	private final String mFromDate;

	private CrimeSearchParams(
		String topLeftPoint,
		String bottomRightPoint,
		String centerPoint,
		int distance,
		int limit,
		String fromDate){

		mTopLeftPoint = topLeftPoint;
		mBottomRightPoint = bottomRightPoint;
		mCenterPoint = centerPoint;
		mDistance = distance;
		mLimit = limit;
		mFromDate = fromDate;
	}

	/**
	 * The LinkedHashMap keeps insertion order: fields, bounds, center, distance, from, limit.
	 */
	public Map<String, String> buildQueryMap(){

		Map<String, String> queryMap = new LinkedHashMap<>();

		queryMap.put(FIELDS_KEY, ALL_FIELDS);

		// Both corners are required; with top-left "a" and bottom-right "b" the bounds value is
		// "a,b", and a single corner alone sends no bounds.
		if (!Utils.isEmpty(mTopLeftPoint) && !Utils.isEmpty(mBottomRightPoint)){
			queryMap.put(BOUNDS_KEY, mTopLeftPoint + "," + mBottomRightPoint);
		}

		if (!Utils.isEmpty(mCenterPoint)){
			queryMap.put(CENTER_KEY, mCenterPoint);
			queryMap.put(DISTANCE_KEY, mDistance + "");
		}

		if (!Utils.isEmpty(mFromDate)){
			queryMap.put(FROM_KEY, mFromDate);
		}

		queryMap.put(LIMIT_KEY, mLimit + "");

		return queryMap;
	}

	/**
	 * Setters return void, so calls cannot be chained; build copies current values, so later
	 * setter calls do not affect instances already built.
	 */
	public static class Builder {

		private String mTopLeftPoint;
		private String mBottomRightPoint;
		private String mCenterPoint;
		private int mDistance;
		private int mLimit;
		private String mFromDate;

		public Builder(){

		}

		public CrimeSearchParams build(){
			return new CrimeSearchParams(
				mTopLeftPoint,
				mBottomRightPoint,
				mCenterPoint,
				mDistance,
				mLimit,
				mFromDate);
		}

		public void setTopLeftPoint(String topLeftPoint) {
			mTopLeftPoint = topLeftPoint;
		}

		public void setBottomRightPoint(String bottomRightPoint) {
			mBottomRightPoint = bottomRightPoint;
		}

		public void setCenterPoint(String centerPoint) {
			mCenterPoint = centerPoint;
		}

		public void setDistance(int distance) {
			mDistance = distance;
		}

		public void setLimit(int limit) {
			mLimit = limit;
		}

		public void setFromDate(String fromDate) {
			mFromDate = fromDate;
		}
	}
}
