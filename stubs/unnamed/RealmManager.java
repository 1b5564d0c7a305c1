// Stand-in for Realm (Realm's native library cannot run on the JVM): the default database, its rows
// plain Java objects kept per model class. A committed write transaction is written to a file in the
// app's files folder, and it is read back when the first instance opens, so the rows survive a restart.
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.internal.Collection;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

public class RealmManager extends BaseDatabase {
    public static File file;
    public static Map<String, Table> tables;
    public static List<RealmManager> openInstances = new ArrayList<>();

    public RealmManager(Map<String, Table> sharedRealm) {
        super(sharedRealm);
    }

    public static void init(Context context) {
        File dataFile = new File(context.getFilesDir(), "default.realm");
        if (!dataFile.equals(file)) {
            file = dataFile;
            openInstances.clear();
        }
    }

    // Every open instance shares the same rows; with none open, the rows are read from the file.
    public static RealmManager getDefaultInstance() {
        if (openInstances.isEmpty()) {
            tables = readTables();
        }
        RealmManager realm = new RealmManager(tables);
        openInstances.add(realm);
        return realm;
    }

    // Rows are changed in place; the commit makes the changes last.
    public void beginTransaction(boolean refresh) {
        checkIfValid();
    }

    /**
     * Writes even with no transaction begun, while Realm throws in that case.
     */
    public void commitTransaction() {
        checkIfValid();
        writeTables();
    }

    public void close() {
        closed = true;
        openInstances.remove(this);
    }

    /**
     * Works outside a transaction too, unlike Realm, which throws IllegalStateException there.
     */
    public <E> E createObject(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            schema.getSchemaForClass(clazz).getTable().rows.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public <E> Query<E> where(Class<E> clazz) {
        return new Query<>(this, clazz);
    }

    public static class Query<E> {
        public BaseDatabase realm;
        public Class<E> clazz;

        public Query(BaseDatabase realm, Class<E> clazz) {
            this.realm = realm;
            this.clazz = clazz;
        }

        public QueryResults<E> findAll() {
            realm.checkIfValid();
            Table table = realm.schema.getSchemaForClass(clazz).getTable();
            TableQuery query = new TableQuery(table.context, table, table.nativeWhere(table.nativePtr));
            QueryResults<E> results = new QueryResults<>(realm, new Collection(realm.sharedRealm, query, null, null), clazz);
            results.collection.load();
            return results;
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Table> readTables() {
        Map<String, Table> read = new HashMap<>();
        if (!file.exists()) {
            return read;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Map<String, ArrayList<Object>> rows = (Map<String, ArrayList<Object>>) in.readObject();
            for (Map.Entry<String, ArrayList<Object>> entry : rows.entrySet()) {
                read.put(entry.getKey(), new Table(read.size(), read, entry.getValue()));
            }
            return read;
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeTables() {
        HashMap<String, ArrayList<Object>> rows = new HashMap<>();
        for (Map.Entry<String, Table> entry : sharedRealm.entrySet()) {
            rows.put(entry.getKey(), new ArrayList<>(entry.getValue().rows));
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(rows);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
