// Stand-in for Realm's base instance (Realm's native library cannot run on the JVM): an open database
// over tables of plain Java rows, one table per model class.
package unnamed;

import java.util.ArrayList;
import java.util.Map;

import io.realm.internal.Table;

public abstract class BaseDatabase {
    public Schema schema;
    public Map<String, Table> sharedRealm;
    public boolean closed;

    public BaseDatabase(Map<String, Table> sharedRealm) {
        this.sharedRealm = sharedRealm;
        this.schema = new Schema(sharedRealm);
    }

    /**
     * Checks only for close, while Realm also throws when used from another thread.
     */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    public static class Schema {
        public Map<String, Table> tables;

        public Schema(Map<String, Table> tables) {
            this.tables = tables;
        }

        public ClassSchema getSchemaForClass(Class<?> clazz) {
            Table table = tables.get(clazz.getName());
            if (table == null) {
                table = new Table(tables.size(), tables, new ArrayList<>());
                tables.put(clazz.getName(), table);
            }
            return new ClassSchema(table);
        }
    }

    public static class ClassSchema {
        public Table table;

        public ClassSchema(Table table) {
            this.table = table;
        }

        public Table getTable() {
            return table;
        }
    }
}
