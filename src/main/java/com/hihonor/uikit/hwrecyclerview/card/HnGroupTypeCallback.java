package com.hihonor.uikit.hwrecyclerview.card;

/**
 * Group type of the card at a position. A group id maps to its type through getGroupType; the
 * default keeps every group plain (type 0).
 */
public interface HnGroupTypeCallback {
    int getGroupTypeByPosition(int position);

    default int getGroupType(int groupId) {
        return 0;
    }
}
