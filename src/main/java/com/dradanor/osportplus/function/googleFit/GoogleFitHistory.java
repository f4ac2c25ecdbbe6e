package com.dradanor.osportplus.function.googleFit;

import android.app.Activity;
import android.content.Context;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Writes the watch's data to Google Fit, through the history client of the Google account that
 * granted the app its fitness permissions; without them, or while the Settings switch has the sync
 * off, nothing is written. Data types of insertOrUpdateData: 0 calories, 1 distance, 2 heart rate,
 * 3 height, 4 weight.
 */
public class GoogleFitHistory {
    /** By insertOrUpdateData's type; the first two are the day's totals so far, the others readings. */
    private static final DataType[] TYPES = {DataType.TYPE_CALORIES_EXPENDED, DataType.TYPE_DISTANCE_DELTA,
            DataType.TYPE_HEART_RATE_BPM, DataType.TYPE_HEIGHT, DataType.TYPE_WEIGHT};
    /**
     * Same order as TYPES: index i pairs TYPES[i] with the field that holds its value.
     */
    private static final Field[] FIELDS = {Field.FIELD_CALORIES, Field.FIELD_DISTANCE, Field.FIELD_BPM,
            Field.FIELD_HEIGHT, Field.FIELD_WEIGHT};
    private static final GoogleFitHistory INSTANCE = new GoogleFitHistory();

    private final FitnessOptions fitnessOptions;

    private GoogleFitHistory() {
        // Steps are asked for as well, though not in TYPES, because insertStepData and
        // updateStepData write them.
        FitnessOptions.Builder options = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE);
        for (DataType type : TYPES) {
            options.addDataType(type, FitnessOptions.ACCESS_WRITE);
        }
        fitnessOptions = options.build();
    }

    public static GoogleFitHistory getInstance() {
        return INSTANCE;
    }

    /** Whether the signed-in Google account has granted the app its fitness permissions. */
    public boolean hasPermissions(Context context) {
        return GoogleSignIn.hasPermissions(account(context), fitnessOptions);
    }

    /** Asks the user (Google sign-in) for the permissions; the answer reaches the activity's onActivityResult. */
    public void requestPermissions(Activity activity, int requestCode) {
        GoogleSignIn.requestPermissions(activity, requestCode, account(activity), fitnessOptions);
    }

    /** Today's steps so far. */
    public void insertStepData(int steps) {
        HistoryClient client = historyClient();
        if (client != null) {
            Date now = new Date();
            DataSource source = source(DataType.TYPE_STEP_COUNT_DELTA);
            // An insert, not an update, so each call adds one more point over the same
            // midnight-to-now range.
            logFailure(client.insertData(daySoFar(source, DataPoint.builder(source).setField(Field.FIELD_STEPS, steps), now)));
        }
    }

    /** The steps of time's day up to time, in place of those written before for it. */
    public void updateStepData(int steps, Date time) {
        HistoryClient client = historyClient();
        // A null time writes nothing, as does a missing permission or an off switch.
        if (client != null && time != null) {
            DataSource source = source(DataType.TYPE_STEP_COUNT_DELTA);
            update(client, daySoFar(source, DataPoint.builder(source).setField(Field.FIELD_STEPS, steps), time), time);
        }
    }

    /** Calories and distance: time's day up to time, in place of those written before; the others: a reading at time. */
    public void insertOrUpdateData(int type, float value, Date time) {
        HistoryClient client = historyClient();
        // Any type outside 0 to 4 is ignored, as is a null time.
        if (client == null || time == null || type < 0 || type >= TYPES.length) {
            return;
        }
        DataSource source = source(TYPES[type]);
        DataPoint.Builder point = DataPoint.builder(source).setField(FIELDS[type], value);
        // Calories and distance are day totals, so they replace the day's range. Heart rate,
        // height and weight are single timestamped points.
        if (type <= 1) {
            update(client, daySoFar(source, point, time), time);
        } else {
            DataSet reading = DataSet.builder(source).add(point.setTimestamp(time.getTime(), TimeUnit.MILLISECONDS).build()).build();
            logFailure(client.insertData(reading));
        }
    }

    private GoogleSignInAccount account(Context context) {
        return GoogleSignIn.getAccountForExtension(context, fitnessOptions);
    }

    /**
     * Null when the permission is missing or the Settings switch is off. Every write checks this
     * first, so nothing is written in those cases.
     */
    private HistoryClient historyClient() {
        Context context = UIUtils.getContext();
        return hasPermissions(context) && PreferencesHelper.getInstance().isGoogleFitIsOpen()
                ? Fitness.getHistoryClient(context, account(context)) : null;
    }

    private static DataSource source(DataType type) {
        // Marks the data as raw and coming from this app's package, so every write uses the same
        // source.
        return new DataSource.Builder().setAppPackageName(UIUtils.getContext()).setDataType(type)
                .setType(DataSource.TYPE_RAW).build();
    }

    /**
     * One point spanning the whole day so far. For example, 14:30 gives 00:00 to 14:30 of that
     * day.
     */
    private static DataSet daySoFar(DataSource source, DataPoint.Builder point, Date time) {
        return DataSet.builder(source)
                .add(point.setTimeInterval(startOfDay(time), time.getTime(), TimeUnit.MILLISECONDS).build()).build();
    }

    /**
     * The request uses the same interval as the point, so the new day total replaces what was
     * stored for that range.
     */
    private static void update(HistoryClient client, DataSet dataSet, Date time) {
        logFailure(client.updateData(new DataUpdateRequest.Builder().setDataSet(dataSet)
                .setTimeInterval(startOfDay(time), time.getTime(), TimeUnit.MILLISECONDS).build()));
    }

    /**
     * Midnight in the phone's default time zone, on the day of time.
     */
    private static long startOfDay(Date time) {
        Calendar day = Calendar.getInstance();
        day.setTime(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * Writes are not awaited. A failure is only logged and never reaches the caller.
     */
    private static void logFailure(Task<Void> write) {
        write.addOnFailureListener(e -> Slog.d("Google Fit write failed " + e));
    }
}
