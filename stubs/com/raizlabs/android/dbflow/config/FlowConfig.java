// Stand-in for DBFlow configuration (FlowConfig): no DBFlow database is set up here.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    public static class Builder {

        public Builder(Context context) {
        }

        public FlowConfig build() {
            return new FlowConfig();
        }
    }
}
