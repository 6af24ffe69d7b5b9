/*
 * Supplies the data for an expandable list of students, with one group per student holding that
 * student's practice submissions. The constructor builds a linked list of (group, children) pairs
 * from parallel sample arrays, and reads, moves, removals and the single-step undo all work on
 * that list. Each removal backs up only the latest removed group or child. undoLastRemoval
 * reinserts that backup and returns a packed position for the item manager, or -1L when there is
 * nothing to restore.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.data;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PracticeDataProvider extends AbstractExpandableDataProvider {
    private List<Pair<GroupData, List<ChildData>>> data;

    // for undo group item
    private Pair<GroupData, List<ChildData>> lastRemovedGroup;
    /**
     * -1, together with a null lastRemovedGroup, means no group removal is pending.
     */
    private int lastRemovedGroupPosition = -1;

    // for undo child item
    private long lastRemovedChildParentGroupId = -1;
    /**
     * A child removal is undone by finding the parent through its group ID, which survives group
     * moves; -1 and null mean none is pending.
     */
    private ChildData lastRemovedChild;
    private int lastRemovedChildPosition = -1;

    public static final class StudentInfoData extends GroupData {

        private final long mId;
        private final boolean mIsSectionHeader;

        /**
         * Next ID for a child of this student; IDs are unique within one group only.
         */
        private long mNextChildId;

        private boolean mPinned;
        /**
         * getText returns studentName, so the group's display text is null until setStudentName is
         * called.
         */
        private String studentName;
        private int ages;
        private String parentName;
        private String telephone;
        private String gender;

        public StudentInfoData(long id, boolean isSectionHeader) {
            mId = id;
            mIsSectionHeader = isSectionHeader;
            mNextChildId = 0;
        }

        public long generateNewChildId() {
            // Post-increment returns the current value: the constructor's five children get 0 to
            // 4, and the next call returns 5.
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
            return studentName;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        @Override
        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }


        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public int getAges() {
            return ages;
        }

        public void setAges(int ages) {
            this.ages = ages;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }


    }

    public static final class StudentPracticeData extends ChildData {

        /**
         * Reassigned by moveChildItem when the item moves to another student.
         */
        private long mId;
        private boolean mPinned;
        private String submitTime;
        private String contentType;
        private int contentLength;
        /**
         * Also returned by getText; the constructor sets it to an empty string.
         */
        private String content;

        public StudentPracticeData(long id) {
            mId = id;
        }

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public String getText() {
            return content;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        @Override
        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }


        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public int getContentLength() {
            return contentLength;
        }

        public void setContentLength(int contentLength) {
            this.contentLength = contentLength;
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

    public PracticeDataProvider() {

        // The arrays are parallel: index i gives the i-th student's fields, so every array needs
        // at least names.length entries.
        String names[]=new String[]{"王小明","陈小红","赵小刚","孙小军","周小丽"};
        int ages[]=new int[]{5,7,6,5,7};
        String genders[]=new String[]{"女","女","男","男","女"};

        String parentNames[]=new String[]{"王大明","陈大红","赵大刚","孙大军","周大丽"};
        String telephones[]=new String[]{"12342124324","12342124324","12342124324","12342124324","12342124324"};
        String submitTimes[]=new String[]{"前天 19:30","前天 21:20","昨天 16:10","昨天 18:10","昨天 20:45",};
        String contentTypes[]=new String[]{"音频","视频","视频","音频","视频",};
        data = new LinkedList<>();

        for (int i = 0; i < names.length; i++) {

            // The group ID is the student index, 0 to 4, and no group is a section header.
            final StudentInfoData studentInfoData = new StudentInfoData(i, false);
            studentInfoData.setStudentName(names[i]);
            studentInfoData.setAges(ages[i]);
            studentInfoData.setGender(genders[i]);
            studentInfoData.setParentName(parentNames[i]);
            studentInfoData.setTelephone(telephones[i]);



            final List<ChildData> children= new ArrayList<>();

                // Each student gets exactly five practice items, all sharing that student's submit
                // time and content type, because the arrays are read at index i, not j.
                for (int j = 0; j < 5; j++) {
                    final long childId = studentInfoData.generateNewChildId();
                    StudentPracticeData studentPracticeData = new StudentPracticeData(childId);
                   studentPracticeData.setSubmitTime(submitTimes[i]);
                   studentPracticeData.setContentType(contentTypes[i]);
                   // An empty string rather than null, so getText never returns null for these
                   // items.
                   studentPracticeData.setContent("");
                    children.add(studentPracticeData);
                }

            data.add(new Pair<>(studentInfoData, children));
        }
    }


    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Unlike getChildItem, this does no range check; a bad index throws from List.get.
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
        // Removal happens before insertion, so toGroupPosition refers to the shortened list:
        // moving 4 to 0 among five groups puts the last student first.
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

        // Section headers carry no children; these checks throw before any list is modified. This
        // constructor creates none.
        if (fromGroup.first.isSectionHeader()) {
            throw new IllegalStateException("Source group is a section header!");
        }

        if (toGroup.first.isSectionHeader()) {
            throw new IllegalStateException("Destination group is a section header!");
        }

        // The cast requires every child to be StudentPracticeData, which holds for the
        // constructor's data.
        final StudentPracticeData item = (StudentPracticeData)fromGroup.second.remove(fromChildPosition);

        // ID of the group being changed ?
        if (toGroupPosition != fromGroupPosition) {
            // --- change ID of the dragging item ---

            // generate new ID
            final StudentInfoData newGroup = (StudentInfoData) toGroup.first;
            // The destination's counter is used because each student's IDs start at 0. For
            // example, moving child 3 into a student whose counter is at 5 gives it ID 5 instead
            // of a clashing 3.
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
        // Clearing the child backup means undo restores only this group, the latest removal.
        lastRemovedChild = null;
        lastRemovedChildParentGroupId = -1;
        lastRemovedChildPosition = -1;
    }

    @Override
    public void removeChildItem(int groupPosition, int childPosition) {
        // backup for undo
        lastRemovedChild = data.get(groupPosition).second.remove(childPosition);
        // Read after the removal, which leaves the pair itself in place, so this is the ID of the
        // group the child came from.
        lastRemovedChildParentGroupId = data.get(groupPosition).first.getGroupId();
        lastRemovedChildPosition = childPosition;
        // Clears the group backup so that undoLastRemoval sees only this child.
        lastRemovedGroup = null;
        lastRemovedGroupPosition = -1;
    }

    @Override
    public long undoLastRemoval() {
        // The group backup is checked first, but each removal clears the other kind, so at most
        // one backup is set.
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
        // Clamp: if later removals shortened the list, the saved index may be past the end, and
        // the group is appended. Example: remove position 4 of five groups, then position 0; the
        // size is now 3, so undo inserts at 3.
        if (lastRemovedGroupPosition >= 0 && lastRemovedGroupPosition < data.size()) {
            insertedPosition = lastRemovedGroupPosition;
        } else {
            insertedPosition = data.size();
        }

        data.add(insertedPosition, lastRemovedGroup);

        // Clearing the backup stops a second undo from inserting the same group again.
        lastRemovedGroup = null;
        lastRemovedGroupPosition = -1;

        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(insertedPosition);
    }

    private long undoChildRemoval() {
        Pair<GroupData, List<ChildData>> group = null;
        int groupPosition = -1;

        // find the group
        for (int i = 0; i < data.size(); i++) {
            // The group ID, not the position, identifies the parent, since groups may have been
            // moved or removed in the meantime.
            if (data.get(i).first.getGroupId() == lastRemovedChildParentGroupId) {
                group = data.get(i);
                groupPosition = i;
                break;
            }
        }

        if (group == null) {
            // If the parent is no longer present, nothing is inserted and the child backup stays
            // set.
            return -1L;
        }

        int insertedPosition;
        // Same clamping rule: a saved child index beyond the current size appends the child.
        if (lastRemovedChildPosition >= 0 && lastRemovedChildPosition < group.second.size()) {
            insertedPosition = lastRemovedChildPosition;
        } else {
            insertedPosition = group.second.size();
        }

        group.second.add(insertedPosition, lastRemovedChild);

        lastRemovedChildParentGroupId = -1;
        lastRemovedChildPosition = -1;
        lastRemovedChild = null;

        // The packed group and child position tells the item manager where the row reappeared.
        return RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, insertedPosition);
    }
}
