// Stand-in for DBFlow's database definition (DatabaseDefinition): the type the generated table adapters
// take; no database stands behind it here.
package com.raizlabs.android.dbflow.config;

public abstract class DatabaseDefinition {
}
