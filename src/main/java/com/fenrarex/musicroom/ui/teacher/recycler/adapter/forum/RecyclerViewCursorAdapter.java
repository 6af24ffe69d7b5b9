/*
 * Adapts a database Cursor to a RecyclerView, with an optional block of leading positions (extra)
 * that have no cursor row. Subclasses supply getItemViewType(position, cursor),
 * onBindViewHolder(vh, cursor, position) and onContentChanged; the base maps each adapter position
 * to a row by subtracting extra and moving the cursor before calling them, passing null for the
 * leading positions. initialize and swapCursor keep cursor, rowIDColumn, dataValid and the
 * observer registrations in step. getFilter hands this adapter to a CursorFilter, which calls back
 * through the overridden client methods.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Base class for an {@link RecyclerView.Adapter} that exposes data from a {@link Cursor} to a
 * {@link androidx.recyclerview.widget.RecyclerView} widget.
 */
public abstract class RecyclerViewCursorAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T> implements Filterable, CursorFilter.CursorFilterClient {

    public WeakReference<Context> contextWeakReference;
    /**
     * False whenever there is no cursor or the cursor has reported invalidation; counts, ids and
     * binds then ignore the cursor.
     */
    public boolean dataValid;
    /**
     * Index of idColumnName in the current cursor, or -1 when there is no cursor.
     */
    public int rowIDColumn;
    public Cursor cursor;
    public ChangeObserver changeObserver;
    /**
     * Number of leading positions that are not backed by cursor rows.
     */
    public int extra;
    public int flags;
    public DataSetObserver dataSetObserver;
    public CursorFilter cursorFilter;
    private String idColumnName;
    public FilterQueryProvider filterQueryProvider;

    /**
     * If set the adapter will register a content observer on the cursor and will call
     * {@link #onContentChanged()} when a notification comes in.  Be careful when
     * using this flag: you will need to unset the current Cursor from the adapter
     * to avoid leaks due to its registered observers.
     */
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 0x02;

