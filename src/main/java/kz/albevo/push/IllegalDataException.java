/*
 * Unchecked exception naming the map key that a required value was missing under.
 */
package kz.albevo.push;

public class IllegalDataException extends IllegalArgumentException {
    private String mKey;

    public IllegalDataException(String key) {
        super(key + " key was expected, but got nothing");
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
