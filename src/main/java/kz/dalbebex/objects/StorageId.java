/*
 * Storage states with a lenient parser: fromString uppercases input and maps null or unknown text
 * to UNDEFINED, while toString lowercases, so "live" round-trips to LIVE.
 */
package kz.dalbebex.objects;

import java.util.Locale;

public enum StorageId {
  LIVE,
  MODER,
  LIMIT_PAY,
  ARCHIVE,
  DRAFT,
  DELETE,
  TEMP,
  UNDEFINED;

  public static StorageId fromString(String value) {
    if (value == null) {
      return UNDEFINED;
    }
    try {
      return Enum.valueOf(StorageId.class, value.toUpperCase(Locale.ROOT));
    } catch (IllegalArgumentException e) {
      return UNDEFINED;
    }
  }

  @Override
  public String toString() {
    return super.toString().toLowerCase(Locale.ROOT);
  }
}
