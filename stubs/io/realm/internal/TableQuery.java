// Stand-in for Realm's table query (io.realm.internal.TableQuery): a query with no conditions,
// so it finds every row of its table.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableQuery {
    public Map<String, Table> context;
    public Table table;
    public long nativePtr;

    public TableQuery(Map<String, Table> context, Table table, long nativePtr) {
        this.context = context;
        this.table = table;
        this.nativePtr = nativePtr;
    }

    public List<Object> find() {
        return new ArrayList<>(table.rows);
    }
}
