/*
 * Maps one entity class to one SQLite table by reflection and provides the Dao operations on it.
 * init must run first: it names the table from TypeLabel or the class's simple name, creates the
 * table from the declared fields, may add missing columns, and fills fieldMap with column-to-field
 * links. Writes go from entity to objectToMap to toContentValues, which turns every non-null field
 * into text keyed by its upper-case column name. Reads go through cursorToList, which builds
 * entities with the no-arg constructor and sets each field according to its type. Filters are
 * column-to-value maps turned into "K = ? and ..." clauses with bound arguments.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FoodDbDao<T> implements Dao<T> {
    /**
     * Replaced on every init call; all statements in this class run on this handle.
     */
    public SQLiteDatabase database;
    public String tableName;
    public Class<T> entityClass;
    /**
     * Keys are table column names exactly as the cursor reports them, and values are the
     * accessible fields mapped to them. It is built at the end of init and is null until then, so
     * reads and writes need init first.
     */
    public HashMap<String, Field> fieldMap;

    /**
     * Guards the one-time table setup in init. It is set before the open check, so a first call on
     * a closed database marks setup as done without building fieldMap.
     */
    public boolean initialized = false;


    /**
     * Upserts by DATA_ID. All entities are converted first, then a single transaction tries an
     * UPDATE of rows with the same DATA_ID and falls back to INSERT when no row changed or the
     * entity has no DATA_ID. Example: an entity with DATA_ID "a1" and no matching row updates 0
     * rows and is inserted; a later call with the same DATA_ID updates that row in place. An empty
     * list does nothing.
     */
    @Override
    public final void insertOrUpdateList(List<T> list) {
        if (list.size() > 0) {
            long start = System.currentTimeMillis();
            ArrayList<ContentValues> contentValuesList = new ArrayList();
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                Object obj = iterator.next();
                contentValuesList.add(this.toContentValues(this.objectToMap(obj)));
            }

            Log.v("BaseBao", "insertOrUpdateListInside() convert used time:" + (System.currentTimeMillis() - start) + " mm");
            start = System.currentTimeMillis();
            // Conversion is finished before the transaction opens, so the transaction holds only
            // the SQL writes.
            this.database.beginTransaction();

            try {
                Iterator valuesIterator = contentValuesList.iterator();

                while (valuesIterator.hasNext()) {
                    ContentValues contentValues = (ContentValues) valuesIterator.next();
                    // Holds the number of updated rows. It stays 0 when the values have no
                    // DATA_ID, which forces the insert below.
                    int i = 0;
                    HashMap<String, String> whereMap = new HashMap();
                    String value;
                    if (contentValues.containsKey("DATA_ID")) {
                        Object keyObj = contentValues.get("DATA_ID");
                        if (keyObj != null) {
                            // The cast holds because toContentValues stores every value as a
                            // String.
                            value = (String) keyObj;
                            whereMap.put("DATA_ID", value);

                            // whereMap has only the DATA_ID entry, so this builds "DATA_ID = ?"
                            // with one argument.
                            ArrayList<String> args = new ArrayList();
                            StringBuilder sqlBuilder = new StringBuilder();
                            Set<String> keys = whereMap.keySet();
                            boolean isFirst = true;

                            String k;
                            String v;
                            for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); ) {
                                k = (String) keyIterator.next();
                                v = (String) whereMap.get(k);
                                if (v != null) {
                                    if (!isFirst) {
                                        sqlBuilder.append(" and ");
                                    }

                                    sqlBuilder.append(k).append(" = ").append("?");
                                    args.add(v);
                                    isFirst = false;
                                }
                            }

                            String sql = sqlBuilder.toString();
                            String[] vArray = (String[]) args.toArray(new String[args.size()]);
                            i = this.database.update(this.tableName, contentValues, sql, vArray);
                        }
                    }

                    if (i == 0) {
                        // Android's insert returns -1 instead of throwing when a row fails, and
                        // that result is not checked here, so one failed row does not stop the
                        // batch.
                        this.database.insert(this.tableName, (String) null, contentValues);
                    }
                }

                // Reached only when nothing above threw; otherwise endTransaction in the finally
                // block rolls back every row in the batch.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }

            Log.v("BaseBao", "insertOrUpdateListInside() insert used time:" + (System.currentTimeMillis() - start) + " mm");
        }

    }

    /**
     * Deletes rows whose DATA_ID equals each non-empty id in one transaction and returns the total
     * number of rows removed. Null or empty input returns -1, which differs from the 0 returned
     * when ids were given but none matched. Example: ids ["a", "", "b"] with one row each for a
     * and b run two DELETE statements and return 2; the empty string is skipped.
     */
    @Override
    public final int deleteListByDataId(List<String> keyValues) {
        if (keyValues != null && keyValues.size() > 0) {
            Log.v("BaseBao", "deleteListEntityByDataID() list size" + keyValues.size());
            ArrayList<WhereClause> whereItems = new ArrayList();
            Iterator keyIterator = keyValues.iterator();

            while (keyIterator.hasNext()) {
                String keyValue = (String) keyIterator.next();
                if (!TextUtils.isEmpty(keyValue)) {
                    HashMap whereMap = CssUnits.mapOf("DATA_ID", keyValue);
                    WhereClause whereClause = new WhereClause(whereMap);
                    whereItems.add(whereClause);
                }
            }

            if (keyValues.size() <= 0) {
                return -1;
            } else {
                long start = System.currentTimeMillis();
                int deleteCount = 0;

                try {
                    this.database.beginTransaction();
                    Iterator whereIterator = whereItems.iterator();

                    while (whereIterator.hasNext()) {
                        WhereClause whereClause = (WhereClause) whereIterator.next();
                        int count = this.database.delete(this.tableName, whereClause.whereSql, whereClause.whereArgs);
                        if (count > 0) {
                            deleteCount += count;
                        }
                    }

                    this.database.setTransactionSuccessful();
                } finally {
                    this.database.endTransaction();
                }

                Log.v("BaseBao", "deleteListEntityByDataID() used time:" + (System.currentTimeMillis() - start) + " delete count:" + deleteCount);
                return deleteCount;
            }
        } else {
            return -1;
        }
    }

    @Override
    public final void clear() {
    }

    /**
     * Deletes rows matching every non-null map entry as an equality test and returns the row count
     * from SQLiteDatabase.delete. A null or empty map returns 0 without touching the database.
     * Keys are used as column names, and values are cast to String.
     */
    @Override
    public final int deleteByMap(HashMap whereMap) {
        if (whereMap != null && whereMap.size() > 0) {
            ArrayList<String> args = new ArrayList();
            StringBuilder sqlBuilder = new StringBuilder();
            Set<String> keys = whereMap.keySet();
            boolean isFirst = true;

            String k;
            String v;
            for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); ) {
                k = (String) keyIterator.next();
                v = (String) whereMap.get(k);
                if (v != null) {
                    if (!isFirst) {
                        sqlBuilder.append(" and ");
                    }

                    sqlBuilder.append(k).append(" = ").append("?");
                    args.add(v);
                    isFirst = false;
                }
            }

            String sql = sqlBuilder.toString();
            String[] vArray = (String[]) args.toArray(new String[args.size()]);
            return this.database.delete(this.tableName, sql, vArray);
        } else {
            return 0;
        }
    }

    /**
     * Runs an equality-filtered SELECT and converts the rows through cursorToList. The third
     * argument acts as a row count, not a page number: pageItemCount is fixed at 0, so page 20
     * gives the limit "0 , 20", which SQLite reads as offset 0 and at most 20 rows. A null page
     * leaves the result unlimited. A null map gives an empty selection, which Android treats as
     * having no WHERE clause, so all rows come back in orderBy order.
     */
    @Override
    public final ArrayList queryList(HashMap whereMap, String orderBy, Integer page) {
        Integer pageItemCount = 0;
        String limit = null;
        if (pageItemCount != null && page != null) {
            limit = pageItemCount + " , " + page;
        }

        String[] vArray;
        String sql;
        if (whereMap == null) {
            vArray = new String[0];
            sql = "";
        } else {
            ArrayList<String> args = new ArrayList();
            StringBuilder sqlBuilder = new StringBuilder();
            Set<String> keys = whereMap.keySet();
            boolean isFirst = true;

            String k;
            String v;
            for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); ) {
                k = (String) keyIterator.next();
                v = (String) whereMap.get(k);
                if (v != null) {
                    if (!isFirst) {
                        sqlBuilder.append(" and ");
                    }

                    sqlBuilder.append(k).append(" = ").append("?");
                    args.add(v);
                    isFirst = false;
                }
            }

            sql = sqlBuilder.toString();
            vArray = (String[]) args.toArray(new String[args.size()]);
        }

        long start = System.currentTimeMillis();
        Cursor cursor = this.database.query(this.tableName, null, sql, vArray, null, null, orderBy, limit);
        List<T> list = this.cursorToList(cursor);
        Log.v("BaseBao", "query() convert used time:" + (System.currentTimeMillis() - start) + " mm");
        // The cast holds because cursorToList always builds an ArrayList.
        return (ArrayList) list;
    }

    /**
     * Writes the entity's non-null, non-empty field values onto every row that matches the map and
     * ignores the returned row count. Columns whose field is null on the entity keep their stored
     * value, because objectToMap drops those fields. A null map only logs a message.
     */
    @Override
    public final void updateByMap(Object entity, HashMap whereMap) {
        if (whereMap == null) {
            Log.v("BaseBao", "Please enter a non-empty map");
        } else {
            ContentValues contentValues = this.toContentValues(this.objectToMap(entity));
            ArrayList<String> args = new ArrayList();
            StringBuilder sqlBuilder = new StringBuilder();
            Set<String> keys = whereMap.keySet();
            boolean isFirst = true;

            String k;
            String v;
            for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); ) {
                k = (String) keyIterator.next();
                v = (String) whereMap.get(k);
                if (v != null) {
                    if (!isFirst) {
                        sqlBuilder.append(" and ");
                    }

                    sqlBuilder.append(k).append(" = ").append("?");
                    args.add(v);
                    isFirst = false;
                }
            }

            String sql = sqlBuilder.toString();
            String[] vArray = (String[]) args.toArray(new String[args.size()]);
            Log.v("BaseBao", "update() :" + sql + "  " + vArray);
            this.database.update(this.tableName, contentValues, sql, vArray);
        }
    }

    /**
     * Uses the same paging and equality filter as queryList, plus one optional substring match: a
     * "column" entry names a table column and the "keyword" entry supplies the text, which is
     * bound as %keyword%. Example: {"column": "NAME", "keyword": "egg", "TYPE": "1"} gives the
     * conditions TYPE = ? and "NAME"  LIKE ?, joined in HashMap order, with the arguments "1" and
     * "%egg%".
     */
    @Override
    public final List queryLike(HashMap whereMap, String orderBy, Integer smallPageNumber) {
        Integer pageItemCount = 0;
        String limit = null;
        if (pageItemCount != null && smallPageNumber != null) {
            limit = pageItemCount + " , " + smallPageNumber;
        }

        String[] vArray;
        String sql;
        if (whereMap == null) {
            vArray = new String[0];
            sql = "";
        } else {
            ArrayList<String> args = new ArrayList();
            StringBuilder sqlBuilder = new StringBuilder();
            boolean isFirst = true;

            String s;
            String k;
            for (Iterator keyIterator = whereMap.keySet().iterator(); keyIterator.hasNext(); ) {
                k = (String) keyIterator.next();
                s = (String) whereMap.get(k);
                // The keyword entry never becomes a condition of its own; it is used only through
                // the column entry. Keys are compared ignoring case.
                if (s != null && !"keyword".equalsIgnoreCase(k)) {
                    if (!isFirst) {
                        sqlBuilder.append(" and ");
                    }

                    // the "column" entry names the column to match against the "keyword" entry
                    if (k.equalsIgnoreCase("column")) {
                        // The column name is written into the SQL text rather than bound, so it is
                        // first checked against the table's actual columns; an unknown name throws
                        // instead of running the query.
                        if (!this.isTableColumn(s)) {
                            throw new IllegalArgumentException("Unknown column: " + s);
                        }
                        sqlBuilder.append("\"").append(s).append("\"").append("  LIKE ? ");
                    } else {
                        sqlBuilder.append(k).append(" = ").append("?");
                    }

                    if (k.equalsIgnoreCase("column")) {
                        // The keyword is fetched with the exact lowercase key, so it must be
                        // stored as "keyword". The % on both sides lets LIKE match the text
                        // anywhere in the column value.
                        s = "%" + (String) whereMap.get("keyword") + "%";
                    }

                    args.add(s);
                    isFirst = false;
                }
            }

            sql = sqlBuilder.toString();
            vArray = (String[]) args.toArray(new String[args.size()]);
        }

        Cursor cursor = this.database.query(this.tableName, null, sql, vArray, null, null, orderBy, limit);
        List<T> list = this.cursorToList(cursor);
        return list;
    }

    /**
     * Matches ignoring case against the live table columns, so "name" passes for a NAME column.
     * Each call runs one schema query.
     */
    private boolean isTableColumn(String name) {
        for (String col : this.getColumnNames()) {
            if (col.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the FieldLabel value if the annotation is present, otherwise the field name, and
     * upper-cases it with a fixed English locale so the result does not depend on the device
     * language. Example: an unlabelled field userName becomes USERNAME.
     */
    public final String getColumnName(Field f) {
        String text = "";
        if (f.getAnnotation(FieldLabel.class) != null) {
            text = ((FieldLabel) f.getAnnotation(FieldLabel.class)).value();
        } else {
            text = f.getName();
        }

        return text.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Double quotes make SQLite read the name as an identifier, so column names that are SQL
     * keywords still work.
     */
    public final String getQuotedColumnName(Field f) {
        return "\"" + this.getColumnName(f) + "\"";
    }

    /**
     * Reads the table's column names without fetching data: LIMIT 1,0 skips one row and returns
     * none, yet the cursor still carries the column list. The cursor is closed in the finally
     * block even if reading the names throws.
     */
    public final String[] getColumnNames() {
        String sql = "select * from " + this.tableName + " limit 1,0";
        Cursor cursor = this.database.rawQuery(sql, null);
        try {
            String[] allColumns = cursor.getColumnNames();
            return allColumns;
        } finally {
            cursor.close();
        }
    }


    /**
     * Copies a column-to-string map into ContentValues and skips null values. Every value is
     * stored as text, and SQLite's column affinity converts numeric text in INTEGER and REAL
     * columns.
     */
    public final ContentValues toContentValues(HashMap map) {
        ContentValues contentValues = new ContentValues();
        Iterator keyIterator = map.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            String value = (String) map.get(key);
            if (value != null) {
                contentValues.put(key, value);
            }
        }

        return contentValues;
    }

    /**
     * Builds one entity per row with the class's no-arg constructor and copies each mapped column
     * with the getter that fits the field type: String, int, short, long, double, float or byte[],
     * primitive or boxed. Fields of other types, such as boolean, keep their default value, and
     * columns missing from the cursor (index -1) are skipped. If creating the entity or setting a
     * field fails, the stack trace is printed and that row is left out while later rows still
     * load. The cursor is closed before returning.
     */
    public final List<T> cursorToList(Cursor cursor) {
        ArrayList list = new ArrayList();

        while (cursor.moveToNext()) {
            try {
                Object entity = this.entityClass.newInstance();
                Iterator entryIterator = this.fieldMap.entrySet().iterator();

                while (entryIterator.hasNext()) {
                    Map.Entry<String, Field> entry = (Map.Entry) entryIterator.next();
                    Integer columnIndex = cursor.getColumnIndex((String) entry.getKey());
                    Field field = (Field) entry.getValue();
                    Class<?> type = field.getType();
                    if (columnIndex != -1) {
                        if (type == String.class) {
                            field.set(entity, cursor.getString(columnIndex));
                        } else {
                            // The checks are nested negations: Integer and int skip this block and
                            // reach getInt below, while every other handled type sets its value
                            // and continues to the next field.
                            if (type != Integer.class && type != Integer.TYPE) {
                                if (type == Short.TYPE || type == Short.class) {
                                    field.set(entity, cursor.getShort(columnIndex));
                                    continue;
                                }

                                if (type != Long.class && type != Long.TYPE) {
                                    if (type != Double.class && type != Double.TYPE) {
                                        if (type != Float.class && type != Float.TYPE) {
                                            if (type == byte[].class) {
                                                field.set(entity, cursor.getBlob(columnIndex));
                                            }
                                            continue;
                                        }

                                        field.set(entity, cursor.getFloat(columnIndex));
                                        continue;
                                    }

                                    field.set(entity, cursor.getDouble(columnIndex));
                                    continue;
                                }

                                field.set(entity, cursor.getLong(columnIndex));
                                continue;
                            }

                            field.set(entity, cursor.getInt(columnIndex));
                        }
                    }
                }

                list.add(entity);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        return list;
    }

    /**
     * Lists the types stored in INTEGER columns; byte and boolean are not among them, so init
     * gives such fields no column.
     */
    public final boolean isIntegerType(Class<?> type) {
        return type == Integer.class ||
                type == Integer.TYPE ||
                type == Long.class ||
                type == Long.TYPE ||
                type == Short.class ||
                type == Short.TYPE;
    }

    /**
     * Builds one ALTER TABLE ... ADD COLUMN statement typed the same way as init's create
     * statement. Example: a String field name in table Food gives ALTER TABLE Food ADD COLUMN
     * "NAME" TEXT. Unsupported types return an empty string, which the caller skips.
     */
    public final String buildAddColumnSql(Field field) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("ALTER TABLE ").append(this.tableName + " ADD COLUMN ");
        Class<?> type = field.getType();
        if (type == String.class) {
            sqlBuilder.append(this.getQuotedColumnName(field) + " TEXT");
        } else {
            boolean isFloat;
            if (this.isIntegerType(type)) {
                sqlBuilder.append(this.getQuotedColumnName(field) + " INTEGER");
            } else {
                isFloat = type == Double.TYPE || type == Double.class || type == Float.TYPE || type == Float.class;
                if (isFloat) {
                    sqlBuilder.append(this.getQuotedColumnName(field) + " REAL");
                } else {
                    if (type != byte[].class) {
                        return "";
                    }

                    sqlBuilder.append(this.getQuotedColumnName(field) + " BLOB");
                }
            }
        }

        return sqlBuilder.toString();
    }

    /**
     * Reads only the fields in fieldMap, that is, fields that match a table column, and keys each
     * value by its upper-case column name as text from toString. Null values and empty strings are
     * dropped, so these write paths never store an empty string or an explicit NULL. A field that
     * cannot be read has its stack trace printed and is skipped.
     */
    public final HashMap objectToMap(Object obj) {
        HashMap<String, String> map = new HashMap();

        for (Field field : this.fieldMap.values()) {
            try {
                Object val = field.get(obj);
                if (val == null) {
                    continue;
                }
                String key = this.getColumnName(field);
                String value = val.toString();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    map.put(key, value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return map;
    }


    /**
     * Binds this DAO to a database and an entity class. database and entityClass are replaced on
     * every call, but table creation, the column upgrade and building fieldMap happen only on the
     * first call. If the database is closed on that first call, none of that work happens and
     * fieldMap stays null.
     */
    public final void init(SQLiteDatabase database, Class _class) {
        this.database = database;
        this.entityClass = _class;
        if (!this.initialized) {
            this.initialized = true;
            this.tableName = _class.getAnnotation(TypeLabel.class) == null ? _class.getSimpleName() : ((TypeLabel) _class.getAnnotation(TypeLabel.class)).value();
            if (database.isOpen()) {
                StringBuilder sql = new StringBuilder();
                // CREATE TABLE IF NOT EXISTS keeps an existing table as it is; only a new table
                // gets this schema. Example: an @FieldFlag int id and a String name give create
                // table if not exists T ( "ID" INTEGER PRIMARY KEY AUTOINCREMENT, "NAME" TEXT )
                // once the trailing comma is replaced below.
                sql.append("create table if not exists ").append(this.tableName + " (");
                Field[] fields = this.entityClass.getDeclaredFields();

                for (Field field : fields) {
                    Class<?> type = field.getType();
                    sql.append(" ");
                    // The annotations are checked in this order, so an Embedded field gets no
                    // column even if it also carries FieldFlag, and a FieldFlag field becomes the
                    // INTEGER primary key whatever its Java type. Fields of unsupported types are
                    // skipped.
                    if (field.getAnnotation(Embedded.class) != null) {
                        continue;
                    } else if (field.getAnnotation(FieldFlag.class) != null) {
                        sql.append(this.getQuotedColumnName(field) + " INTEGER PRIMARY KEY AUTOINCREMENT,");
                    } else if (field.getAnnotation(FieldMarker.class) != null) {
                        sql.append(this.getQuotedColumnName(field) + " TEXT UNIQUE ,");
                    } else if (type == String.class) {
                        sql.append(this.getQuotedColumnName(field) + " TEXT ,");
                    } else if (this.isIntegerType(type)) {
                        sql.append(this.getQuotedColumnName(field) + " INTEGER ,");
                    } else {
                        boolean isFloat = type == Double.TYPE || type == Double.class || type == Float.TYPE || type == Float.class;
                        if (isFloat) {
                            sql.append(this.getQuotedColumnName(field) + " REAL ,");
                        } else {
                            if (type != byte[].class) {
                                continue;
                            }

                            sql.append(this.getQuotedColumnName(field) + " BLOB ,");
                        }
                    }
                }

                String createSql = sql.toString().trim();
                // Every column clause ends with a comma, so the last comma is replaced by the
                // closing parenthesis.
                if (createSql.endsWith(",")) {
                    createSql = createSql.substring(0, createSql.length() - 1) + ")";
                }

                Log.v("BaseBao", "CreateTable SQL:" + createSql);
                database.execSQL(createSql);
                Log.v("BaseBao", "DB VERSION:" + database.getVersion());
                // The column-adding pass runs only when the stored version is non-zero and below
                // 1, which for an int means negative. At 0 or any positive version, such as 4, it
                // logs a message and skips.
                if (this.database.getVersion() != 0 && this.database.getVersion() < 1) {
                    ArrayList<Field> newFields = new ArrayList();
                    Field[] fieldsArray = this.entityClass.getDeclaredFields();
                    ArrayList newList = new ArrayList();
                    String[] allColumns = this.getColumnNames();

                    for (String column : allColumns) {
                        newList.add(column);
                    }

                    for (Field field : fieldsArray) {
                        // Key and unique fields are excluded because SQLite's ADD COLUMN does not
                        // accept PRIMARY KEY or UNIQUE columns.
                        if (field.getAnnotation(Embedded.class) == null && field.getAnnotation(FieldFlag.class) == null && field.getAnnotation(FieldMarker.class) == null) {
                            String key = this.getColumnName(field);
                            // The match is exact, which lines up with getColumnName because this
                            // class creates every column name in upper case.
                            if (!TextUtils.isEmpty(key) && !newList.contains(key)) {
                                newFields.add(field);
                            }
                        }
                    }

                    if (newFields.size() > 0) {
                        // All ALTER statements share one transaction, so a failure adds none of
                        // the new columns.
                        this.database.beginTransaction();

                        try {
                            Iterator fieldIterator = newFields.iterator();

                            while (fieldIterator.hasNext()) {
                                Field field = (Field) fieldIterator.next();
                                String sqlstat = this.buildAddColumnSql(field);
                                Log.v("BaseBao", "upgradeTable sql:" + sqlstat);
                                if (!TextUtils.isEmpty(sqlstat)) {
                                    this.database.execSQL(sqlstat);
                                }
                            }

                            this.database.setTransactionSuccessful();
                        } finally {
                            this.database.endTransaction();
                        }
                    }
                } else {
                    Log.v("BaseBao", "upgradeTable return");
                }

                // Built from the columns the table actually has after creation and upgrade, so
                // fields without a column are left out and both reads and writes skip them.
                this.fieldMap = new HashMap();
                String[] allColumns = this.getColumnNames();
                Field[] fieldsArray = this.entityClass.getDeclaredFields();

                for (Field field : fieldsArray) {
                    // Lets cursorToList and objectToMap read and set private fields.
                    field.setAccessible(true);
                }

                // map each table column to the first non-embedded field whose column name matches
                for (String col : allColumns) {
                    for (Field field : fieldsArray) {
                        if (field.getAnnotation(Embedded.class) == null) {
                            String columnName = this.getColumnName(field);
                            if (!TextUtils.isEmpty(columnName) && columnName.equalsIgnoreCase(col)) {
                                this.fieldMap.put(col, field);
                                break;
                            }
                        }
                    }
                }

            }
        }
    }
}
