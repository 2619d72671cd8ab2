/*
 * Holds a payment's service name and integer price, set in the constructor and exposed through
 * getters; SERVICE_KEY and PRICE_KEY name the matching payload fields.
 */
package kz.albevo.push.models;

import androidx.annotation.NonNull;

/**
 * Payment information
 */
public class Payment {

    public static final String SERVICE_KEY = "service";
    public static final String PRICE_KEY = "price";

    private String mService;
    private int mPrice;

    public Payment(@NonNull final String pService, final int pPrice) {
        mService = pService;
        mPrice = pPrice;
    }

    @NonNull
    public String getService() {
        return mService;
    }

    public int getPrice() {
        return mPrice;
    }
}
