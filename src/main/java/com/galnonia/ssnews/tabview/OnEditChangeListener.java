/*
 * Receives edit-state changes: views here send 1 while editing, 0 when done, and -1 when not
 * editable.
 */
package com.galnonia.ssnews.tabview;

public interface OnEditChangeListener {
    void onEditChange(int editState);
}
