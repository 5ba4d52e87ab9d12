/*
 * Keeps one lazily created set of Google Fit options and writes single float readings to the Fit
 * history. getInstance builds the shared helper on first use. insertDataPoint wraps one value in a
 * raw data set for this app, resolves the account for those options and inserts it, reporting the
 * outcome only through log messages.
 */
package cn.galvilio.ui.utils;

import android.util.Log;

import cn.galvilio.ICAFApplication;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.concurrent.TimeUnit;

public final class FitnessHelper {

    /**
     * The shared helper, created by getInstance and null until its first call.
     */
    public static FitnessHelper instance;

    public final FitnessOptions options;

    /**
     * Asks for read and write access to weight, body fat percentage, heart rate, calories expended
     * and aggregate calories; the account used for inserts is resolved against exactly this set.
     */
    public FitnessHelper() {
        options = FitnessOptions.builder()
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .build();
    }

    /**
     * Checks for null both before and inside the class lock, so threads racing on the first call
     * create at most one helper through this method.
     */
    public static FitnessHelper getInstance() {
        if (instance == null) {
            synchronized (FitnessHelper.class) {
                if (instance == null) {
                    instance = new FitnessHelper();
                }
            }
        }
        return instance;
    }

    /**
     * timeMills is in milliseconds and serves as both the start and the end of the interval, so
     * the reading is stored as an instant; value is written as a float into the given field of
     * dataType.
     */
    public final void insertDataPoint(ICAFApplication context, DataType dataType, Field field, float value, long timeMills) {
        DataSet dataSet = DataSet.create(
                new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(dataType)
                        .setType(DataSource.TYPE_RAW)
                        .build()
        );
        DataPoint dataPoint = dataSet.createDataPoint()
                .setTimeInterval(timeMills, timeMills, TimeUnit.MILLISECONDS);
        dataPoint.getValue(field)
                .setFloat(value);
        dataSet.add(dataPoint);
        // The insert runs asynchronously and this method returns before it finishes; success or
        // failure is only logged with the data type name, so callers cannot learn the result.
        Fitness.getHistoryClient(context, GoogleSignIn.getAccountForExtension(context, options))
                .insertData(dataSet)
                .addOnSuccessListener(unused -> Log.i("FitnessHelper", "insertData success " + dataType.name))
                .addOnFailureListener(e -> Log.e("FitnessHelper", "insertData failure " + dataType.name, e))
                .addOnCompleteListener(task -> Log.i("FitnessHelper", "insertData complete"));
    }
}
