/*
 * The maps are static, yet only the private constructor creates them. That is why getService and
 * getPaidColor work only on an instance obtained through getInstance, which builds it lazily on
 * the first call.
 */
package kz.dalbebex.objects.payment;

import java.util.HashMap;
import java.util.Map;

/**
 * Interning cache: one DalbebexService and one PaidColor per key for the whole process, so every
 * caller shares the same mutable object.
 */
public class ServiceHelper {

    private static Map<String, DalbebexService> sDalbebexServiceMap;

    private static Map<String, PaidColor> sPaidColors;

    /**
     * getInstance fills this field on its first call; until then it is null.
     */
    public static ServiceHelper sHelper;

    private ServiceHelper() {
        sDalbebexServiceMap = new HashMap<>();
        sPaidColors = new HashMap<>();
    }

    public static ServiceHelper getInstance() {
        if (sHelper == null) {
            sHelper = new ServiceHelper();
        }
        return sHelper;
    }

    /**
     * Get-or-create by key: the first call builds new DalbebexService(key), and later calls with
     * an equal key return that same object. Any change made to it, such as setPrice, is seen by
     * every other holder.
     */
    public DalbebexService getService(String key) {
        DalbebexService service = sDalbebexServiceMap.get(key);
        if (service == null) {
            service = new DalbebexService(key);
            sDalbebexServiceMap.put(key, service);
        }
        return service;
    }

    /**
     * Follows the same get-or-create rule as getService, with PaidColor objects kept in their own
     * map.
     */
    public PaidColor getPaidColor(String key) {
        PaidColor paidColor = sPaidColors.get(key);
        if (paidColor == null) {
            paidColor = new PaidColor(key);
            sPaidColors.put(key, paidColor);
        }
        return paidColor;
    }
}
