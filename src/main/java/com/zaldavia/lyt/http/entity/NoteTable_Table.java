/*
 * Maps NoteTable objects onto the NoteTable table, whose id column is an autoincrementing integer
 * key and whose title column is text. It supplies the SQL for create, insert, update and delete,
 * and binds model fields to the placeholders of each in matching order. Inserts leave id out so
 * the database assigns it, updateAutoIncrement writes a new key into model.id, and exists, update
 * and delete find the row by id.
 */
package com.zaldavia.lyt.http.entity;

import structure.ModelAdapter;

import android.content.ContentValues;

import database.DatabaseStatement;
import database.DatabaseWrapper;
import database.FlowCursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import language.OperatorGroup;
import language.SQLite;

import property.IProperty;
import property.Property;

import saveable.AutoIncrementModelSaver;
import saveable.ModelSaver;

import sql.QueryBuilder;

public final class NoteTable_Table extends ModelAdapter<NoteTable> {
  public static final Property<Integer> id = new Property<>(NoteTable.class, "id");

  public static final Property<String> title = new Property<>(NoteTable.class, "title");

  /**
   * ALL_COLUMN_PROPERTIES lists these two handles in column order, id then title.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, title};

  @Override
  public final Class<NoteTable> getModelClass() {
    return NoteTable.class;
  }

  @Override
  public final ModelSaver<NoteTable> createSingleModelSaver() {
    return new AutoIncrementModelSaver<NoteTable>();
  }

  public NoteTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Property getProperty(String columnName) {
    // After q1 the name must equal `id` or `title` with backticks; any other result falls to
    // default and throws.
    columnName = QueryBuilder.q1(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`title`": {
        return title;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(NoteTable model) {
    return model.id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NoteTable model,
      int start) {
    // title goes to placeholder start + 1: with start 0 it fills the single ? of
    // getInsertStatementQuery, and with start 1 it fills the second ? after id.
    statement.p(start + 1, model.getTitle());
  }

  @Override
  public final boolean exists(NoteTable model, DatabaseWrapper wrapper) {
    // An id of 0 or less counts as not existing without running a query, since AUTOINCREMENT keys
    // start at 1; only a positive id is looked up.
    return model.id > 0 && SQLite.j().B(NoteTable.class).i1(getPrimaryConditionClause(model)).Q(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NoteTable model) {
    OperatorGroup clause = OperatorGroup.m1();
    clause.j1(id.D(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `NoteTable`(`title`) VALUES (?)";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NoteTable model) {
    values.put("`title`", model.getTitle());
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `NoteTable` SET `id`=?,`title`=? WHERE `id`=?";
  }

  @Override
  public final void updateAutoIncrement(NoteTable model, Number id) {
    model.id = id.intValue();
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NoteTable model) {
    // model.id fills both the SET value at 1 and the WHERE value at 3, so the key is rewritten to
    // itself and the row is chosen by it.
    statement.n(1, model.id);
    statement.p(2, model.getTitle());
    statement.n(3, model.id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `NoteTable` WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NoteTable model) {
    statement.n(1, model.id);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, NoteTable model) {
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, NoteTable model) {
    // Puts id at 1 and passes start 1, so title lands at 2 as the two placeholders of
    // getCompiledStatementQuery expect.
    statement.n(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NoteTable model) {
    model.id = cursor.l0("id");
    model.setTitle(cursor.R0("title"));
  }

  @Override
  public final NoteTable newInstance() {
    return new NoteTable();
  }

  @Override
  public final String getTableName() {
    return "`NoteTable`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `NoteTable`(`id`,`title`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `NoteTable`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT)";
  }
}
