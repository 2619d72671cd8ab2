package kz.dalbebex.api.response;

/**
 * Response when checking phones
 */
public class CheckPhonesResponse {

    /**
     * Filled by deserialization; stays false when the field is missing.
     */
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
