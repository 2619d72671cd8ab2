// Stand-in for Animoto's DraggableGridView (com.animoto.android.views), which no registry serves.
package com.animoto.android.views;

/** Told when the user has dragged the child at oldIndex to newIndex. */
public interface OnRearrangeListener {
    void onRearrange(int oldIndex, int newIndex);
}
