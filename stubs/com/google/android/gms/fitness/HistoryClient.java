/*
 * Stand-in for a class of the Google Fit API (play-services-fitness, not served by Maven Central),
 * own code written from the app's calls. It keeps, per Google account, the data sets written to
 * it: an insert adds the set, an update first drops the kept data points of its data type that
 * touch its interval. A write needs the account to have been granted the scope of each data type
 * it writes; otherwise its task fails (SIGN_IN_REQUIRED) and nothing is kept.
 * dataSets() is this stand-in's own: what the account's history holds, for a reader in place of
 * the API's reads.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HistoryClient {
    /** By account e-mail address. */
    private static Map<String, List<DataSet>> histories = new HashMap<>();

    private final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        synchronized (histories) {
            if (!mayWrite(dataSet)) {
                return signInRequired();
            }
            history().add(dataSet);
        }
        // The task is already complete when returned, while the Google Fit API completes it only
        // once the request has been carried out.
        return Tasks.forResult(null);
    }

    public Task<Void> updateData(DataUpdateRequest request) {
        DataSet dataSet = request.getDataSet();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        synchronized (histories) {
            if (!mayWrite(dataSet)) {
                return signInRequired();
            }
            List<DataSet> history = history();
            for (int i = history.size() - 1; i >= 0; i--) {
                DataSet kept = history.get(i);
                if (kept.getDataType() != dataSet.getDataType()) {
                    continue;
                }
                DataSet.Builder left = DataSet.builder(kept.getDataSource());
                boolean dropped = false;
                for (DataPoint point : kept.getDataPoints()) {
                    if (point.getStartTime(TimeUnit.MILLISECONDS) <= end && point.getEndTime(TimeUnit.MILLISECONDS) >= start) {
                        dropped = true;
                    } else {
                        left.add(point);
                    }
                }
                if (dropped) {
                    DataSet rest = left.build();
                    if (rest.isEmpty()) {
                        history.remove(i);
                    } else {
                        history.set(i, rest);
                    }
                }
            }
            history.add(dataSet);
        }
        return Tasks.forResult(null);
    }

    /** The data sets the account's history holds, oldest first. */
    public List<DataSet> dataSets() {
        synchronized (histories) {
            return new ArrayList<>(history());
        }
    }

    private List<DataSet> history() {
        String key = account == null || account.getEmail() == null ? "" : account.getEmail();
        List<DataSet> history = histories.get(key);
        if (history == null) {
            history = new ArrayList<>();
            histories.put(key, history);
        }
        return history;
    }

    private boolean mayWrite(DataSet dataSet) {
        return GoogleSignIn.hasPermissions(account, new Scope(dataSet.getDataType().scope(true)));
    }

    private static Task<Void> signInRequired() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
