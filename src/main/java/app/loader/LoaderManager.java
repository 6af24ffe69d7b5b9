package app.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Each manager is a thin handle: loader state is held in the LoaderViewModel of the owner's
 * ViewModelStore, not in this class.
 */
public abstract class LoaderManager {

    /**
     * Return an instance of LoaderManager bound to the given owner's lifecycle and
     * view model store.
     * @param owner LifecycleOwner with which the returned LoaderManager is associated.
     */
    public static <T extends LifecycleOwner & ViewModelStoreOwner> LoaderManager getInstance(T owner) {
        // A new manager is built on every call, but the provider returns the LoaderViewModel
        // already in the store, so managers made for the same owner share their loaders.
        return new LoaderManagerImpl(owner, owner.getViewModelStore());
    }

    /**
     * Callback interface for a client to interact with the manager.
     */
    public interface LoaderCallbacks<D> {

    }

    /**
     * Print the LoaderManager's state into the given stream.
     *
     * @param prefix Text to print at the front of each line.
     * @param fd The raw file descriptor that the dump is being sent to.
     * @param writer A PrintWriter to which the dump is to be set.
     * @param args Additional arguments to the dump request.
     */
    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd,
                              PrintWriter writer, String[] args);

}
