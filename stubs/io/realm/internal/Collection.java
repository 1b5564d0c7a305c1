// Stand-in for Realm's result collection (io.realm.internal.Collection): the rows a query found,
// loaded on load() or on first access.
package io.realm.internal;

import java.util.List;
import java.util.Map;

public class Collection {
    public Map<String, Table> sharedRealm;
    public TableQuery query;
    public List<Object> rows;

    /**
     * This stub ignores the sort and distinct descriptors, unlike Realm, which applies them, so
     * rows keep their table order.
     */
    public Collection(Map<String, Table> sharedRealm, TableQuery query, Object sortDescriptor, Object distinctDescriptor) {
        this.sharedRealm = sharedRealm;
        this.query = query;
    }

    public void load() {
        rows = query.find();
    }

    public abstract static class Iterator {
        public Collection collection;
        public int pos;

        public Iterator(Collection collection) {
            if (collection.rows == null) {
                collection.load();
            }
            this.collection = collection;
        }

        public boolean hasNext() {
            return pos < collection.rows.size();
        }

        public Object next() {
            return collection.rows.get(pos++);
        }
    }
}
