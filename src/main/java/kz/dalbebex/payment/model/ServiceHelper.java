package kz.dalbebex.payment.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one shared DalbebexService per service id and one PaidColor per color id, creating them
 * on first request. Not synchronized, so concurrent first calls may create duplicates.
 */
public class ServiceHelper {

    private static Map<String, DalbebexService> sDalbebexServiceMap;
    private static Map<String, PaidColor>     sPaidColors;

    public static ServiceHelper sHelper;

    public static ServiceHelper getInstance() {
        if ( null == sHelper) {
            sHelper = new ServiceHelper();
        }
        return sHelper;
    }

    public DalbebexService getService(final String serviceId) {
        DalbebexService lService = sDalbebexServiceMap.get(serviceId);
        if ( null == lService ) {
            lService = new DalbebexService(serviceId);
            sDalbebexServiceMap.put(serviceId, lService);
        }

        return lService;
    }

    public PaidColor getPaidColor(final String pPaidColorId) {
        PaidColor lPaidColor = sPaidColors.get(pPaidColorId);
        if ( null == lPaidColor ) {
            lPaidColor = new PaidColor(pPaidColorId);
            sPaidColors.put(pPaidColorId, lPaidColor);
        }
        return lPaidColor;
    }

    /**
     * The maps are static but filled only here, so getInstance must run before any lookup touches
     * them.
     */
    private ServiceHelper() {
        sDalbebexServiceMap = new HashMap<String, DalbebexService>();
        sPaidColors = new HashMap<String, PaidColor>();
    }
}
