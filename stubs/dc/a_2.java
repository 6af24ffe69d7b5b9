// Stand-in for SectionedRecyclerViewAdapter (served by no registry here): the minified name the
// code uses for its section parameters: the header and item layouts of a section, and whether
// the section makes those views itself.
package dc;

public class a_2 {

    final int headerResourceId;
    final int itemResourceId;
    public final boolean headerViewWillBeProvided;
    public final boolean itemViewWillBeProvided;

    public a_2(a_3 builder) {
        headerResourceId = builder.headerResourceId;
        itemResourceId = builder.itemResourceId;
        headerViewWillBeProvided = builder.c;
        itemViewWillBeProvided = builder.d;
    }

    /** A new builder. */
    public static a_3 a() {
        return new a_3();
    }

    public int getHeaderResourceId() {
        return headerResourceId;
    }

    public int getItemResourceId() {
        return itemResourceId;
    }

    public boolean hasHeader() {
        return headerResourceId != 0 || headerViewWillBeProvided;
    }

    /** The builder of the section parameters. */
    public static class a_3 {

        /** The header view will be provided by the section. */
        public boolean c;
        /** The item views will be provided by the section. */
        public boolean d;
        private int headerResourceId;
        private int itemResourceId;

        /** Sets the header layout. */
        public a_3 c(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        /** Sets the item layout. */
        public a_3 b(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        /** Builds the parameters. */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
