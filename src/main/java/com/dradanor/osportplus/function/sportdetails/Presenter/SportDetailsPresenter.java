/*
 * Loads sport records for a chosen period on a background thread pool and hands each list to a
 * view callback on the handler's thread. The public entry points read the stored device type from
 * PreferencesHelper and pick a loader for that device family. For type 1 they also pick a GPS or
 * non-GPS loader. Each loader runs one SportDetailsModel query inside a Runnable on the normal
 * pool, then posts the list as a Message whose what code names the family. handleMessage maps that
 * code to the matching show method on SportDetailsView. The remaining public getters turn an
 * activity into a per-device integer mode, using the same stored type.
 */
package com.dradanor.osportplus.function.sportdetails.Presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportdetails.Model.SportDetailsModel;
import com.dradanor.osportplus.function.sportdetails.ThreadPoolProxyFactory;
import com.dradanor.osportplus.function.sportdetails.View.SportDetailsView;

import java.util.List;

public class SportDetailsPresenter {
    private static final String TAG = "SportDetailsPresenter";
    /**
     * Receives every loaded list through one of its show methods; it is called only from
     * handleMessage.
     */
    private SportDetailsView sportDetailsView;
    /**
     * Created once per presenter and shared by every loader task, so its query methods are called
     * from pool threads.
     */
    private SportDetailsModel model;
    /**
     * Not written by the loaders. Each worker task sends its own list in the message it posts,
     * and handleMessage reads it from there.
     */
    private List listData;


    /**
     * The handler field initializer runs before this constructor body, so the handler already
     * exists before any loader can post to it.
     */
    public SportDetailsPresenter(SportDetailsView sportDetailsView) {
        this.sportDetailsView = sportDetailsView;
        model = new SportDetailsModel();
    }

