// Replacement for the kongzue dialog library's menu listener (the library is not served): the
// text and index of the chosen bottom-menu item.
package com.kongzue.dialog.listener;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
