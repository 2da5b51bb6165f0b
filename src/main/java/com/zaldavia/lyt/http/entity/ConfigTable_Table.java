/*
 * Maps ConfigTable objects to an SQLite table named ConfigTable, with an INTEGER id primary key
 * and a TEXT json column. The SQL strings and the bind methods go together: each bind method fills
 * the placeholders of one query in order, and loadFromCursor reads the two columns back into a
 * model. getPrimaryConditionClause builds the id condition that exists uses to test for a stored
 * row.
 */
package com.zaldavia.lyt.http.entity;

import aa.i;

import android.content.ContentValues;

import ca.g_2;
import ca.j_2;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import v9.v_2;
import v9.y_2;

import w9.a_2;
import w9.c_2;

public final class ConfigTable_Table extends i<ConfigTable> {
    /**
     * These two static column properties are shared by getProperty, getAllColumnProperties and the
     * primary-key clause.
     */
    public static final c_2<Integer> id = new c_2<>(ConfigTable.class, "id");
    public static final c_2<String> json = new c_2<>(ConfigTable.class, "json");

    public static final a_2[] ALL_COLUMN_PROPERTIES = {id, json};

    @Override
    public final Class<com.zaldavia.lyt.http.entity.ConfigTable> getModelClass() {
        return com.zaldavia.lyt.http.entity.ConfigTable.class;
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final c_2 getProperty(String columnName) {
        columnName = u9.c_2.q1(columnName);
        // Only the backtick-quoted names `id` and `json` match; any other result throws
        // IllegalArgumentException.
        switch(columnName) {
            case "`id`": {
                return id;
            }
            case "`json`": {
                return json;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    public ConfigTable_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final void bindToInsertStatement(g_2 statement,
                                            ConfigTable model, int start) {
        // Binds id at start+1 and json at start+2, the order of the INSERT column list; with start
        // 0 these are placeholders 1 and 2.
        statement.n(start + 1, model.id);
        statement.p(start + 2, model.json);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ConfigTable model) {
        values.put("`id`", model.id);
        values.put("`json`", model.json);
    }

    @Override
    public final void bindToUpdateStatement(g_2 statement,
                                            ConfigTable model) {
        // The UPDATE query has three placeholders: id and json for SET, then id again for WHERE,
        // so id is bound at both 1 and 3.
        statement.n(1, model.id);
        statement.p(2, model.json);
        statement.n(3, model.id);
    }

    @Override
    public final void bindToDeleteStatement(g_2 statement,
                                            ConfigTable model) {
        // Fills the single placeholder of the DELETE query's WHERE `id`=? clause.
        statement.n(1, model.id);
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run without error when the table is already there.
        return "CREATE TABLE IF NOT EXISTS `ConfigTable`(`id` INTEGER, `json` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ConfigTable` WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ConfigTable`(`id`,`json`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ConfigTable` SET `id`=?,`json`=? WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`ConfigTable`";
    }

    @Override
    public final com.zaldavia.lyt.http.entity.ConfigTable newInstance() {
        return new com.zaldavia.lyt.http.entity.ConfigTable();
    }

    @Override
    public final boolean exists(com.zaldavia.lyt.http.entity.ConfigTable model, ca.i wrapper) {
        return y_2.j().B(
                com.zaldavia.lyt.http.entity.ConfigTable.class).i1(getPrimaryConditionClause(model)).Q(wrapper);
    }

    @Override
    public final v_2 getPrimaryConditionClause(
            com.zaldavia.lyt.http.entity.ConfigTable model) {
        v_2 clause = v_2.m1();
        clause.j1(id.D(model.id));
        return clause;
    }

    @Override
    public final void loadFromCursor(j_2 cursor,
                                     com.zaldavia.lyt.http.entity.ConfigTable model) {
        // Columns are read by name, so their position in the cursor does not matter here.
        model.id = cursor.l0("id");
        model.json = cursor.R0("json");
    }
}