    /**
     * The list is carried by the message that is sent, so handleMessage reads this result.
     * Code 0 routes it to showBleSport.
     */
    private void getBleWeekSport(int selectSportMode, String selectDate) {
        // The query runs on a pool thread, not the caller's thread. The Runnable captures the
        // parameters, so each task uses the values from the call that queued it.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getBleWeekData(selectSportMode, selectDate);
                // size() is read from the model result, so this path and getBleGPSWeekSport need a
                // non-null list; the other loaders pass the list on without touching it.
                Slog.d("getBleWeekSport  listData " + listData.size());
                // sendToTarget queues the message on the handler's Looper, so the view callback
                // runs there and never on this worker thread.
                handler.obtainMessage(0, listData).sendToTarget();

            }
        });
    }

    /**
     * Used for type-1 devices whose stored flag reports GPS support; it posts code 3, which sends
     * the list to showBleGPSSport instead of showBleSport.
     */
    private void getBleGPSWeekSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getBleGpsWeekData(selectSportMode, selectDate);
                Slog.d("getBleGPSWeekSport  listData " + listData.size());
                Slog.d("getBleGPSWeekSport selectSportMode " + selectSportMode);
                Slog.d("getBleGPSWeekSport  date " + selectDate);
                handler.obtainMessage(3, listData).sendToTarget();

            }
        });
    }

    /**
     * The FitC month, week and year loaders all post code 6, so showFitCSport gets the list with
     * nothing that says which period it covers.
     */
    private void getFitCMonthSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getFitCMonthData(selectSportMode, selectDate);
                handler.obtainMessage(6, listData).sendToTarget();
            }
        });
    }

    private void getFitCWeekSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getFitCWeekData(selectSportMode, selectDate);
                handler.obtainMessage(6, listData).sendToTarget();
            }
        });
    }

    private void getFitCYearSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getFitCYearData(selectSportMode, selectDate);
                handler.obtainMessage(6, listData).sendToTarget();
            }
        });
    }

    /**
     * Same pattern as getBleWeekSport with the month query: code 0, reaching showBleSport.
     */
    private void getBleMonthSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getBleMonthData(selectSportMode, selectDate);
                handler.obtainMessage(0, listData).sendToTarget();

            }
        });
    }

    /**
     * The month and year GPS variants post code 3, like the week GPS loader.
     */
    private void getBleGPSMonthSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getBleGpsMonthData(selectSportMode, selectDate);
                handler.obtainMessage(3, listData).sendToTarget();
            }
        });
    }

    private void getBleYearSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getBleYearData(selectSportMode, selectDate);
                handler.obtainMessage(0, listData).sendToTarget();
            }
        });
    }

    private void getBleGPSYearSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getBleGpsYearData(selectSportMode, selectDate);
                handler.obtainMessage(3, listData).sendToTarget();
            }
        });
    }

    /**
     * The all-time loaders take no date, so the model query depends only on the mode.
     */
    private void getBleAllSport(int selectSportMode) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getBleAllData(selectSportMode);
                handler.obtainMessage(0, listData).sendToTarget();
            }
        });
    }

    private void getBleGPSAllSport(int selectSportMode) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getBleGpsAllData(selectSportMode);
                handler.obtainMessage(3, listData).sendToTarget();
            }
        });
    }

    /**
     * Every Alpha loader posts code 1 for any period, reaching showAlphaSport.
     */
    private void getAlphaWeekSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getAlphaWeekData(selectSportMode, selectDate);
                handler.obtainMessage(1, listData).sendToTarget();
            }
        });
    }

    private void getAlphaMonthSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getAlphaMonthData(selectSportMode, selectDate);
                handler.obtainMessage(1, listData).sendToTarget();
            }
        });
    }

    private void getAlphaYearSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getAlphaYearData(selectSportMode, selectDate);
                handler.obtainMessage(1, listData).sendToTarget();
            }
        });
    }

    private void getAlphaAllSport(int selectSportMode) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getAlphaAllData(selectSportMode);
                handler.obtainMessage(1, listData).sendToTarget();
            }
        });
    }

    /**
     * Reached from getAllData for device type 4; it posts code 4, like the Wdb period loaders
     * further down.
     */
    private void getWdbAllSport(int selectSportMode) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run:  报表运动模式  selectSportMode " + selectSportMode);
                List listData = model.getWdbAllData(selectSportMode);
                handler.obtainMessage(4, listData).sendToTarget();
            }
        });
    }

    /**
     * Every watch loader posts code 2 whatever the period.
     */
    private void getWatchWeekSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getWatchWeekData(selectSportMode, selectDate);
                handler.obtainMessage(2, listData).sendToTarget();
            }
        });
    }

    private void getWatchMonthSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getWatchMonthData(selectSportMode, selectDate);
                handler.obtainMessage(2, listData).sendToTarget();
            }
        });
    }

    private void getWatchYearSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getWatchYearData(selectSportMode, selectDate);
                handler.obtainMessage(2, listData).sendToTarget();
            }
        });
    }

    private void getWatchAllSport(int selectSportMode) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getWatchAllData(selectSportMode);
                handler.obtainMessage(2, listData).sendToTarget();
            }
        });
    }

    /**
     * Device type values routed here: 0 watch, 1 BLE, 2 Alpha, 4 Wdb, 5 2503, 7 Crrepa, 8 FitC.
     * Any other stored value, such as 3 or 6, starts no load, so the view gets no callback.
     */
    public void getSportWeekData(int selectSportMode, String selectDate) {
        switch (getDeviceType()) {
            case 0:
                getWatchWeekSport(selectSportMode, selectDate);
                break;
            case 1:
                // GPS support is read from preferences apart from the type. A type-1 device can
                // therefore get a code-3 result from one call and a code-0 result from the next if
                // the flag changes.
                if (isBleDeviceSupportGPS()) {
                    getBleGPSWeekSport(selectSportMode, selectDate);
                } else {
                    getBleWeekSport(selectSportMode, selectDate);
                    Slog.d("   getSportWeekData  selectSportMode " + selectSportMode + " selectDate  " + selectDate);
                }
                break;
            case 2:
                getAlphaWeekSport(selectSportMode, selectDate);
                break;
            case 4:
                getWdbWeekSport(selectSportMode, selectDate);
                break;
            case 5:
                get2503WeekSport(selectSportMode, selectDate);
                break;
            case 8:
                getFitCWeekSport(selectSportMode, selectDate);
                break;
            case 7:
                getCrrepaWeekSport(selectSportMode, selectDate);
                break;
            default:
                break;
        }
    }

    /**
     * The Crrepa loaders for week, month and year post code 7, reaching showCrrepaSport.
     */
    private void getCrrepaWeekSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getCrrepaWeekData(selectSportMode, selectDate);
                handler.obtainMessage(7, listData).sendToTarget();
            }
        });
    }

    /**
     * Same routing as getSportWeekData but with the month queries. The type is read once for the
     * switch; GPS support is read again only in the type-1 branch.
     */
    public void getSportMonthData(int selectSportMode, String selectDate) {
        switch (getDeviceType()) {
            case 0:
                getWatchMonthSport(selectSportMode, selectDate);
                break;
            case 1:
                if (isBleDeviceSupportGPS()) {
                    getBleGPSMonthSport(selectSportMode, selectDate);
                } else {
                    getBleMonthSport(selectSportMode, selectDate);
                }
                break;
            case 2:
                getAlphaMonthSport(selectSportMode, selectDate);
                break;
            case 4:
                getWdbMonthSport(selectSportMode, selectDate);
                break;
            case 5:
                get2503MonthSport(selectSportMode, selectDate);
                break;
            case 8:
                getFitCMonthSport(selectSportMode, selectDate);
                break;
            case 7:
                getCrrepaMonthSport(selectSportMode, selectDate);
                break;
            default:
                break;
        }
    }

    private void getCrrepaMonthSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getCrrepaMonthData(selectSportMode, selectDate);
                handler.obtainMessage(7, listData).sendToTarget();
            }
        });
    }

    /**
     * There is no default branch, so an unlisted type matches no case and no load starts.
     */
    public void getSportYearData(int selectSportMode, String selectDate) {
        switch (getDeviceType()) {
            case 0:
                getWatchYearSport(selectSportMode, selectDate);
                break;
            case 1:
                if (isBleDeviceSupportGPS()) {
                    getBleGPSYearSport(selectSportMode, selectDate);
                } else {
                    getBleYearSport(selectSportMode, selectDate);
                }
                break;
            case 2:
                getAlphaYearSport(selectSportMode, selectDate);
                break;
            case 4:
                getWdbYearSport(selectSportMode, selectDate);
                break;
            case 5:
                get2503YearSport(selectSportMode, selectDate);
                break;
            case 8:
                getFitCYearSport(selectSportMode, selectDate);
                break;
            case 7:
                getCrrepaYearSport(selectSportMode, selectDate);
                break;
        }
    }

    private void getCrrepaYearSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getCrrepaYearData(selectSportMode, selectDate);
                handler.obtainMessage(7, listData).sendToTarget();
            }
        });
    }

    /**
     * Handles types 0, 1, 2, 4, 5 and 8 only; type 7 matches no case here. Type 8 goes to
     * getFitCloudAllSport, which posts code 6 like the FitC period loaders.
     */
    public void getAllData(int selectSportMode) {
        switch (getDeviceType()) {
            case 0:
                getWatchAllSport(selectSportMode);
                break;
            case 1:
                if (isBleDeviceSupportGPS()) {
                    getBleGPSAllSport(selectSportMode);
                } else {
                    getBleAllSport(selectSportMode);
                }
                break;
            case 2:
                getAlphaAllSport(selectSportMode);
                break;
            case 4:
                getWdbAllSport(selectSportMode);
                break;
            case 5:
                get2503AllSport(selectSportMode);
                break;
            case 8:
                getFitCloudAllSport(selectSportMode);
                break;
        }
    }

    // Hands the list loaded on the worker thread to the view matching the device family
    private Handler handler = new Handler() {
        // Runs on the Looper of the thread that built the presenter, because the no-argument
        // Handler constructor binds to the current thread's Looper. That thread must have a
        // Looper, and every show call runs there.
        @Override
        public void handleMessage(Message msg) {
            Slog.d(" msg.what  " + " " + msg.what);
            // The cast is unchecked; obj is whatever the model returned, a null included, and it
            // goes to the view unchanged.
            List listData = (List) msg.obj;
            // Codes match the loaders: 0 BLE, 1 Alpha, 2 watch, 3 BLE with GPS, 4 Wdb, 5 2503, 6
            // FitC, 7 Crrepa. The message does not say which request produced it, so overlapping
            // loads reach the view in the order they finish.
            switch (msg.what) {
                case 0:
                    sportDetailsView.showBleSport(listData);
                    break;
                case 1:
                    sportDetailsView.showAlphaSport(listData);
                    break;
                case 2:
                    sportDetailsView.showWatchSport(listData);
                    break;
                case 3:
                    sportDetailsView.showBleGPSSport(listData);
                    break;
                case 4:
                    sportDetailsView.showWdbSport(listData);
                    break;
                case 5:
                    sportDetailsView.show2503Sport(listData);
                    break;
                case 6:
                    sportDetailsView.showFitCSport(listData);
                    break;
                case 7:
                    sportDetailsView.showCrrepaSport(listData);
                    break;
                // No loader posts any other code, so this branch drops only messages that came
                // from somewhere else.
                default:
                    break;
            }
        }
    };

    /**
     * The Wdb period loaders post code 4, as getWdbAllSport does, so showWdbSport receives week,
     * month, year and all-time lists.
     */
    private void getWdbWeekSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getWdbWeekData(selectSportMode, selectDate);
                handler.obtainMessage(4, listData).sendToTarget();
            }
        });
    }

    private void getWdbMonthSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getWdbMonthData(selectSportMode, selectDate);
                handler.obtainMessage(4, listData).sendToTarget();
            }
        });
    }

    private void getWdbYearSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getWDBYearData(selectSportMode, selectDate);
                handler.obtainMessage(4, listData).sendToTarget();
            }
        });
    }

    /**
     * The 2503 loaders post code 5 for week, month, year and all-time, reaching show2503Sport.
     */
    private void get2503WeekSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.get2503WeekData(selectSportMode, selectDate);
                handler.obtainMessage(5, listData).sendToTarget();
            }
        });
    }

    private void get2503MonthSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.get2503MonthData(selectSportMode, selectDate);
                handler.obtainMessage(5, listData).sendToTarget();
            }
        });
    }

    private void get2503YearSport(int selectSportMode, String selectDate) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.get2503YearData(selectSportMode, selectDate);
                handler.obtainMessage(5, listData).sendToTarget();
            }
        });
    }


    private void get2503AllSport(int selectSportMode) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.get2503AllData(selectSportMode);
                handler.obtainMessage(5, listData).sendToTarget();
            }
        });
    }

    /**
     * Uses getFitCloudAllData rather than one of the FitC period queries, but posts the same code
     * 6.
     */
    private void getFitCloudAllSport(int selectSportMode) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List listData = model.getFitCloudAllData(selectSportMode);
                handler.obtainMessage(6, listData).sendToTarget();
            }
        });
    }

    /**
     * Read from PreferencesHelper on every call, so each routing choice and mode getter follows
     * the type stored at that moment.
     */
    private int getDeviceType() {
        return PreferencesHelper.getInstance().getDeviceType();
    }

    private boolean isBleDeviceSupportGPS() {
        return PreferencesHelper.getInstance().isBleDeviceSupportGPS();
    }

    /**
     * These predicates back the mode getters below. Each one calls getDeviceType again, so a
     * single getter may read preferences several times.
     */
    private boolean isDeviceBle() {
        return getDeviceType() == 1;
    }

    private boolean isDeviceAlpha() {
        return getDeviceType() == 2;
    }

    private boolean isDeviceWatch() {
        return getDeviceType() == 0;
    }

    private boolean isDeviceWdb() {
        return getDeviceType() == 4;
    }
    private boolean isDevice2503() {
        return getDeviceType() == 5;
    }

    /**
     * Checks run in the order Wdb, watch, BLE, Alpha, and any unmatched type reaches the final
     * return. Example: type 4 gives 10, type 2 gives 4, and types 0, 1, 5, 7 and 8 all give 0.
     */
    public int getSwimmingMode() {
        if (isDeviceWdb()) {
            return 10;
        }
        if (isDeviceWatch()) {
            return 0;
        }
        if (isDeviceBle()) {
            return 0;
        }
        if (isDeviceAlpha()) {
            return 4;
        }
        return 0;
    }

    /**
     * There is no BLE check, so type 1 shares the fallback with unlisted types. Example: type 1 or
     * 8 gives 11, type 2 gives 5, types 0 and 4 give 2.
     */
    public int getBikingMode() {
        if (isDeviceWdb()) {
            return 2;
        }
        if (isDeviceWatch()) {
            return 2;
        }
        if (isDeviceAlpha()) {
            return 5;
        }
        return 11;
    }

    /**
     * Type 4 gives 8, type 0 gives 3, type 2 gives 6, and anything else, type 1 included, gives 4.
     */
    public int getHikingMode() {
        if (isDeviceWdb()) {
            return 8;
        }
        if (isDeviceWatch()) {
            return 3;
        }
        if (isDeviceAlpha()) {
            return 6;
        }
        return 4;
    }

    /**
     * Type 4 gives 18, type 0 gives 4, type 2 gives 1, and every other type gives 3.
     */
    public int getIndoorMode() {
        if (isDeviceWdb()) {
            return 18;
        }
        if (isDeviceWatch()) {
            return 4;
        }
        if (isDeviceAlpha()) {
            return 1;
        }
        return 3;
    }

    /**
     * Types 4 and 2 give 0; type 0 and every unlisted type give 5.
     */
    public int getTrailMode() {
        if (isDeviceWdb()) {
            return 0;
        }
        if (isDeviceWatch()) {
            return 5;
        }
        if (isDeviceAlpha()) {
            return 0;
        }
        return 5;
    }

    /**
     * Types 4 and 0 give 1; type 2 and every unlisted type give 2.
     */
    public int getRunningMode() {
        if (isDeviceWdb()) {
            return 1;
        }
        if (isDeviceWatch()) {
            return 1;
        }
        if (isDeviceAlpha()) {
            return 2;
        }
        return 2;
    }

    /**
     * Types 4 and 0 give 0, type 2 gives 3, and any other type gives 1.
     */
    public int getWalkingMode() {
        if (isDeviceWdb()) {
            return 0;
        }
        if (isDeviceWatch()) {
            return 0;
        }
        if (isDeviceAlpha()) {
            return 3;
        }
        return 1;
    }

    /**
     * Starts a week load for date with a fixed mode picked per device type and returns that mode
     * number. The list itself arrives later through the handler. Example: type 1 without GPS calls
     * getBleWeekSport(2, date) and returns 2, while type 0 calls getWatchWeekSport(1, date) and
     * returns 1.
     */
    public int  getSampleSportData(String date) {
        int weekTYpe;
        switch (getDeviceType()) {
            case 0:
                getWatchWeekSport(1, date);
                weekTYpe = 1;
                break;
            case 1:
                // Both BLE variants use mode 2, so the returned value does not depend on GPS
                // support.
                if (isBleDeviceSupportGPS()) {
                    getBleGPSWeekSport(2, date);
                } else {
                    getBleWeekSport(2, date);
                }
                weekTYpe = 2;
                break;
            case 2:
                getAlphaWeekSport(2, date);
                weekTYpe = 2;
                break;
            case 4:
                getWdbWeekSport(1, date);
                weekTYpe = 1;
                break;
            case 5:
                get2503WeekSport(1, date);
                weekTYpe = 1;
                break;
            case 8:
                getFitCWeekSport(1, date);
                weekTYpe = 1;
                break;
            case 7:
                getCrrepaWeekSport(1, date);
                weekTYpe = 1;
                break;
            // An unlisted type starts no load but still returns 2, so a returned mode does not
            // guarantee that a callback follows.
            default:
                weekTYpe = 2;
                break;
        }

        return weekTYpe;
    }
}
