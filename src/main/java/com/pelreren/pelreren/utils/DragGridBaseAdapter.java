package com.pelreren.pelreren.utils;

/**
 * Adapter of a drag-sortable grid: the grid asks it to move an item and to hide the dragged one.
 */
public interface DragGridBaseAdapter {

    /** Moves the item at oldPosition to newPosition. */
    void reorderItems(int oldPosition, int newPosition);

    /** Draws the item at hidePosition invisible (-1: none). */
    void setHideItem(int hidePosition);
}
