// Stand-in for RxPermissions' ensure(permissions) transformer (minified to wa.b_2): maps each
// trigger item to whether all the permissions are granted (see wa.d_2).
package wa;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class b_2 implements ObservableTransformer<Object, Boolean> {

    private final d_2 permissions;
    private final String[] names;

    public b_2(d_2 permissions, String[] names) {
        this.permissions = permissions;
        this.names = names;
    }

    @Override
    public ObservableSource<Boolean> apply(Observable<Object> upstream) {
        return upstream.map(trigger -> permissions.ensure(names));
    }
}
