// Stand-in for the Yandex MapKit runtime (com.yandex.runtime), which no registry serves.
package com.yandex.runtime;

/** Handle of a native object; the stand-in has no native side, so it holds nothing. */
public final class NativeObject {
}
