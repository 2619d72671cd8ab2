package kz.dalbebex;

/**
 * Manifest props, which cannot be generated from AndroidManifest.xml
 */
public final class Manifest {

	public static final class permission {

		/**
		 * Permission string scoped to the app package, used for cloud messaging delivery.
		 */
		public static final String C2D_MESSAGE = "kz.dalbebex.permission.C2D_MESSAGE";

		/**
		 * permission for google maps
		 */
		public static final String MAPS_RECEIVE = "kz.dalbebex.permission.MAPS_RECEIVE";

	}

}
