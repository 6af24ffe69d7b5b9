/*
 * Manages one cursor loader for a media picker fragment and keeps its state in a view model, so it
 * lasts as long as the owner's view model store. restartLoader builds a MediaCursorLoader from the
 * bundle, wraps it in a LoaderInfo stored under key 0, and attaches a LoaderObserver bound to the
 * lifecycle owner. LoaderInfo is live data that starts and stops the loader and passes results to
 * the observer. The observer fills the fragment's grid or shows its empty view. When the view
 * model is cleared, every stored LoaderInfo is retired with reset, which closes delivered cursors
 * and resets the loaders.
 */
package app.loader;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import codec.Base64Codec;

import collection.IntSparseArray;

import com.spongedify.media.MediaAdapter;
import com.spongedify.media.MediaItem;
import com.spongedify.media.R;
import com.spongedify.media.picker.MediaPickerFragment;

import content.DataLoader;
import content.MediaCursorLoader;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Modifier;
import java.util.List;

import viewmodel.ViewModelCreationExtras;

/**
 *
 * @see MediaPickerFragment
 *
 */
public final class LoaderManagerImpl extends LoaderManager {

    /**
     * Owner passed to observe each time callbacks are attached, so its lifecycle decides when
     * results reach the observer.
     */
    public final LifecycleOwner lifecycleOwner;
    /**
     * Shared with any other LoaderManagerImpl built on the same store, because ViewModelProvider
     * returns the LoaderViewModel already held there instead of creating a second one.
     */
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(LifecycleOwner owner, ViewModelStore store) {
        this.lifecycleOwner = owner;
        // With empty creation extras FACTORY receives only the model class, and it builds a new
        // LoaderViewModel whatever that class is.
        this.viewModel = new ViewModelProvider(store, LoaderViewModel.FACTORY, ViewModelCreationExtras.Empty.INSTANCE)
                .get(LoaderViewModel.class);
    }

    @Override
    @Deprecated
    public final void dump(String prefix, FileDescriptor fd,
                           PrintWriter writer, String[] args) {
        LoaderViewModel viewModel = this.viewModel;
        // Prints nothing when no loaders are tracked. Otherwise each loader gets a header line,
        // its fields under a prefix four spaces deeper, and its own dump two spaces deeper still.
        if (viewModel.loaderInfos.size() > 0) {
            writer.print(prefix); writer.println("Loaders:");
            String innerPrefix = prefix + "    ";
            for (int i = 0; i < viewModel.loaderInfos.size(); i++) {
                LoaderInfo info = viewModel.loaderInfos.valueAt(i);
                writer.print(prefix); writer.print("  #"); writer.print(viewModel.loaderInfos.keyAt(i));
                writer.print(": "); writer.println(info.toString());
                writer.print(innerPrefix); writer.print("mId="); writer.print(info.id);
                writer.print(" mArgs="); writer.println(info.args);
                writer.print(innerPrefix); writer.print("mLoader="); writer.println(info.loader);
                info.loader.dump(innerPrefix + "  ", fd, writer, args);
                if (info.observer != null) {
                    writer.print(innerPrefix); writer.print("mCallbacks="); writer.println(info.observer);
                    writer.print(innerPrefix + "  "); writer.print("mDeliveredData="); writer.println(info.observer.hasDelivered);
                }
                writer.print(innerPrefix); writer.print("mData=");
                // When info.e is the very object LiveData.k, null is passed on in its place, so
                // that object never appears as printed data.
                Object data = info.e;
                if (data == LiveData.k) {
                    data = null;
                }
                StringBuilder builder = new StringBuilder(64);
                Base64Codec.appendShortClassTag(data, builder);
                writer.println(builder.append("}").toString());
                writer.print(innerPrefix); writer.print("mStarted="); writer.println(info.c > 0);
            }
        }
    }

