/*
 * Describes one advert parameter by name, label and type string, optionally with a list of
 * AdvertParamValue choices.
 */
package kz.dalbebex.objects;

import java.util.ArrayList;

public class AdvertParameters {

	public String name;

	public String label;

	public String type;

	/**
	 * Stays null unless the four-argument constructor is used or the field is assigned directly.
	 */
	public ArrayList<AdvertParamValue> mItemsValue;

	public AdvertParameters() {

	}

	public AdvertParameters(String name, String label, String type) {
		this.name = name;
        this.label = label;
        this.type = type;
	}

	public AdvertParameters(String name, String label, String type, ArrayList<AdvertParamValue> mItemsValue) {
		this.name = name;
        this.label = label;
        this.type = type;
		this.mItemsValue = mItemsValue;
	}

}
