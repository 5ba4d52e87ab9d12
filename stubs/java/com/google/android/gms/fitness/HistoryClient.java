package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Fit's history (see FitnessOptions): the stand-in service keeps the data sets
 * written to it in memory, in the order they came.
 */
public final class HistoryClient {
    public static final List<DataSet> inserted = Collections.synchronizedList(new ArrayList<DataSet>());
    public final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        inserted.add(dataSet);
        return Tasks.forResult(null);
    }
}
