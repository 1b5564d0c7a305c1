// Stand-in for Realm's table (io.realm.internal.Table; Realm's native library cannot run on the JVM):
// the rows of one model class, kept as plain Java objects.
package io.realm.internal;

import java.util.List;
import java.util.Map;

public class Table {
    public long nativePtr;
    public Map<String, Table> context;
    public List<Object> rows;

    public Table(long nativePtr, Map<String, Table> context, List<Object> rows) {
        this.nativePtr = nativePtr;
        this.context = context;
        this.rows = rows;
    }

    // A query with no conditions is the table itself: every row matches it.
    public long nativeWhere(long tablePtr) {
        return tablePtr;
    }
}
