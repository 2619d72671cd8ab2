/*
 * Plain key and value pair with public mutable fields.
 */
package kz.dalbebex.objects;

public class AdvertParamValue {

	public String key;

	public String value;

	public AdvertParamValue() {

	}

	public AdvertParamValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

}
