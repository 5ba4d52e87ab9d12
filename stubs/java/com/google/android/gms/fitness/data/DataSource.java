package com.google.android.gms.fitness.data;

import android.content.Context;

/**
 * Stand-in for Google Fit's data source (see FitnessOptions): which app writes which data type.
 */
public final class DataSource {
    public static final int TYPE_RAW = 0;

    public final String appPackageName;
    public final DataType dataType;
    public final int type;

    private DataSource(String appPackageName, DataType dataType, int type) {
        this.appPackageName = appPackageName;
        this.dataType = dataType;
        this.type = type;
    }

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        private int type;

        public Builder setAppPackageName(Context context) {
            appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * No check here: without setDataType the source gets a null dataType, where Google Fit's
         * builder throws IllegalStateException.
         */
        public DataSource build() {
            return new DataSource(appPackageName, dataType, type);
        }
    }
}
