// Stand-in for Realm's query results (Realm's native library cannot run on the JVM): the rows of one
// model class that a query found, iterable as that class.
package unnamed;

import java.util.Iterator;

import io.realm.internal.Collection;

public class QueryResults<E> extends RealmCollection<E> implements Iterable<E> {
    public Class<E> clazz;

    public QueryResults(BaseDatabase realm, Collection collection, Class<E> clazz) {
        super(realm, collection);
        this.clazz = clazz;
    }

    @Override
    public Iterator<E> iterator() {
        return new CollectionIterator();
    }
}
