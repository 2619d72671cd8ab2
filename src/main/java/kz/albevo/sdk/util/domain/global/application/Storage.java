package kz.albevo.sdk.util.domain.global.application;

/**
 * Class that provides general contract for working with app storage, which enables to read and
 * write specific data to the storage.
 */
public interface Storage<T> {

    /**
     * Reads data from the storage by given key.
     *
     * @param key - name of key which is associated with data that is need to read.
     * @return Data from the storage found by given key or null if no data is found.
     */
    T read(String key);

    /**
     * Saves data to the storage using a given key to further search.
     *
     * @param key   - a key name.
     * @param value - data that is need to save.
     */
    void write(String key, T value);
}