    public final <D> DataLoader restartLoader(Bundle args,
                                              LoaderManager.LoaderCallbacks<D> callbacks,
                                              DataLoader previous) {
        LoaderInfo info;
        try {
            // The flag is raised only while the loader is built and is cleared in finally, so a
            // failing constructor or check cannot leave it set.
            viewModel.creatingLoader = true;
            // Callbacks must be a MediaPickerFragment, otherwise this cast throws
            // ClassCastException before any loader exists.
            MediaPickerFragment fragment = (MediaPickerFragment) callbacks;
            // The bundle supplies the content URI under loader_extra_uri and the projection array
            // under loader_extra_project.
            DataLoader loader = new MediaCursorLoader(fragment.context,
                    Uri.parse(args.getString("loader_extra_uri")), args.getStringArray("loader_extra_project"));
            // Checks the fixed MediaCursorLoader class, so the outcome is the same on every call;
            // it throws only if that class is a non-static inner member.
            if (MediaCursorLoader.class.isMemberClass() && !Modifier.isStatic(MediaCursorLoader.class.getModifiers())) {
                throw new IllegalArgumentException(
                        "Object returned from onCreateLoader must not be a non-static inner member class: "
                                + loader);
            }
            info = new LoaderInfo(args, loader, previous);
            // The key is always 0, so each restart replaces whatever LoaderInfo was stored under
            // it.
            viewModel.loaderInfos.put(0, info);
        } finally {
            viewModel.creatingLoader = false;
        }
        // Runs outside the try, after the flag is cleared, and returns the newly built loader with
        // a fresh observer attached.
        return info.attachCallbacks(lifecycleOwner, callbacks);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        // Produces a string such as LoaderManager{1f2e3d in ...}}, with the identity hash written
        // in hex.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        Base64Codec.appendShortClassTag(lifecycleOwner, sb);
        sb.append("}}");
        return sb.toString();
    }

    /**
     * Live data tied to one loader. It registers itself as the loader's listener, starts and stops
     * the loader in f and g, and holds the replaced loader in pendingLoader until a value is first
     * set.
     */
    public static final class LoaderInfo<D> extends MutableLiveData<D> implements DataLoader.LoadCompleteListener<D> {

        public final int id;
        public final Bundle args;
        public final DataLoader<D> loader;
        public LifecycleOwner lifecycleOwner;
        public LoaderObserver<D> observer;
        /**
         * Loader being replaced. It is reset and dropped once i receives a value, or handed back
         * by retire.
         */
        public DataLoader<D> pendingLoader;

        public LoaderInfo(Bundle args, DataLoader<D> loader, DataLoader<D> pendingLoader) {
            this.id = 0;
            this.args = args;
            this.loader = loader;
            this.pendingLoader = pendingLoader;
            // A loader can serve only one LoaderInfo, so a loader that already has a listener
            // fails here before any of the loader's own fields change.
            if (loader.listener != null) {
                throw new IllegalStateException("There is already a listener registered");
            }
            loader.listener = this;
            loader.id = 0;
        }

        @Override
        public final void f() {
            DataLoader<D> loader = this.loader;
            loader.started = true;
            loader.reset = false;
            loader.abandoned = false;
            loader.onStartLoading();
        }

        @Override
        public final void g() {
            DataLoader<D> loader = this.loader;
            loader.started = false; // stop
            loader.onStopLoading();
        }

        @Override
        public final void removeObserver(Observer<? super D> observer) {
            super.removeObserver(observer);
            this.lifecycleOwner = null;
            this.observer = null;
        }

        @Override
        public final void i(D value) {
            super.i(value);
            if (this.pendingLoader != null) {
                this.pendingLoader.onReset();
                this.pendingLoader.reset = true;
                this.pendingLoader.started = false;
                this.pendingLoader.abandoned = false;
                this.pendingLoader.contentChanged = false;
                this.pendingLoader.processingChange = false;
                this.pendingLoader = null;
            }
        }

        /**
         * Tears down this loader and returns the loader the caller should keep. That is
         * pendingLoader when reset is true or the observer never received data, and the current
         * loader otherwise. For example, retire(false) after a delivery returns this.loader
         * without resetting it, while retire(true) resets it and returns pendingLoader, which may
         * be null.
         */
        public final DataLoader<D> retire(boolean reset) {
            this.loader.cancelLoad();
            this.loader.abandoned = true;
            // Read into a local first, because removeObserver clears this.observer.
            LoaderObserver<D> observer = this.observer;
            if (observer != null) {
                removeObserver(observer);
                // Only on reset and after a delivery does the fragment's adapter drop its cursor;
                // swapCursor hands back the old cursor, which is then closed here.
                if (reset && observer.hasDelivered) {
                    CursorAdapter adapter = ((MediaPickerFragment) observer.callbacks).mediaAdapter;
                    if (adapter != null) {
                        Cursor oldCursor = adapter.swapCursor(null);
                        if (oldCursor != null) oldCursor.close();
                    }
                }
            }

            this.loader.unregisterListener(this);

            if ((observer != null && !observer.hasDelivered) || reset) {
                this.loader.onReset();
                this.loader.reset = true;
                this.loader.started = false;
                this.loader.abandoned = false;
                this.loader.contentChanged = false;
                this.loader.processingChange = false;
                return this.pendingLoader;
            }
            return this.loader;
        }

