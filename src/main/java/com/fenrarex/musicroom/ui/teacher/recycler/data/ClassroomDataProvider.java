/*
 * Holds the in-memory two-level list behind an expandable classroom list, as a linked list of
 * (group, children) pairs built from fixed sample data in the constructor. Reads check positions
 * and throw IndexOutOfBoundsException. Moves reorder the pairs or shift a child, giving the child
 * a fresh ID when it changes group. Removing a group or child keeps one backup of the most recent
 * removal and clears the other kind. undoLastRemoval reinserts that backup and returns the
 * library's packed position of the restored row, or -1L when there is nothing to restore.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.data;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ClassroomDataProvider extends AbstractExpandableDataProvider {
    private List<Pair<GroupData, List<ChildData>>> data;

    // for undo group item
    private Pair<GroupData, List<ChildData>> lastRemovedGroup;
    /**
     * -1 means no group removal is pending; the backup is only valid while lastRemovedGroup is
     * non-null.
     */
    private int lastRemovedGroupPosition = -1;

    // for undo child item
    private long lastRemovedChildParentGroupId = -1;
    /**
     * The parent is recorded by group ID rather than position, so undo can still find it after
     * groups are reordered; -1 and null mean no child removal is pending.
     */
    private ChildData lastRemovedChild;
    private int lastRemovedChildPosition = -1;

    public static final class ConcreteGroupData extends GroupData {

        private final long mId;
        private final boolean mIsSectionHeader;
        private final String mText;
        /**
         * Counter for child IDs issued within this group; IDs are unique per group only, not
         * across groups.
         */
        private long mNextChildId;
        private boolean mPinned;

        public ConcreteGroupData(long id, boolean isSectionHeader, String text) {
            mId = id;
            mIsSectionHeader = isSectionHeader;
            mText = text;
            mNextChildId = 0;
        }

        public long generateNewChildId() {
            // Post-increment returns 0, then 1, 2 and so on, so a group built with five children
            // next hands out 5.
            return mNextChildId++;
        }

        @Override
        public long getGroupId() {
            return mId;
        }

        @Override
        public boolean isSectionHeader() {
            return mIsSectionHeader;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        @Override
        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }
    }

    public static final class ConcreteChildData extends ChildData {

        /**
         * Not final because moveChildItem reassigns it when the child moves to another group.
         */
        private long mId;
        private final String mText;
        private boolean mPinned;
        private String state;
        private String content;



        /**
         * state and content start null; the provider's constructor fills them through the setters.
         */
        public ConcreteChildData(long id, String text) {
            mId = id;
            mText = text;
        }

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        @Override
        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }


        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setChildId(long childId) {
            mId = childId;
        }
    }

    public ClassroomDataProvider() {
        // Each character of groupsStr becomes one group and each character of childrenStr one
        // child, while a '|' would instead make a section header with no children. With the
        // strings as shown there is no '|', so three groups of five children are built: group IDs
        // 0 to 2, with child IDs 0 to 4 in each.
        final String groupsStr = "123";
        final String childrenStr = "12345";
        // Index j of the child loop picks the j-th entry of both arrays, so only the first five
        // states are used.
        String states[]=new String[]{"已结束","已备课","待备课","待备课","待备课","待备课"};
        String contents[]=new String[]{"演奏乐曲《小星星》第 1 小节","演奏乐曲《小星星》第 2 小节","演奏乐曲《小星星》第 3、4 小节","演奏乐曲《小星星》第 5、6 小节","演奏乐曲《小星星》第 2 小节"};

        data = new LinkedList<>();

        int sectionHeaderCount = 1;

        for (int i = 0; i < groupsStr.length(); i++) {

            // Section header labels count up from 1, independently of the group index.
            final boolean isSectionHeader = (groupsStr.charAt(i) == '|');
            final String groupText = isSectionHeader ?
                    (sectionHeaderCount + " 校区") :
                    Character.toString(groupsStr.charAt(i));

            // The group ID is the character index i, so IDs follow the initial order and stay with
            // a group when it is moved.
            final ConcreteGroupData group = new ConcreteGroupData(i, isSectionHeader, groupText);

            final List<ChildData> children = new ArrayList<>();

            if (isSectionHeader) {
                sectionHeaderCount += 1;
            } else {
                for (int j = 0; j < childrenStr.length(); j++) {
                    final long childId = group.generateNewChildId();
                    final String childText = Character.toString(childrenStr.charAt(j));
                    ConcreteChildData concreteChildData = new ConcreteChildData(childId, childText);
                    concreteChildData.setState(states[j]);
                    concreteChildData.setContent(contents[j]);
                    children.add(concreteChildData);
                }
            }

            data.add(new Pair<>(group, children));
        }
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Unlike getChildItem, this does no range check; a bad position throws from List.get.
        return data.get(groupPosition).second.size();
    }

    @Override
    public GroupData getGroupItem(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return data.get(groupPosition).first;
    }

    @Override
    public ChildData getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        final List<ChildData> children = data.get(groupPosition).second;

        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    @Override
    public void moveGroupItem(int fromGroupPosition, int toGroupPosition) {
        // Moving to the same index is a no-op. Otherwise the item is removed and then inserted, so
        // toGroupPosition indexes the shortened list: moving 0 to 2 in [A,B,C] gives [B,C,A].
        if (fromGroupPosition == toGroupPosition) {
            return;
        }

        final Pair<GroupData, List<ChildData>> item = data.remove(fromGroupPosition);

        data.add(toGroupPosition, item);
    }

    @Override
    public void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        if ((fromGroupPosition == toGroupPosition) && (fromChildPosition == toChildPosition)) {
            return;
        }

        final Pair<GroupData, List<ChildData>> fromGroup = data.get(fromGroupPosition);
        final Pair<GroupData, List<ChildData>> toGroup = data.get(toGroupPosition);

        // Section headers hold no children, so a move from or to one is refused before the list is
        // changed.
        if (fromGroup.first.isSectionHeader()) {
            throw new IllegalStateException("Source group is a section header!");
        }

        if (toGroup.first.isSectionHeader()) {
            throw new IllegalStateException("Destination group is a section header!");
        }

        // Removal comes before insertion, so within one group toChildPosition indexes the list
        // without the item. The cast relies on every child being ConcreteChildData, which holds
        // for the children the constructor builds.
        final ConcreteChildData item = (ConcreteChildData)fromGroup.second.remove(fromChildPosition);

        // ID of the group being changed ?
        if (toGroupPosition != fromGroupPosition) {
            // --- change ID of the dragging item ---

            // generate new ID
            final ConcreteGroupData newGroup = (ConcreteGroupData) toGroup.first;
            // Taking a new ID from the destination's counter avoids clashing with IDs already in
            // that group, since each group numbers its children from 0.
            final long newId = newGroup.generateNewChildId();

            // set to the item
            item.setChildId(newId);
        }

        toGroup.second.add(toChildPosition, item);
    }

    @Override
    public void removeGroupItem(int groupPosition) {
        // backup for undo
        lastRemovedGroup = data.remove(groupPosition);
        lastRemovedGroupPosition = groupPosition;
        lastRemovedChild = null;
        lastRemovedChildParentGroupId = -1;
        lastRemovedChildPosition = -1;
    }

    @Override
    public void removeChildItem(int groupPosition, int childPosition) {
        // backup for undo
        lastRemovedChild = data.get(groupPosition).second.remove(childPosition);
        lastRemovedChildParentGroupId = data.get(groupPosition).first.getGroupId();
        lastRemovedChildPosition = childPosition;
        lastRemovedGroup = null;
        lastRemovedGroupPosition = -1;
    }

    @Override
    public long undoLastRemoval() {
        if (lastRemovedGroup != null) {
            return undoGroupRemoval();
        } else if (lastRemovedChild != null) {
            return undoChildRemoval();
        } else {
            return -1L;
        }
    }

    private long undoGroupRemoval() {
        int insertedPosition;
        // The saved position may exceed the list size if more groups were removed since; the group
        // then goes to the end. Example: with three groups, remove position 2, then position 0;
        // the size is now 1, so undo appends at 1.
        if (lastRemovedGroupPosition >= 0 && lastRemovedGroupPosition < data.size()) {
            insertedPosition = lastRemovedGroupPosition;
        } else {
            insertedPosition = data.size();
        }

        data.add(insertedPosition, lastRemovedGroup);

        lastRemovedGroup = null;
        lastRemovedGroupPosition = -1;

        // The packed position lets the item manager locate the reinserted group.
        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(insertedPosition);
    }

    private long undoChildRemoval() {
        Pair<GroupData, List<ChildData>> group = null;
        int groupPosition = -1;

        // find the group
        for (int i = 0; i < data.size(); i++) {
            // Searches by group ID because the parent may have moved since the removal.
            if (data.get(i).first.getGroupId() == lastRemovedChildParentGroupId) {
                group = data.get(i);
                groupPosition = i;
                break;
            }
        }

        if (group == null) {
            // If the parent group was itself removed, nothing is restored and the child backup is
            // kept, not cleared.
            return -1L;
        }

        int insertedPosition;
        // Same clamping as for groups: a saved position past the end appends the child.
        if (lastRemovedChildPosition >= 0 && lastRemovedChildPosition < group.second.size()) {
            insertedPosition = lastRemovedChildPosition;
        } else {
            insertedPosition = group.second.size();
        }

        group.second.add(insertedPosition, lastRemovedChild);

        lastRemovedChildParentGroupId = -1;
        lastRemovedChildPosition = -1;
        lastRemovedChild = null;

        return RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, insertedPosition);
    }
}
