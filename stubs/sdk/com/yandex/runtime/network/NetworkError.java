// Stand-in for the Yandex MapKit runtime (com.yandex.runtime), which no registry serves.
package com.yandex.runtime.network;

import com.yandex.runtime.Error;

/** The network could not be reached. */
public interface NetworkError extends Error {
}
