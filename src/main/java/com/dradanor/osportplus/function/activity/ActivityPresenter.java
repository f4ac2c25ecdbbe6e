/*
 * Loads stored workout records for the paired watch from the local database and hands them to the
 * activity view, choosing the table and view method by the saved device type. resumeStart reads
 * the device type, address and GPS flag from preferences into fields that every later query,
 * refresh and status check reuses, so it has to run first. setSportMode turns the saved motion
 * mode into a device-specific code kept in selectSportMode and then runs that device's filtered
 * query, or the unfiltered one when the mode is 0. Pull-down refresh only asks the watch for new
 * history, and each updata callback simply reruns setSportMode.
 */
package com.dradanor.osportplus.function.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.bean.BleSportSwimBean;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTKBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.WdbSport;
import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.BleSportDao;
import data.greendao.dao.BleSwimDao;
import data.greendao.dao.CRREPASportDao;
import data.greendao.dao.FitCloudSportDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportDao;
import data.greendao.dao.WdbSportDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter half of the activity screen; it keeps no list data itself, only the selection state,
 * and pushes each query result straight to the view.
 */
public class ActivityPresenter implements ActivityContract.Presenter {
    private ActivityContract.View mActivityView;
    /**
     * Application context taken once at construction and passed to DBHelper for every query; the
     * refresh broadcast fetches the context again from UIUtils instead.
     */
    private Context mContext = UIUtils.getContext();
    /**
     * Device-specific code matched against a table's Mode or SportType column; stays -1 until
     * setSportMode maps a mode, and a mode or device type the mapping does not cover leaves the
     * previous code in place.
     */
    private int selectSportMode = -1;
    /**
     * Set by resumeStart and null until then.
     */
    private PreferencesHelper preferencesHelper = null;
    /**
     * Picks between the GPS table and the plain BLE table, and is read only by the device type 1
     * queries; refreshed in resumeStart and again in setSportMode.
     */
    private boolean isSupportGPS;
    /**
     * Saved device type cached at the last resumeStart; it is 0 before that, so calls made earlier
     * act as type 0.
     */
    private int deviceType = 0;
    /**
     * Address that every per-device query filters its BleMac column on; set only in resumeStart.
     */
    private String bleAddress = "";

    /**
     * Registers itself with the view during construction, so the view must be ready to accept the
     * presenter at that point.
     */
    public ActivityPresenter(ActivityContract.View activityView) {
        this.mActivityView = activityView;
        activityView.setPresenter(this);
    }

    /**
     * Nothing is loaded at creation; all state comes from resumeStart.
     */
    @Override
    public void createStart() {

    }

    private static final String TAG = "ActivityPresenter";

    /**
     * Rereads the saved device on every resume, so a change of watch takes effect here, and then
     * fills the list once.
     */
    @Override
    public void resumeStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        deviceType = preferencesHelper.getDeviceType();
        // Types 0 and 5 keep their address under a separate MTK preference; every other type uses
        // the general device address.
        if (deviceType == 0 || deviceType == 5) {
            bleAddress = preferencesHelper.getDeviceAddressMTK();
        } else {
            bleAddress = preferencesHelper.getDeviceAddress();
        }

        // Must be read before the branch below, because the type 1 query picks its table on this
        // flag.
        isSupportGPS = PreferencesHelper.getInstance().isBleDeviceSupportGPS();

