// Stand-in for Realm's collection base (Realm's native library cannot run on the JVM): the database
// a query ran on and the rows it found, walked with a CollectionIterator.
package unnamed;

import io.realm.internal.Collection;

public abstract class RealmCollection<E> {
    public BaseDatabase realm;
    public Collection collection;

    public RealmCollection(BaseDatabase realm, Collection collection) {
        this.realm = realm;
        this.collection = collection;
    }

    public class CollectionIterator extends Collection.Iterator implements java.util.Iterator<E> {
        public CollectionIterator() {
            super(RealmCollection.this.collection);
        }

        @SuppressWarnings("unchecked")
        @Override
        public E next() {
            return (E) super.next();
        }
    }
}
