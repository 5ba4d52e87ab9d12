/*
 * Maps an entity class onto one SQLite table through reflection: init builds the table from the
 * class's declared fields, adds columns that older databases lack, and records in fieldMap which
 * field fills each column. Inserts and updates go from an entity through toFieldMap (column name
 * to text or bytes) and toContentValues into SQLiteDatabase. queryList reverses this, copying
 * cursor columns back into new entity instances through fieldMap. The read and write methods rely
 * on init having run to its end on an open database, since fieldMap is built only there.
 * Conditions for deletes, updates and queries come from maps of column name to value, joined with
 * "and" and bound as arguments.
 */
package app.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.annotation.Embedded;
import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;
import app.parse.CssUnits;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class BaseDao<T> implements Dao<T> {
    public SQLiteDatabase db;
    public String tableName;
    public Class<T> entityClass;
    /**
     * Table column name, as the cursor reports it, mapped to the entity field that fills it; null
     * until init reaches its end on an open database.
     */
    public HashMap<String, Field> fieldMap;
    /**
     * Set by the first init, so later calls only replace db and entityClass and never rebuild the
     * table or fieldMap.
     */
    public boolean initialized = false;

    /**
     * Called once after construction, as DbManager.createBaseDao does. When the database is closed
     * it stops after naming the table, and fieldMap stays null.
     */
    public final void init(SQLiteDatabase sQLiteDatabase, Class cls) {
        this.db = sQLiteDatabase;
        this.entityClass = cls;
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        // The table name is the TypeLabel value when present, otherwise the simple class name; for
        // example, an unannotated class Record gives table Record.
        if (cls.getAnnotation(TypeLabel.class) == null) {
            this.tableName = cls.getSimpleName();
        } else {
            this.tableName = ((TypeLabel) cls.getAnnotation(TypeLabel.class)).value();
        }
        if (!sQLiteDatabase.isOpen()) {
            return;
        }
        StringBuilder sql = CssUnits.builderOf("create table if not exists ");
        sql.append(this.tableName + " (");
        for (Field field : this.entityClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            sql.append(" ");
            // Embedded fields get no column, and neither do types outside the listed ones, such as
            // boolean or byte; each of those only leaves a space.
            if (field.getAnnotation(Embedded.class) == null) {
                // The annotation checks come before the type checks, so a FieldFlag field becomes
                // the autoincrement key and a FieldMarker field a unique text column, whatever
                // their Java types.
                if (field.getAnnotation(FieldFlag.class) != null) {
                    sql.append(getQuotedColumnName(field) + " INTEGER PRIMARY KEY AUTOINCREMENT,");
                } else if (field.getAnnotation(FieldMarker.class) != null) {
                    sql.append(getQuotedColumnName(field) + " TEXT UNIQUE ,");
                } else if (type == String.class) {
                    sql.append(getQuotedColumnName(field) + " TEXT ,");
                } else if (isIntegerType(type)) {
                    sql.append(getQuotedColumnName(field) + " INTEGER ,");
                } else if (type == Double.TYPE || type == Double.class || type == Float.TYPE || type == Float.class) {
                    sql.append(getQuotedColumnName(field) + " REAL ,");
                } else if (type == byte[].class) {
                    sql.append(getQuotedColumnName(field) + " BLOB ,");
                }
            }
        }
        // Every column definition ends in a comma, and fields without a column leave a space. The
        // last column's comma is dropped, with the spaces after it, before the closing parenthesis.
        int end = sql.toString().trim().length();
        if (sql.charAt(end - 1) == ',') {
            sql.setLength(end - 1);
        }
        String createSql = sql.append(")").toString();
        Log.v("BaseBao", "CreateTable SQL:" + createSql);
        sQLiteDatabase.execSQL(createSql);
        Log.v("BaseBao", "DB VERSION:" + sQLiteDatabase.getVersion());
        // Databases below version 4 get the entity's columns that the existing table lacks.
        if (this.db.getVersion() != 0 && this.db.getVersion() < 4) {
            ArrayList missingFields = new ArrayList();
            Field[] declaredFields = this.entityClass.getDeclaredFields();
            ArrayList existingColumns = new ArrayList();
            for (String column : getColumnNames()) {
                existingColumns.add(column);
            }
            for (Field field : declaredFields) {
                // Key and unique fields are skipped here because SQLite's ALTER TABLE ADD COLUMN
                // cannot add a PRIMARY KEY or UNIQUE column.
                if (field.getAnnotation(Embedded.class) == null && field.getAnnotation(FieldFlag.class) == null && field.getAnnotation(FieldMarker.class) == null) {
                    String columnName = getColumnName(field);
                    // getColumnName gives uppercase names, which match the quoted uppercase
                    // columns this class creates.
                    if (!TextUtils.isEmpty(columnName) && !existingColumns.contains(columnName)) {
                        missingFields.add(field);
                    }
                }
            }
            if (missingFields.size() > 0) {
                // All added columns commit together; if any ALTER throws, endTransaction without
                // setTransactionSuccessful rolls back every one.
                this.db.beginTransaction();
                try {
                    Iterator it = missingFields.iterator();
                    while (it.hasNext()) {
                        Field field = (Field) it.next();
                        String buildAddColumnSql = buildAddColumnSql(field);
                        Log.v("BaseBao", "upgradeTable sql:" + buildAddColumnSql);
                        // buildAddColumnSql returns an empty string for types with no column type,
                        // and those fields are skipped.
                        if (!TextUtils.isEmpty(buildAddColumnSql)) {
                            this.db.execSQL(buildAddColumnSql);
                        }
                    }
                    this.db.setTransactionSuccessful();
                } finally {
                    this.db.endTransaction();
                }
            }
        } else {
            Log.v("BaseBao", "upgradeTable return");
        }
        this.fieldMap = new HashMap<>();
        // Read after the create and upgrade steps, so the names include any columns just added.
        String[] columnNames = getColumnNames();
        Field[] fields = this.entityClass.getDeclaredFields();
        for (Field field : fields) {
            // Lets toFieldMap and queryList read and write private fields.
            field.setAccessible(true);
        }
        // Map every table column to the entity field carrying the same column name.
        for (String column : columnNames) {
            Field match = null;
            int fieldCount = fields.length;
            int i = 0;
            while (true) {
                if (i >= fieldCount) {
                    break;
                }
                Field candidate = fields[i];
                // Static fields are never mapped, even though the create step gives them columns.
                // The first matching field wins, and table columns with no matching field stay out
                // of fieldMap, so they are neither written nor read.
                if (candidate.getAnnotation(Embedded.class) == null && !Modifier.isStatic(candidate.getModifiers())) {
                    String candidateColumn = getColumnName(candidate);
                    if (!TextUtils.isEmpty(candidateColumn) && candidateColumn.equals(column)) {
                        match = candidate;
                        break;
                    }
                }
                i++;
            }
            if (match != null) {
                this.fieldMap.put(column, match);
            }
        }
    }

    /**
     * Every value other than a byte array is stored as text. SQLite's column affinity turns "42" into an integer in an
     * INTEGER column. Null values are left out, so those columns keep their current value on
     * update and take their default on insert.
     */
    public final ContentValues toContentValues(HashMap hashMap) {
        ContentValues contentValues = new ContentValues();
        for (String str : (Set<String>) hashMap.keySet()) {
            Object value = hashMap.get(str);
            if (value instanceof byte[]) {
                contentValues.put(str, (byte[]) value);
                continue;
            }
            // Values that are not byte arrays are cast to String, which matches what toFieldMap
            // produces.
            String str2 = (String) hashMap.get(str);
            if (str2 != null) {
                contentValues.put(str, str2);
            }
        }
        return contentValues;
    }

    /**
     * Keys are column names and values are each field's toString, or the bytes themselves for
     * byte array fields. Null fields and values with
     * empty text are omitted, so an update can never clear a column to null or an empty string.
     * Primitive fields are never null, so an int field holding 0 is written as "0".
     */
    public final HashMap toFieldMap(Object obj) {
        HashMap hashMap = new HashMap();
        // Only fields in fieldMap are read, so a field without a table column is never written.
        Iterator<Field> it = this.fieldMap.values().iterator();
        while (it.hasNext()) {
            Field field = it.next();
            try {
                Object value = field.get(obj);
                if (value instanceof byte[]) {
                    hashMap.put(getColumnName(field), value);
                } else if (value != null) {
                    String columnName = getColumnName(field);
                    String text = value.toString();
                    if (!TextUtils.isEmpty(columnName) && !TextUtils.isEmpty(text)) {
                        hashMap.put(columnName, text);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    /**
     * Covers int, long and short, boxed or primitive; byte and boolean fields get no column from
     * init or buildAddColumnSql.
     */
    public final boolean isIntegerType(Class cls) {
        return cls == Integer.class || cls == Integer.TYPE || cls == Long.class || cls == Long.TYPE || cls == Short.class || cls == Short.TYPE;
    }

    @Override // app.db2.Dao
    public final void insertOrUpdateList(List<T> list) {
        if (list.size() > 0) {
            // Every entity is converted before the transaction opens, so an exception during
            // conversion leaves the table untouched.
            long currentTimeMillis = System.currentTimeMillis();
            ArrayList rows = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                rows.add(toContentValues(toFieldMap(it.next())));
            }
            Log.v("BaseBao", "insertOrUpdateListInside() convert used time:" + (System.currentTimeMillis() - currentTimeMillis) + " mm");
            long insertStart = System.currentTimeMillis();
            // The whole list is written in one transaction, so an exception on any row rolls back
            // all rows; an insert that fails inside SQLiteDatabase.insert only returns -1, and the
            // loop goes on.
            this.db.beginTransaction();
            try {
                Iterator it2 = rows.iterator();
                while (it2.hasNext()) {
                    ContentValues contentValues = (ContentValues) it2.next();
                    HashMap hashMap = new HashMap();
                    int updated = 0;
                    // Rows with a DATA_ID are updated in place; anything not updated is inserted.
                    if (contentValues.containsKey("DATA_ID") && contentValues.get("DATA_ID") != null) {
                        // The condition comes from a one-entry map, giving DATA_ID = ? with the
                        // row's DATA_ID text bound. For example, rows with DATA_ID "a1" and "b2"
                        // where only "a1" is stored update one row and insert the other.
                        hashMap.put("DATA_ID", (String) contentValues.get("DATA_ID"));
                        ArrayList args = new ArrayList();
                        StringBuilder sb = new StringBuilder();
                        Iterator it3 = hashMap.keySet().iterator();
                        boolean first = true;
                        while (it3.hasNext()) {
                            String column = (String) it3.next();
                            String value = (String) hashMap.get(column);
                            if (value != null) {
                                if (!first) {
                                    sb.append(" and ");
                                }
                                StringBuilder condition = new StringBuilder();
                                condition.append(column);
                                condition.append(" = ?");
                                sb.append(condition.toString());
                                args.add(value);
                                first = false;
                            }
                        }
                        String where = sb.toString();
                        String[] whereArgs = (String[]) args.toArray(new String[args.size()]);
                        updated = this.db.update(this.tableName, contentValues, where, whereArgs);
                    }
                    if (updated == 0) {
                        this.db.insert(this.tableName, null, contentValues);
                    }
                }
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
            Log.v("BaseBao", "insertOrUpdateListInside() insert used time:" + (System.currentTimeMillis() - insertStart) + " mm");
        }
    }

    @Override // app.db2.Dao
    public final void clear() {
    }

    @Override // app.db2.Dao
    public final int deleteByMap(HashMap hashMap) {
        String where;
        String[] whereArgs;
        // A null or empty map deletes nothing and returns 0 without touching the database.
        if (hashMap == null || hashMap.size() <= 0) {
            return 0;
        }
        ArrayList args = new ArrayList();
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        // Keys go into the SQL as column names and values are bound as arguments; null values are
        // skipped, so {A="1", B=null} gives A = ? with arguments ["1"].
        for (String column : (Set<String>) hashMap.keySet()) {
            String value = (String) hashMap.get(column);
            if (value != null) {
                if (!first) {
                    builder.append(" and ");
                }
                StringBuilder condition = new StringBuilder();
                condition.append(column);
                condition.append(" = ?");
                builder.append(condition.toString());
                args.add(value);
                first = false;
            }
        }
        // When every value was null the clause is empty, and the delete then runs with no
        // condition.
        if (first) {
            where = "";
            whereArgs = new String[0];
        } else {
            where = builder.toString();
            whereArgs = (String[]) args.toArray(new String[args.size()]);
        }
        return this.db.delete(this.tableName, where, whereArgs);
    }

    @Override // app.db2.Dao
    public final int deleteListByDataId(List<String> list) {
        // Returns -1 for a null or empty list, otherwise the total number of rows deleted.
        if (list == null || list.size() <= 0) {
            return -1;
        }
        Log.v("BaseBao", "deleteListEntityByDataID() list size" + list.size());
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // Null and empty ids are skipped; a list holding only such ids deletes nothing and
            // returns 0.
            if (!TextUtils.isEmpty(str)) {
                HashMap singletonMap = CssUnits.mapOf("DATA_ID", str);
                arrayList.add(new WhereClause(singletonMap));
            }
        }
        if (list.size() <= 0) {
            return -1;
        }
        long currentTimeMillis = System.currentTimeMillis();
        int deleted;
        try {
            // One delete per id inside a single transaction, so either every deletion commits or,
            // on an exception, none does.
            this.db.beginTransaction();
            Iterator it2 = arrayList.iterator();
            deleted = 0;
            while (it2.hasNext()) {
                WhereClause whereClause = (WhereClause) it2.next();
                int delete = this.db.delete(this.tableName, whereClause.whereSql, whereClause.whereArgs);
                if (delete > 0) {
                    deleted += delete;
                }
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        Log.v("BaseBao", "deleteListEntityByDataID() used time:" + (System.currentTimeMillis() - currentTimeMillis) + " delete count:" + deleted);
        return deleted;
    }

    public final String getColumnName(Field field) {
        // Takes the FieldLabel value or the field's own name and uppercases it with the English
        // locale, so "dataId" becomes "DATAID" under every device locale, including ones where
        // uppercase i is dotted.
        String name = field.getAnnotation(FieldLabel.class) != null ? ((FieldLabel) field.getAnnotation(FieldLabel.class)).value() : field.getName();
        return name.toUpperCase(Locale.ENGLISH);
    }

    public final String[] getColumnNames() {
        // The query returns no rows; only the cursor's column names are read.
        String sb = CssUnits.concatThree("select * from ", this.tableName, " limit 1,0");
        // Needs the table to exist; init calls this only after its create statement.
        Cursor cursor = this.db.rawQuery(sb, null);
        String[] columnNames = cursor.getColumnNames();
        cursor.close();
        return columnNames;
    }

    public final String getQuotedColumnName(Field field) {
        // Double quotes make the name an SQL identifier, so a name that is a keyword, such as
        // ORDER, still works as a column.
        return CssUnits.concatThree("\"", getColumnName(field), "\"");
    }

    @Override // app.db2.Dao
    public final ArrayList queryList(HashMap map, String str, Integer num) {
        String str2;
        String[] strArr;
        String str3;
        Integer valueOf = 0;
        // Limit clause "offset , count", always starting at the first row.
        if (valueOf == null || num == null) {
            str2 = null;
        } else {
            str2 = valueOf + " , " + num;
        }
        // A null map means no condition, so every row matches; otherwise null values are skipped
        // as in deleteByMap.
        if (map == null) {
            strArr = new String[0];
            str3 = "";
        } else {
            ArrayList arrayList = new ArrayList();
            StringBuilder sb2 = new StringBuilder();
            boolean z = true;
            for (String str4 : (Set<String>) map.keySet()) {
                String str5 = (String) map.get(str4);
                if (str5 != null) {
                    if (!z) {
                        sb2.append(" and ");
                    }
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(str4);
                    sb3.append(" = ?");
                    sb2.append(sb3.toString());
                    arrayList.add(str5);
                    z = false;
                }
            }
            str3 = sb2.toString();
            strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // str is the order-by clause; with num 20 the limit is "0 , 20", the first 20 rows, and a
        // null num gives no limit.
        Cursor query = this.db.query(this.tableName, null, str3, strArr, null, null, str, str2);
        Log.v("BaseBao", "query() query used time:" + (System.currentTimeMillis() - currentTimeMillis) + " mm");
        long currentTimeMillis2 = System.currentTimeMillis();
        ArrayList arrayList2 = new ArrayList();
        while (query.moveToNext()) {
            try {
                // entityClass needs an accessible no-argument constructor; a row whose instance
                // cannot be created or filled is logged and dropped, and the loop continues with
                // the next row.
                T newInstance = this.entityClass.newInstance();
                for (Map.Entry<String, Field> entry : this.fieldMap.entrySet()) {
                    // fieldMap keys are the table's own column names, so the index is -1 only when
                    // the cursor lacks the column, and the field then keeps its constructor value.
                    Integer valueOf2 = Integer.valueOf(query.getColumnIndex(entry.getKey()));
                    Field value = entry.getValue();
                    Class<?> type = value.getType();
                    if (valueOf2.intValue() != -1) {
                        // Each field is read with the cursor getter for its Java type; fields of
                        // any other type stay untouched.
                        if (type == String.class) {
                            value.set(newInstance, query.getString(valueOf2.intValue()));
                        } else if (type == Integer.class || type == Integer.TYPE) {
                            value.set(newInstance, Integer.valueOf(query.getInt(valueOf2.intValue())));
                        } else if (type == Short.TYPE || type == Short.class) {
                            value.set(newInstance, Short.valueOf(query.getShort(valueOf2.intValue())));
                        } else if (type == Long.class || type == Long.TYPE) {
                            value.set(newInstance, Long.valueOf(query.getLong(valueOf2.intValue())));
                        } else if (type == Double.class || type == Double.TYPE) {
                            value.set(newInstance, Double.valueOf(query.getDouble(valueOf2.intValue())));
                        } else if (type == Float.class || type == Float.TYPE) {
                            value.set(newInstance, Float.valueOf(query.getFloat(valueOf2.intValue())));
                        } else if (type == byte[].class) {
                            value.set(newInstance, query.getBlob(valueOf2.intValue()));
                        }
                    }
                }
                arrayList2.add(newInstance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            }
        }
        query.close();
        Log.v("BaseBao", "query() convert used time:" + (System.currentTimeMillis() - currentTimeMillis2) + " mm");
        return arrayList2;
    }

    @Override // app.db2.Dao
    public final List queryLike(HashMap hashMap, String str, Integer num) {
        return null;
    }

    @Override // app.db2.Dao
    public final void updateByMap(Object obj, HashMap hashMap) {
        // A null map only logs and returns; an empty map, or one with only null values, leaves the
        // clause empty, so the update has no condition and changes every row.
        if (hashMap == null) {
            Log.v("BaseBao", "Please enter a non-empty map");
            return;
        }
        // Null fields and fields with empty text are absent from the values, so those columns keep
        // what is stored.
        ContentValues contentValues = toContentValues(toFieldMap(obj));
        ArrayList arrayList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        boolean z = true;
        for (String str : (Set<String>) hashMap.keySet()) {
            String str2 = (String) hashMap.get(str);
            if (str2 != null) {
                if (!z) {
                    sb.append(" and ");
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append(str);
                sb2.append(" = ?");
                sb.append(sb2.toString());
                arrayList.add(str2);
                z = false;
            }
        }
        String sb3 = sb.toString();
        String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
        Log.v("BaseBao", CssUnits.builderOf("update() :", sb3, "  ").append(strArr).toString());
        this.db.update(this.tableName, contentValues, sb3, strArr);
    }

    /**
     * Uses the same type rules as init's create statement, without the key and unique cases; a
     * String field name gives ALTER TABLE followed by the table, ADD COLUMN "NAME" TEXT, and
     * unsupported types return an empty string.
     */
    public final String buildAddColumnSql(Field field) {
        StringBuilder sb = new StringBuilder("ALTER TABLE ");
        sb.append(this.tableName + " ADD COLUMN ");
        Class<?> type = field.getType();
        if (type == String.class) {
            sb.append(getQuotedColumnName(field) + " TEXT");
        } else if (isIntegerType(type)) {
            sb.append(getQuotedColumnName(field) + " INTEGER");
        } else if (type == Double.TYPE || type == Double.class || type == Float.TYPE || type == Float.class) {
            sb.append(getQuotedColumnName(field) + " REAL");
        } else {
            if (type != byte[].class) {
                return "";
            }
            sb.append(getQuotedColumnName(field) + " BLOB");
        }
        return sb.toString();
    }
}
