package kz.dalbebex.db;

import java.util.List;

import kz.dalbebex.objects.Region;

/**
 * The region lists read from the local regions table.
 */
public interface RegionsContract {

    List<Region> getPopularCities();

    List<Region> getAllRegions();
}