        /**
         * Re-registers the current observer with the stored lifecycle owner.
         */
        public final void reactivate() {
            LifecycleOwner lifecycleOwner = this.lifecycleOwner;
            LoaderObserver<D> observer = this.observer;
            if (lifecycleOwner != null && observer != null) {
                // Calls super.removeObserver rather than the override, so the stored owner and
                // observer survive the re-registration; the override would null both before
                // observe runs.
                super.removeObserver(observer);
                observe(lifecycleOwner, observer);
            }
        }

        public final DataLoader<D> attachCallbacks(LifecycleOwner owner,
                                                   LoaderManager.LoaderCallbacks<D> callback) {
            // The new observer is registered before the old one is removed. The fields are
            // assigned last because the overriding removeObserver sets them to null.
            LoaderObserver<D> observer = new LoaderObserver<>(this.loader, callback);
            observe(owner, observer);
            if (this.observer != null) removeObserver(this.observer);
            this.lifecycleOwner = owner;
            this.observer = observer;
            return this.loader;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(64);
            sb.append("LoaderInfo{");
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            sb.append(" #");
            sb.append(this.id);
            sb.append(" : ");
            Base64Codec.appendShortClassTag(loader, sb);
            sb.append("}}");
            return sb.toString();
        }
    }

    /**
     * Receives cursors from LoaderInfo and pushes them into the MediaPickerFragment's views;
     * hasDelivered records that onChanged has run at least once.
     */
    public static final class LoaderObserver<D> implements Observer<D> {

        public final LoaderCallbacks<D> callbacks;
        public boolean hasDelivered = false;

        public LoaderObserver(DataLoader<D> loader, LoaderCallbacks<D> callbacks) {
            super();
            this.callbacks = callbacks;
        }

        @Override
        public final void onChanged(D data) {
            MediaPickerFragment fragment = (MediaPickerFragment) callbacks;
            Cursor cursor = (Cursor) data;
            // A null cursor and a cursor with no rows are handled the same way: the empty text is
            // shown and the grid is hidden. hasDelivered still becomes true in this case.
            if (cursor == null || cursor.getCount() <= 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyView.setText(R.string.picker_no_items);
                fragment.gridView.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
                fragment.emptyView.setText(null);
                fragment.gridView.setVisibility(View.VISIBLE);

                // The first non-empty cursor builds the adapter. Later cursors are swapped in, and
                // the replaced cursor is closed here.
                if (fragment.mediaAdapter == null) {
                    fragment.mediaAdapter = new MediaAdapter(fragment.context, cursor, fragment.mediaType, fragment.adapterConfig);
                } else {
                    fragment.mediaAdapter.setMediaType(fragment.mediaType);
                    Cursor oldCursor = fragment.mediaAdapter.swapCursor(cursor);
                    if (oldCursor != null) oldCursor.close();
                }

                // The adapter and recycler listener are attached only while the grid has no
                // adapter, so this happens once.
                if (null == fragment.gridView.getAdapter()) {
                    fragment.gridView.setAdapter(fragment.mediaAdapter);
                    fragment.gridView.setRecyclerListener(fragment.mediaAdapter);
                }

                // fragment.savedState must be non-null here; a saved grid_state is restored into
                // the grid after the new data is bound.
                Parcelable state = fragment.savedState.getParcelable("grid_state");
                if (state != null) fragment.gridView.onRestoreInstanceState(state);

                List<MediaItem> list = fragment.selectedMedia;
                if (list != null) fragment.mediaAdapter.setMediaSelectedList(list);

                fragment.mediaAdapter.notifyDataSetChanged();
            }

            this.hasDelivered = true;
        }

        @Override
        public final String toString() {
            return callbacks.toString();
        }
    }

    public static final class LoaderViewModel extends ViewModel {

        /**
         * Always creates a LoaderViewModel whatever class is requested; the unchecked cast holds
         * because the constructor asks only for LoaderViewModel.class.
         */
        public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new LoaderViewModel();
            }
        };

        /**
         * The tracked loaders, keyed by loader ID.
         */
        public IntSparseArray<LoaderInfo> loaderInfos = new IntSparseArray<>();
        /**
         * Set by restartLoader only while the loader is being constructed.
         */
        public boolean creatingLoader = false;

        @Override
        public final void onCleared() {
            // Retires each tracked loader with reset, which closes cursors already handed to the
            // adapter. It then empties the array by nulling its value slots and zeroing count
            // directly.
            super.onCleared();
            for (int i = 0; i < loaderInfos.count; i++) {
                LoaderInfo info = (LoaderInfo) loaderInfos.values[i];
                info.retire(true);
            }
            IntSparseArray<LoaderInfo> infos = loaderInfos;
            int size = infos.count;
            Object[] array = infos.values;
            for (int i = 0; i < size; i++) array[i] = null;
            infos.count = 0;
        }
    }
}
