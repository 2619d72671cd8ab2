/*
 * A single callback that receives the finished list of PointViewData once drawing completes.
 */
package kz.dalbebex.map.presentation.drawing;

import java.util.List;

import kz.dalbebex.map.domain.model.PointViewData;

public interface DrawingListener {
    void onDrawComplete(List<PointViewData> points);
}
