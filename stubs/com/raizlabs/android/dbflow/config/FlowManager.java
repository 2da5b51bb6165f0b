// Stand-in for DBFlow's manager (FlowManager): nothing in the app queries a DBFlow database, so init has
// nothing to set up.
package com.raizlabs.android.dbflow.config;

public class FlowManager {

    public static void init(FlowConfig flowConfig) {
    }
}