    /**
     * Leaves extra at 0, so adapter positions match cursor rows one to one.
     */
    public RecyclerViewCursorAdapter(Context context, Cursor cursor, String idColumnName, int flags) {
        initialize(context, cursor, idColumnName, flags);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Unlike swapCursor, this closes the cursor it replaces.
        final Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override
    public Filter getFilter() {
        if (cursorFilter == null) {
            cursorFilter = new CursorFilter(this);
        }
        return cursorFilter;
    }

    @Override
    public int getItemCount() {
        // E.g. extra 2 and a 10-row cursor give 12 items; with no valid data only the 2 leading
        // items remain.
        if (dataValid && cursor != null) {
            return cursor.getCount() + extra;
        } else {
            return extra;
        }
    }

    @Override
    public long getItemId(int position) {
        // Leading positions use their own index as id and cursor rows add extra to their row id,
        // e.g. with extra 2 row id 7 becomes 9; positions past the end give -1, and a failed move
        // or missing data gives 0.
        if (position < extra) {
            return position;
        } else if (dataValid && cursor != null) {
            if (position >= cursor.getCount() + extra) {
                return -1;
            }
            if (cursor.moveToPosition(position - extra)) {
                return cursor.getLong(rowIDColumn) + extra;
            } else {
                return 0;
            }
        }
        return 0;
    }

    public abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public int getItemViewType(int position) {
        // The cursor is moved to the row before the subclass is asked, so it can read columns;
        // leading positions get a null cursor, and missing data yields -1.
        if (position < extra) {
            return getItemViewType(position, null);
        } else if (dataValid && cursor != null) {
            if (cursor.moveToPosition(position - extra)) {
                return getItemViewType(position, cursor);
            } else {
                throw new IllegalStateException("couldn't move cursor to position " + position);
            }
        }
        return -1;
    }

    public void initialize(Context context, Cursor cursor, String idColumnName, int flags) {
        final boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        this.dataValid = cursorPresent;
        this.contextWeakReference = new WeakReference<>(context);
        this.idColumnName = idColumnName;
        // getColumnIndexOrThrow throws IllegalArgumentException when the id column is absent, so
        // any cursor passed in must contain idColumnName.
        this.rowIDColumn = cursorPresent ? cursor.getColumnIndexOrThrow(this.idColumnName) : -1;
        this.flags = flags;

        // Observers are created only when the FLAG_REGISTER_CONTENT_OBSERVER bit is set; without
        // it, cursor changes never reach the adapter.
        if ((flags & FLAG_REGISTER_CONTENT_OBSERVER) == FLAG_REGISTER_CONTENT_OBSERVER) {
            this.changeObserver = new ChangeObserver(this);
            dataSetObserver = new MyDataSetObserver(this);
        } else {
            this.changeObserver = null;
            dataSetObserver = null;
        }

        if (cursorPresent) {
            if (changeObserver != null) {
                cursor.registerContentObserver(changeObserver);
            }
            if (dataSetObserver != null) {
                cursor.registerDataSetObserver(dataSetObserver);
            }
        }

        // RecyclerView refuses setHasStableIds once the adapter has observers, so initialize must
        // run before the adapter is attached.
        setHasStableIds(true);
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder vh, Cursor cursor, int position);

    @Override
    public void onBindViewHolder(T holder, int position) {
        // Nothing is bound while data is invalid, so the holder keeps whatever it showed before.
        if (!dataValid) {
            return;
        }

        if (position < extra) {
            onBindViewHolder(holder, null, position);
        } else {
            // Positions beyond the cursor rows still reach the subclass, with the cursor wherever
            // it was left; a failed move calls the subclass with null and then throws.
            if (position >= cursor.getCount() + extra) {
                onBindViewHolder(holder, cursor, position);
                return;
            }
            if (!cursor.moveToPosition(position - extra)) {
                onBindViewHolder(holder, null, position);
                throw new IllegalStateException("couldn't move cursor to position " + position);
            }
            onBindViewHolder(holder, cursor, position);
        }
    }

    public abstract void onContentChanged();

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Without a provider the current cursor is returned unchanged.
        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(constraint);
        }
        return cursor;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    public Cursor swapCursor(final Cursor cursor) {
        // Passing the current cursor changes nothing and returns null, which also keeps
        // changeCursor from closing the live cursor.
        if (cursor == this.cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        // Observers move from the old cursor to the new one, so only the current cursor can notify
        // the adapter; the old cursor is returned still open for the caller to close.
        if (oldCursor != null) {
            if (changeObserver != null) oldCursor.unregisterContentObserver(changeObserver);
            if (dataSetObserver != null) oldCursor.unregisterDataSetObserver(dataSetObserver);
        }
        this.cursor = cursor;
        if (cursor != null) {
            if (changeObserver != null) cursor.registerContentObserver(changeObserver);
            if (dataSetObserver != null) cursor.registerDataSetObserver(dataSetObserver);
            rowIDColumn = cursor.getColumnIndexOrThrow(idColumnName);
            dataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            rowIDColumn = -1;
            dataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    /**
     * The adapter's ContentObserver class.
     */
    public static class ChangeObserver extends ContentObserver {
        private WeakReference<RecyclerViewCursorAdapter> adapterWeakReference;

        public ChangeObserver(RecyclerViewCursorAdapter adapter) {
            // The no-argument Handler binds to the constructing thread's looper, so onChange runs
            // on that thread, and constructing on a thread without a looper throws.
            super(new Handler());

            adapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true means changes the cursor reports about itself still reach
            // onContentChanged.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            // The adapter is held weakly so a registered cursor does not keep it alive.
            RecyclerViewCursorAdapter adapter = adapterWeakReference.get();
            adapter.onContentChanged();
        }
    }

    /**
     * The adapter's DataSetObserver class.
     */
    public static class MyDataSetObserver extends DataSetObserver {
        private WeakReference<RecyclerViewCursorAdapter> adapterWeakReference;

        public MyDataSetObserver(RecyclerViewCursorAdapter adapter) {
            adapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged() {
            RecyclerViewCursorAdapter adapter = adapterWeakReference.get();
            // A changed data set marks the data valid again and rebinds all rows; onInvalidated
            // does the reverse, leaving getItemCount at extra.
            adapter.dataValid = true;
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            RecyclerViewCursorAdapter adapter = adapterWeakReference.get();
            adapter.dataValid = false;
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerViewCursorAdapter(Context context, Cursor cursor, String idColumnName, int flags,
                                     int extra) {
        // extra is set before initialize so the leading block is in place before the first count.
        this.extra = extra;
        initialize(context, cursor, idColumnName, flags);
    }

    @Override
    public Cursor getCursor() {
        return cursor;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        // Changing extra shifts every position-to-row mapping, and no notify is sent from here.
        this.extra = extra;
    }

    public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
        this.filterQueryProvider = filterQueryProvider;
    }

    public FilterQueryProvider getFilterQueryProvider() {
        return filterQueryProvider;
    }

    public Context getContext() {
        return contextWeakReference.get();
    }
}
