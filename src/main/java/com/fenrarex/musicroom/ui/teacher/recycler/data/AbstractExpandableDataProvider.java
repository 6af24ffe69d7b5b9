package com.fenrarex.musicroom.ui.teacher.recycler.data;

/**
 * Data behind an expandable list (groups with child rows) that can be reordered, removed from and
 * undone, as the expandable RecyclerView adapters read it. Positions are those of the list as it
 * is now.
 */
public abstract class AbstractExpandableDataProvider {

    public static abstract class BaseData {

        public abstract String getText();

        public abstract void setPinned(boolean pinned);

        public abstract boolean isPinned();
    }

    public static abstract class GroupData extends BaseData {

        public abstract boolean isSectionHeader();

        public abstract long getGroupId();
    }

    public static abstract class ChildData extends BaseData {

        public abstract long getChildId();
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract GroupData getGroupItem(int groupPosition);

    public abstract ChildData getChildItem(int groupPosition, int childPosition);

    public abstract void moveGroupItem(int fromGroupPosition, int toGroupPosition);

    public abstract void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition);

    public abstract void removeGroupItem(int groupPosition);

    public abstract void removeChildItem(int groupPosition, int childPosition);

    /**
     * Puts back the last removed group or child; returns its packed position in the expandable
     * list, or -1 when there is nothing to undo.
     */
    public abstract long undoLastRemoval();
}
