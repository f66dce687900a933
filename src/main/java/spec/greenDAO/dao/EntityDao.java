/*
 * Maps Entity to the ENTITY table: an autoincrement _id and nine TEXT columns. bindValues writes
 * an entity's fields into statement parameters, and readEntity reads cursor columns back at the
 * same positions. The column order in Properties, createTable, bindValues and readEntity must stay
 * identical. After an insert, greenDAO passes the new row id to updateKeyAfterInsert, which stores
 * it in the entity.
 */
package spec.greenDAO.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import spec.greenDAO.bean.Entity;

// Written in the form that greenDAO 2.1.0's generator gives (the generator project is not part of this repo).
/**
 * DAO for table "ENTITY".
 */
public class EntityDao extends AbstractDao<Entity, Long> {

    /**
     * The table name must match the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ENTITY";

    /**
     * Properties of entity Entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal is the column's index in the cursor, counted from offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Spec1 = new Property(1, String.class, "spec1", false, "SPEC1");
        public final static Property Spec2 = new Property(2, String.class, "spec2", false, "SPEC2");
        public final static Property Spec3 = new Property(3, String.class, "spec3", false, "SPEC3");
        public final static Property Spec4 = new Property(4, String.class, "spec4", false, "SPEC4");
        public final static Property Spec5 = new Property(5, String.class, "spec5", false, "SPEC5");
        public final static Property Sub_id = new Property(6, String.class, "sub_id", false, "SUB_ID");
        public final static Property Reserced = new Property(7, String.class, "reserced", false, "RESERCED");
        public final static Property Price = new Property(8, String.class, "price", false, "PRICE");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
    }

    public EntityDao(DaoConfig config) {
        super(config);
    }

    public EntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPEC1\" TEXT," + // 1: spec1
                "\"SPEC2\" TEXT," + // 2: spec2
                "\"SPEC3\" TEXT," + // 3: spec3
                "\"SPEC4\" TEXT," + // 4: spec4
                "\"SPEC5\" TEXT," + // 5: spec5
                "\"SUB_ID\" TEXT," + // 6: sub_id
                "\"RESERCED\" TEXT," + // 7: reserced
                "\"PRICE\" TEXT," + // 8: price
                "\"IMAGE\" TEXT);"); // 9: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Entity entity) {
        // Compiled statements are reused across entities, so old bindings must be cleared; a
        // parameter left unbound then goes in as NULL.
        stmt.clearBindings();
        // Array order is the column order SPEC1..IMAGE.
        String[] values = {entity.getSpec1(), entity.getSpec2(), entity.getSpec3(), entity.getSpec4(),
                entity.getSpec5(), entity.getSub_id(), entity.getReserced(), entity.getPrice(), entity.getImage()};
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, i.e. NULL, and SQLite then assigns the next
        // AUTOINCREMENT rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // SQLite parameters start at 1 and parameter 1 is _id, hence i + 2: spec1 (i=0)
                // binds at 2 and image (i=8) at 10. Null fields stay NULL.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start partway along a cursor; a NULL _id reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Entity readEntity(Cursor cursor, int offset) {
        Entity entity = new Entity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Entity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // Cursor.getString returns null for a NULL column, so missing fields come back null.
        entity.setSpec1(cursor.getString(offset + 1));
        entity.setSpec2(cursor.getString(offset + 2));
        entity.setSpec3(cursor.getString(offset + 3));
        entity.setSpec4(cursor.getString(offset + 4));
        entity.setSpec5(cursor.getString(offset + 5));
        entity.setSub_id(cursor.getString(offset + 6));
        entity.setReserced(cursor.getString(offset + 7));
        entity.setPrice(cursor.getString(offset + 8));
        entity.setImage(cursor.getString(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(Entity entity, long rowId) {
        // The row id returned by the insert becomes the entity's key, so later update, delete or
        // refresh calls find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Entity entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true permits update and refresh calls on loaded entities.
        return true;
    }
}
