// Stand-in for the Yandex MapKit runtime (com.yandex.runtime), which no registry serves.
package com.yandex.runtime.bindings;

/** Archives the string elements of a list. */
public class StringHandler implements ArchivingHandler<String> {
    @Override
    public String add(String value, Archive archive) {
        return archive.add(value, false);
    }
}