        // A chosen mode is loaded as the mode choice loads it. For all workouts, device types 3
        // and 6, and any other value not listed, load nothing, so the view keeps whatever it
        // showed before. Type 8 uses the date-ordered FitCloud query here.
        if (preferencesHelper.getCurrentMotionMode() != 0) {
            // setSportMode reads the mode itself and maps it into selectSportMode before it
            // queries.
            setSportMode();
        } else if (deviceType == 0) {
            // Type 0 reads the shared Sport table with no address filter, unlike the other types.
            getAllSportData();
        } else if (deviceType == 2) {
            getAlphaAllSportData();
        } else if (deviceType == 1) {
            getBleGpsSwimData();
        } else if (deviceType == 4) {
            Log.d(TAG, "resumeStart:  设备类型威冬贝  ");
            getWdbAllSportData();
        } else if (deviceType == 5) {
            get2503AllSportData();
        } else if (deviceType == 8) {
            getFitCloudAllSportData();
        } else if (deviceType == 7) {
            getCrrepaAllSportData();
        }

    }

    /**
     * Builds the mixed type 1 list: GPS workouts or plain workouts depending on isSupportGPS, plus
     * every BleSwim row, each wrapped in a BleSportSwimBean with exactly one of its three slots
     * set. The result runs GPS rows, then plain rows, then swim rows, so swim rows always come
     * last whatever their time.
     */
    private void getBleGpsSwimData() {
        List<BleSport> bleSportList = new ArrayList<>();
        List<BleGPSSport> gpsSportList = new ArrayList<>();
        List<BleSwim> swimList = new ArrayList<>();
        List<BleSportSwimBean> bleSportSwimBeans = new ArrayList<>();
        // Only one of the two workout lists is queried; the other stays the empty list created
        // above, so its loop adds nothing.
        if (isSupportGPS){
            // Successive where calls in the greenDAO builder are joined with AND and orderDesc may
            // sit between them; rows with a negative time, distance, calorie or step value are
            // dropped, and the newest id comes first.
            gpsSportList = DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder().
                    where(BleGPSSportDao.Properties.BleMac.eq(bleAddress)).
                    orderDesc(BleGPSSportDao.Properties.Id).
                    where(BleGPSSportDao.Properties.SportTime.ge(0)).
                    where(BleGPSSportDao.Properties.SportDistance.ge(0)).
                    where(BleGPSSportDao.Properties.SportCalorie.ge(0)).
                    where(BleGPSSportDao.Properties.SportStep.ge(0)).
                    build().
                    list();
        }else {
            // Same filters as the GPS query, minus the step column.
            bleSportList = DBHelper.getInstance(mContext).getBleSportDao().queryBuilder().
                    where(BleSportDao.Properties.BleMac.eq(bleAddress)).
                    orderDesc(BleSportDao.Properties.Id).
                    where(BleSportDao.Properties.Times.ge(0)).
                    where(BleSportDao.Properties.Distance.ge(0)).
                    where(BleSportDao.Properties.Calories.ge(0)).
                    build().
                    list();
            Log.d(TAG, "getBleGpsSwimData:  查询非GPS数据   "+ bleSportList.size()) ;
        }

        // Swim rows are filtered only by address and have no ordering, so they arrive in database
        // order and are never checked for negative values.
        swimList = DBHelper.getInstance(mContext).getBleSwimDao().queryBuilder().
                where(BleSwimDao.Properties.BleMac.eq(bleAddress)).build().
                list();

        if (gpsSportList != null) {
            for (BleGPSSport bleGPSSport : gpsSportList) {
                Slog.d("查询GPS Ble数据  " + bleGPSSport.toString());
                // The argument position tells the view which kind of record the bean holds: GPS
                // first, plain second, swim third.
                BleSportSwimBean bleSportSwimBean = new BleSportSwimBean(bleGPSSport, null, null);
                bleSportSwimBeans.add(bleSportSwimBean);

            }
        }

        if (bleSportList != null) {
            for (BleSport bleSport : bleSportList) {
                Slog.d("查询Ble数据  " + bleSport.toString());
                BleSportSwimBean bleSportSwimBean = new BleSportSwimBean(null, bleSport, null);
                bleSportSwimBeans.add(bleSportSwimBean);

            }
        }

        if (swimList != null) {
            for (BleSwim bleSwim : swimList) {
                Slog.d("查询游泳 Ble数据  " + bleSwim.toString());
                BleSportSwimBean bleSportSwimBean = new BleSportSwimBean(null, null, bleSwim);
                bleSportSwimBeans.add(bleSportSwimBean);
            }
        }

        // The combined list is sent even when empty, which replaces whatever the view showed.
        mActivityView.showBleGPSSwimListViewValue(bleSportSwimBeans);
    }


    /**
     * Type 1 list for a single mode: code 18 selects only BleSwim rows, while any other code
     * selects GPS or plain workouts whose Mode equals it, so at most one of the three lists gets
     * filled. For example, motion mode 7 maps to 18 in setSportMode and shows swim rows only,
     * while motion mode 6 maps to 11 and shows the matching workouts. Unlike the all-data version,
     * no negative-value filter applies here.
     */
    private void getBleGpsSwimDataByModel() {
        List<BleSport> bleSportList = new ArrayList<>();
        List<BleGPSSport> gpsSportList = new ArrayList<>();
        List<BleSwim> swimList = new ArrayList<>();
        List<BleSportSwimBean> bleSportSwimBeans = new ArrayList<>();
        if (selectSportMode == 18){
            swimList = DBHelper.getInstance(mContext).getBleSwimDao().queryBuilder().
                    where(BleSwimDao.Properties.BleMac.eq(bleAddress)).build().
                    list();
        }else {
            if (isSupportGPS){
                gpsSportList = DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder().
                        where(BleGPSSportDao.Properties.BleMac.eq(bleAddress)).
                        where(BleGPSSportDao.Properties.Mode.eq(selectSportMode)).
                        orderDesc(BleGPSSportDao.Properties.Id).
                        build().
                        list();
            }else {
                bleSportList = DBHelper.getInstance(mContext).getBleSportDao().queryBuilder().
                        where(BleSportDao.Properties.BleMac.eq(bleAddress)).
                        where(BleSportDao.Properties.Mode.eq(selectSportMode)).
                        orderDesc(BleSportDao.Properties.Id).
                        build().
                        list();
            }
        }


        if (swimList != null){
            for (BleSwim bleSwim : swimList){
                BleSportSwimBean bleSportSwimBean = new BleSportSwimBean(null, null, bleSwim);
                bleSportSwimBeans.add(bleSportSwimBean);
            }
        }

        if (gpsSportList != null){
            for(BleGPSSport bleGPSSport : gpsSportList){
                BleSportSwimBean bleSportSwimBean = new BleSportSwimBean(bleGPSSport, null, null);
                bleSportSwimBeans.add(bleSportSwimBean);

            }
        }

        if (bleSportList != null){
            for(BleSport bleSport : bleSportList){
                BleSportSwimBean bleSportSwimBean = new BleSportSwimBean(null, bleSport, null);
                bleSportSwimBeans.add(bleSportSwimBean);

            }
        }

        // Sent even when empty, so a mode with no records clears the list.
        mActivityView.showBleGPSSwimListViewValue(bleSportSwimBeans);
    }

    /**
     * Type 5 workouts for the current address sorted by date, newest first: rows are ordered by
     * year, then month, then day, each descending, so a row with year 5 and month 1 comes before
     * one with year 4 and month 12. Rows from the same day have no further ordering.
     */
    private void get2503AllSportData() {
        List sportList = DBHelper.getInstance(mContext).getSport2503Dao().queryBuilder().
                where(Sport2503Dao.Properties.BleMac.eq(bleAddress)).
                orderDesc(Sport2503Dao.Properties.Dateyear).
                orderDesc(Sport2503Dao.Properties.Datemonth).
                orderDesc(Sport2503Dao.Properties.Dateday).
                build().
                list();

        Log.d(TAG, "查询2503运动数据:   "+ sportList.size()) ;
        if (sportList == null && sportList.size() == 0) {
            return;
        }
        mActivityView.show2503ListViewValue(sportList);
    }


    /**
     * Date-ordered type 8 query used only by resumeStart; setSportMode uses getFitCAllSportData,
     * which orders by id instead, so the order of the list can change after the first update.
     */
    private void getFitCloudAllSportData() {
        List<FitCloudSport> sportList = DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder().
                where(FitCloudSportDao.Properties.BleMac.eq(bleAddress)).
                orderDesc(FitCloudSportDao.Properties.DateYear).
                orderDesc(FitCloudSportDao.Properties.DateMonth).
                orderDesc(FitCloudSportDao.Properties.DateDay).
                build().
                list();
        if (sportList == null && sportList.size() == 0) {
            return;
        }
        mActivityView.showFitCListViewValue(sportList);
    }

    /**
     * Type 5 rows are matched on their SportType column rather than Mode, with the newest id
     * first.
     */
    private void get2503AllSportDataByModel() {
        List sportList = DBHelper.getInstance(mContext).getSport2503Dao().queryBuilder().
                where(Sport2503Dao.Properties.BleMac.eq(bleAddress)).
                where(Sport2503Dao.Properties.SportType.eq(selectSportMode)).
                orderDesc(Sport2503Dao.Properties.Id).build().list();
        Log.d(TAG, "查询2503运动数据根据运动模式:   "+ sportList.size()) ;
        if (sportList == null && sportList.size() == 0) {
            return;
        }
        mActivityView.show2503ListViewValue(sportList);
    }

    /**
     * Type 0 rows come from the Sport table without an address filter, with the newest id first.
     * An empty table returns before the view is called, so the previous list stays on screen.
     */
    private void getAllSportData() {
        List<Sport> sportList = DBHelper.getInstance(mContext).getSportDao().queryBuilder().orderDesc(SportDao.Properties.Id).build().list();
        if (sportList == null || sportList.size() == 0) {
            return;
        }

        mActivityView.showListViewValue(sportList);
    }

    /**
     * Type 0 rows whose Mode equals selectSportMode, again with no address filter; an empty result
     * still reaches the view and clears it.
     */
    private void getSportModeData() {
        List<Sport> sportList = DBHelper.getInstance(mContext).getSportDao().queryBuilder().where(SportDao.Properties.Mode.eq(selectSportMode)).orderDesc(SportDao.Properties.Id).build().list();
        if (sportList == null || sportList.size() == 0) {

        }
        mActivityView.showListViewValue(sportList);
    }


    /**
     * Plain BLE workouts for the current address, newest id first; the result goes to the BLE list
     * view whether it is empty or not.
     */
    private void getBleAllSportData() {
        List<BleSport> sportList = DBHelper.getInstance(mContext).getBleSportDao().queryBuilder().
                where(BleSportDao.Properties.BleMac.eq(bleAddress)).
                orderDesc(BleSportDao.Properties.Id).
                build().
                list();

        if (sportList == null || sportList.size() == 0) {

        }
        mActivityView.showBleListViewValue(sportList);
    }


    /**
     * Plain BLE workouts for the address, limited to rows whose Mode equals selectSportMode;
     * always passed to the view.
     */
    private void getBleSportData() {
        List<BleSport> sportList = DBHelper.getInstance(mContext).getBleSportDao().queryBuilder().
                where(BleSportDao.Properties.BleMac.eq(bleAddress)).
                where(BleSportDao.Properties.Mode.eq(selectSportMode)).
                orderDesc(BleSportDao.Properties.Id).
                build().
                list();

        if (sportList == null || sportList.size() == 0) {

        }
        mActivityView.showBleListViewValue(sportList);
    }

    /**
     * GPS workouts for the address, newest id first; an empty result returns early, so the view
     * keeps its previous list.
     */
    private void getBleAllGPSSportData() {
        List<BleGPSSport> sportList = DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder().
                where(BleGPSSportDao.Properties.BleMac.eq(bleAddress)).
                orderDesc(BleGPSSportDao.Properties.Id).
                build().
                list();
        if (sportList == null || sportList.size() == 0) {
            return;
        }
        mActivityView.showBleGPSListViewValue(sportList);
    }

    /**
     * GPS workouts for the address with the selected Mode; shown even when empty.
     */
    private void getBleGPSSportData() {
        List<BleGPSSport> sportList = DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder().
                where(BleGPSSportDao.Properties.BleMac.eq(bleAddress)).
                where(BleGPSSportDao.Properties.Mode.eq(selectSportMode)).
                orderDesc(BleGPSSportDao.Properties.Id).
                build().
                list();

        if (sportList == null || sportList.size() == 0) {
        }
        mActivityView.showBleGPSListViewValue(sportList);
    }


    /**
     * Type 2 workouts for the address, newest id first; shown even when empty.
     */
    private void getAlphaAllSportData() {
        List<AlphaSport> sportList = DBHelper.getInstance(mContext).getAlphaSportDao().queryBuilder().
                where(AlphaSportDao.Properties.BleMac.eq(bleAddress)).
                orderDesc(AlphaSportDao.Properties.Id).
                build().
                list();

        if (sportList == null || sportList.size() == 0) {

        }
        mActivityView.showAlphaListViewValue(sportList);
    }


    /**
     * Type 8 rows whose Mode equals selectSportMode, newest id first, always passed to the view.
     */
    private void getFitCSportData() {
        List<FitCloudSport> sportList = DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder().
                where(FitCloudSportDao.Properties.BleMac.eq(bleAddress)).
                where(FitCloudSportDao.Properties.Mode.eq(selectSportMode)).
                orderDesc(FitCloudSportDao.Properties.Id).
                build().
                list();

        if (sportList == null || sportList.size() == 0) {

        }
        mActivityView.showFitCListViewValue(sportList);
    }

    /**
     * Type 4 workouts for the current address, newest id first.
     */
    private void getWdbAllSportData() {
        List<WdbSport> sportList = DBHelper.getInstance(mContext).getWdbSportDao().queryBuilder().
                where(WdbSportDao.Properties.BleMac.eq(bleAddress)).
                orderDesc(WdbSportDao.Properties.Id).
                build().
                list();
        if (sportList == null && sportList.size() == 0) {
            return;
        }

        mActivityView.showWdbListViewValue(sportList);

    }


    /**
     * Type 4 rows with the selected Mode; shown even when empty.
     */
    private void getWdbSportData() {
        List<WdbSport> sportList = DBHelper.getInstance(mContext).getWdbSportDao().queryBuilder().
                where(WdbSportDao.Properties.BleMac.eq(bleAddress)).
                where(WdbSportDao.Properties.Mode.eq(selectSportMode)).
                orderDesc(WdbSportDao.Properties.Id).
                build().
                list();

        if (sportList == null || sportList.size() == 0) {

        }
        mActivityView.showWdbListViewValue(sportList);
    }

    /**
     * Type 2 rows with the selected Mode; shown even when empty.
     */
    private void getAlphaSportData() {
        List<AlphaSport> sportList = DBHelper.getInstance(mContext).getAlphaSportDao().queryBuilder().
                where(AlphaSportDao.Properties.BleMac.eq(bleAddress)).
                where(AlphaSportDao.Properties.Mode.eq(selectSportMode)).
                orderDesc(AlphaSportDao.Properties.Id).
                build().
                list();

        if (sportList == null || sportList.size() == 0) {

        }
        mActivityView.showAlphaListViewValue(sportList);
    }

    /**
     * Central reload used by resumeStart and every updata callback. Mode 0 repeats the all-data
     * dispatch; modes 1 to 7 first translate the shared motion mode into the device's own code in
     * selectSportMode, then the second block runs that device's filtered query. A mode outside 0
     * to 7 skips the switch but still runs the filtered query with the previous code, and types 3
     * and 6 match no branch in either block.
     */
    @Override
    public void setSportMode() {
        int mode = PreferencesHelper.getInstance().getCurrentMotionMode();
        // Read again: the first GPS workout a watch sends turns it on after resumeStart ran.
        isSupportGPS = PreferencesHelper.getInstance().isBleDeviceSupportGPS();
        switch (mode) {
            // Same dispatch as in resumeStart, except that type 8 uses the id-ordered FitCloud
            // query here.
            case 0:

                if (deviceType == 0) {
                    getAllSportData();
                } else if (deviceType == 2) {
                    getAlphaAllSportData();
                } else if (deviceType == 1) {
                    getBleGpsSwimData();
                } else if (deviceType == 4) {
                    getWdbAllSportData();
                } else if (deviceType == 5) {
                    get2503AllSportData();
                } else if (deviceType == 8) {
                    getFitCAllSportData();
                } else if (deviceType == 7) {
                    getCrrepaAllSportData();
                }
                break;
            // Each case maps one motion mode to a code per device table; motion mode 1, for
            // example, gives 0 for type 0, 3 for type 2 and 13 for type 8.
            case 1:
                if (deviceType == 0) {
                    selectSportMode = 0;
                } else if (deviceType == 2) {
                    selectSportMode = 3;
                } else if (deviceType == 1) {
                    selectSportMode = 1;
                } else if (deviceType == 4) {
                    selectSportMode = 0;
                } else if (deviceType == 5) {
                    selectSportMode = 1;
                } else if(deviceType == 8){
                    selectSportMode = 13;
                }else if (deviceType == 7) {
                    selectSportMode = 0;
                }
                break;
            case 2:
                if (deviceType == 0) {
                    selectSportMode = 1;
                } else if (deviceType == 2) {
                    selectSportMode = 2;
                } else if (deviceType == 1) {
                    selectSportMode = 2;
                } else if (deviceType == 4) {
                    selectSportMode = 1;
                } else if (deviceType == 5) {
                    selectSportMode = 2;
                }if(deviceType == 8){
                    selectSportMode = 5;
                }else if (deviceType == 7) {
                    selectSportMode = 1;
                }
                break;
            case 3:
                if (deviceType == 0) {
                    selectSportMode = 5;
                } else if (deviceType == 2) {
                    selectSportMode = 0;
                } else if (deviceType == 1) {
                    selectSportMode = 5;
                } else if (deviceType == 4) {
                    selectSportMode = 1;
                } else if (deviceType == 5) {
                    selectSportMode = 3;
                }
                if(deviceType == 8){
                    selectSportMode = 5;
                }else if (deviceType == 7) {
                    selectSportMode = 1;
                }
                break;
            case 4:
                if (deviceType == 0) {
                    selectSportMode = 4;
                } else if (deviceType == 2) {
                    selectSportMode = 1;
                } else if (deviceType == 1) {
                    selectSportMode = 3;
                } else if (deviceType == 4) {
                    // For type 4, code 18 goes to getWdbSportData as a plain Mode match; only type
                    // 1 treats 18 as the swim table.
                    selectSportMode = 18;
                } else if (deviceType == 5) {
                    selectSportMode = 3;
                }
                if(deviceType == 8){
                    selectSportMode = 9;
                }else if (deviceType == 7) {
                    selectSportMode = 1;
                }
                break;
            case 5:
                if (deviceType == 0) {
                    selectSportMode = 3;
                } else if (deviceType == 2) {
                    selectSportMode = 6;
                } else if (deviceType == 1) {
                    selectSportMode = 4;
                } else if (deviceType == 4) {
                    selectSportMode = 8;
                } else if (deviceType == 5) {
                    selectSportMode = 4;
                }else if(deviceType == 8){
                    selectSportMode = 17;
                }else if (deviceType == 7) {
                    selectSportMode = 8;
                }
                break;
            case 6:
                if (deviceType == 0) {
                    selectSportMode = 2;
                } else if (deviceType == 2) {
                    selectSportMode = 5;
                } else if (deviceType == 1) {
                    selectSportMode = 11;
                } else if (deviceType == 4) {
                    selectSportMode = 2;
                } else if (deviceType == 5) {
                    selectSportMode = 11;
                }
                if(deviceType == 8){
                    selectSportMode = 1;
                }else if (deviceType == 7) {
                    selectSportMode = 2;
                }
                break;
            case 7:
                if (deviceType == 0) {
                    selectSportMode = 0;
                } else if (deviceType == 2) {
                    selectSportMode = 4;
                } else if (deviceType == 1) {
                    // For type 1, this code sends getBleGpsSwimDataByModel to the BleSwim table.
                    selectSportMode = 18;
                } else if (deviceType == 4) {
                    selectSportMode = 10;
                } else if (deviceType == 5) {
                    selectSportMode = 0;
                }
                if(deviceType == 8){
                    selectSportMode = 25;
                }else if (deviceType == 7) {
                    selectSportMode = 7;
                }
                break;

        }
        // The filtered query runs for any non-zero mode, using whatever selectSportMode holds at
        // this point.
        if (mode != 0) {
            if (deviceType == 0) {
                getSportModeData();
            } else if (deviceType == 2) {
                getAlphaSportData();
            } else if (deviceType == 1) {
                getBleGpsSwimDataByModel();
            } else if (deviceType == 4) {
                getWdbSportData();
            }else if (deviceType == 5) {
                get2503AllSportDataByModel();
            }  else if (deviceType == 8) {
                getFitCSportData();
            } else if (deviceType == 7) {
                getCrrepaSportData();
            }
        }
    }

    /**
     * Type 7 rows with the selected Mode, newest id first; shown even when empty.
     */
    private void getCrrepaSportData() {
        List<CRREPASport> sportList = DBHelper.getInstance(mContext).getCRREPASportDao().queryBuilder().
                where(CRREPASportDao.Properties.BleMac.eq(bleAddress)).
                where(CRREPASportDao.Properties.Mode.eq(selectSportMode)).
                orderDesc(CRREPASportDao.Properties.Id).
                build().
                list();

        if (sportList == null || sportList.size() == 0) {

        }
        mActivityView.showCrrepaListViewValue(sportList);
    }

    /**
     * Type 7 workouts for the address, newest id first; an empty result returns early, so the
     * previous list stays.
     */
    private void getCrrepaAllSportData() {
        List<CRREPASport> sportList = DBHelper.getInstance(mContext).getCRREPASportDao().queryBuilder().
                where(CRREPASportDao.Properties.BleMac.eq(bleAddress)).
                orderDesc(CRREPASportDao.Properties.Id).
                build().
                list();
        Slog.d("list  "+ sportList.size());
        if (sportList == null || sportList.size() == 0) {
            return;
        }
        mActivityView.showCrrepaListViewValue(sportList);

    }

    /**
     * Asks the watch for fresh history over the link that belongs to its device type. It only
     * sends the request and loads nothing itself, so the list changes only when an updata callback
     * or resumeStart runs again. Types 3 and 8 send no request.
     */
    @Override
    public void onPullDownToRefresh() {

        if (deviceType == 0) {
            // Type 0 sends a system broadcast with this action, carrying a fixed command string
            // encoded in the platform default charset.
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,17".getBytes());
            UIUtils.getContext().sendBroadcast(intent);
        } else if (deviceType == 2) {
            // nothing is requested for device type 2
        } else if (deviceType == 1) {
            BLEBluetoothService.getInstance().getHistoryData();
        } else if (deviceType == 4) {
            Log.d(TAG, "onPullDownToRefresh:  下拉刷新请求运动数据");
            WDBBleService.getInstance().getAllSportData();
        } else if (deviceType == 5) {
            // Type 5 builds a binary command packet and sends it through the MTK manager.
            byte[] temp =  BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack();
            MTKBluetoothManager.getInstance().sendCommand(temp);
        }else if (deviceType == 7) {
            CRREPABluetoothService.getInstance().syncSport();
        }
    }

    /**
     * Each updata callback ignores which table changed and reloads by the current motion mode, so
     * all seven behave the same.
     */
    @Override
    public void updataBleSport() {
        setSportMode();
    }

    @Override
    public void updataBleGPSSport() {
        setSportMode();
    }

    @Override
    public void updataAlphaSport() {
        setSportMode();
    }

    @Override
    public void updataWdbSport() {
        setSportMode();
    }

    @Override
    public void updata2503Sport() {
        setSportMode();
    }

    @Override
    public void updataFitCloudSport() {
        setSportMode();
    }

    @Override
    public void updataCrrepaSport() {
        setSportMode();
    }

    /**
     * True only when getConnectionStatus returns 1; types 7 and 8 have no case there and always
     * report not connected.
     */
    @Override
    public boolean isConnection() {
        if(getConnectionStatus(deviceType)==1){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Value cached at the last resumeStart, not read again from preferences.
     */
    @Override
    public int getDeviceType() {
        return deviceType;
    }


    /**
     * Maps each device type's own connection state to 1 for connected and 0 otherwise, and each
     * manager has its own state number for connected. Types 0 and 5 share the wearable
     * availability check, and any type without a case returns 0.
     */
    public int getConnectionStatus(int type) {
        int status = 0;
        switch (type) {
            case 0: {
                status = WearableManager.getInstance().isAvailable() ? 1 : 0;
            }
            break;
            case 1: {
                status = KCTBluetoothManager.getInstance().getConnectState() == 3 ? 1 : 0;
            }
            break;
            case 2: {// Alpha  2
                status = AlphaBleService.getInstance().getConnectState() == 2 ? 1 : 0;
            }
            break;
            case 3: {// UET  3
                // An exception from the UET service is printed and leaves the status at 0.
                try {
                    status = UETBleService.getInstance().getConnectState() == 1 ? 1 : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 4: {// Wdb
                status = WDBBluetoothManager.getInstance().getConnectState() == 2 ? 1 : 0;
            }
            break;
            case 5: {
                status = WearableManager.getInstance().isAvailable() ? 1 : 0;
            }
                break;
            default:
        }
        return status;
    }
    /**
     * Id-ordered type 8 query used by setSportMode; an empty result returns early, so the previous
     * list stays.
     */
    private void getFitCAllSportData() {
        List<FitCloudSport> sportList = DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder().
                where(FitCloudSportDao.Properties.BleMac.eq(bleAddress)).
                orderDesc(FitCloudSportDao.Properties.Id).
                build().
                list();
        if (sportList == null || sportList.size() == 0) {
            return;
        }
        mActivityView.showFitCListViewValue(sportList);
    }
}
