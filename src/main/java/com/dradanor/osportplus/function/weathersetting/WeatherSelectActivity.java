/*
 * Lets the user pick a city whose weather is passed to Utils.SendWeather2Device. On start it shows
 * today's stored weather when a saved location exists, or else looks up the saved city through
 * WeatherPresenter. The presenter answers through the ContractView methods, which fill the list
 * and, through a handler message, set the OK button back to enabled after a delay. Tapping a row
 * widens its max and min temperatures using every row stored today for that city, saves the city
 * id, sends the values and closes the screen.
 */
package com.dradanor.osportplus.function.weathersetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badoo.mobile.util.WeakHandler;
import com.dradanor.osportplus.Adapter.CityAdapter;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.City;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.weathersetting.Bean.CityEntity;
import com.dradanor.osportplus.function.weathersetting.Contract.IWeatherContract;
import com.dradanor.osportplus.function.weathersetting.Presenter.WeatherPresenter;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.DevilUtil;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;

import data.greendao.bean.LocalWeather;
import data.greendao.dao.LocalWeatherDao;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class WeatherSelectActivity extends BaseActivity implements View.OnClickListener, IWeatherContract.ContractView {
    private static final String TAG = "WeatherSelectActivity";
    private EditText etWeather;
    private CityAdapter adapter = null;
    private Button ok;
    private PreferencesHelper preferencesHelper;
    /**
     * Temperatures and code of the tapped row; max and min are widened in onItemClick before
     * sending.
     */
    private double maxTmep;
    private double minTmep;
    private double currTmep;
    private int code;
    private List<LocalWeather> weatherList;
    private ArrayList<City> cityArr;
    private List<CityEntity.ListBean> listBean;
    /**
     * Button label shown while a request is in flight; it must be set before requestWeather runs.
     */
    private String loadding;
    private final int CITY_WHAT = 0;
    private final String CITY_KEY = UIUtils.getString(R.string.google_places_key);
    private RecyclerView rvWeather;
    private List<CityEntity.ListBean> result;
    private WeatherPresenter mainPresenter;
    List<String> latlonList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_select);
        initToolbarView();
        preferencesHelper = PreferencesHelper.getInstance();
        mainPresenter = new WeatherPresenter(this);
        // Must run before the location check, because requestWeather needs the field, list and
        // button that initView finds.
        initView();
        String location = PreferencesHelper.getInstance().getLocation();
        Slog.d("天气设置   读取经纬度   " + location);
        loadding = UIUtils.getString(R.string.picture_image_loading);
        // The saved location is read as "latitude,longitude": "22.5,113.9" takes the stored-data
        // path, while "" or ",113.9" falls through to a city lookup.
        String[] ss = location.split("[,]");
        if (ss.length > 1 && !ss[0].equals("") && !ss[1].equals("")) {
            mainPresenter.getLocalWeatherForGps(ss[0], ss[1]);
            // Stays disabled until the view's handler receives message 1.
            ok.setEnabled(false);
            ok.setText(loadding);
        } else {
            Slog.d("天气设置   经纬度为空   ");
            ok.setEnabled(true);
            // Uses the city text that initView loaded from preferences; if that is empty nothing
            // is requested and the button stays enabled.
            requestWeather();
        }
    }

    @Override
    public void initView() {
        etWeather = findViewById(R.id.ed_weather);
        etWeather.clearFocus();
        etWeather.setOnClickListener(this);
        etWeather.setText(PreferencesHelper.getInstance().getWeatherCity());
        ok = findViewById(R.id.bt_weather_select_ok);
        ok.setOnClickListener(this);
        // A failed remote-config fetch is only logged, so the screen still opens.
        try {
            Utils.configFetchAndActivate();
        } catch (Exception e) {
            e.printStackTrace();
            Slog.e("远程配置获取错误  " + e.toString());
        }
        // For these two package names the button text is white; all others keep the layout's
        // color.
        switch (getPackageName()){
            case "com.dradanor.silvercrest":
            case "com.dradanor.app10orfit":
                ok.setTextColor(UIUtils.getColor(R.color.white_color));
                break;
            default:
                break;
        }
        rvWeather = findViewById(R.id.rv_weather);
        rvWeather.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive through showLocalDate.
        adapter = new CityAdapter(this, null);
        adapter.addOnItemClickListener(new CityRecyclerViewItemListener());
        rvWeather.setAdapter(adapter);
        findViewById(R.id.tv_toolbar_connect_reload).setVisibility(View.GONE);
        findViewById(R.id.img_toolbar_connect_scan).setVisibility(View.GONE);
    }

    private void initToolbarView() {
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.tv_toolbar_connect_title)).setText(R.string.setting_weather_city_select);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_weather_select_ok:
                requestWeather();
                break;
            case R.id.ed_weather:
                // The field is made focusable only here, because hideSoftInput turns focus off
                // after each touch outside it.
                etWeather.setFocusable(true);
                etWeather.setFocusableInTouchMode(true);
                etWeather.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for empty text; otherwise it clears the list, asks the presenter for the city,
     * and locks the button until a result or error comes back.
     */
    private void requestWeather() {
        final String s = etWeather.getText().toString();
        Slog.d("点击事件  " + s);
        if (!UtilTools.isNullOrEmpty(s)) {
            rvWeather.removeAllViews();
            mainPresenter.getLocalWeatherForCity(s);
            ok.setEnabled(false);
            ok.setText(loadding);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on so normal
        // handling still happens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (DevilUtil.isShouldHideInput(this.getCurrentFocus(), ev)) {
                hideSoftInput();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideSoftInput() {
        DevilUtil.hideSoftInput(etWeather);
        // Makes the field unfocusable again, so only a tap handled by onClick can bring the
        // keyboard back.
        etWeather.setFocusable(false);
        etWeather.setFocusableInTouchMode(false);
    }

    /**
     * Removes duplicates in place and keeps first-seen order; what counts as a duplicate depends
     * on LocalWeather's equals and hashCode. The same list instance is cleared, refilled and
     * returned.
     */
    public static List<LocalWeather> removeDuplicate(List<LocalWeather> list) {
        LinkedHashSet h = new LinkedHashSet<LocalWeather>(list);
        list.clear();
        list.addAll(h);
        return list;
    }


    @Override
    public void DateError(String e) {
        if (rvWeather != null) {
            rvWeather.removeAllViews();
        }
        ok.setText(e);
        // Drops any pending restore so only one is queued, timed from the latest call.
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        handler.sendMessageDelayed(message, 2000);
    }

    @Override
    public void showLocalDate(List<LocalWeather> localWeathers) {
        adapter.setNewData(removeDuplicate(localWeathers));
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void showCityName(String cityName) {
        etWeather.setText(cityName);
    }

    @Override
    public void notLocalDate() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Message 1 is the only one handled: it enables the button and resets its label. Returning
     * false leaves the message open to further handling.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == 1) {
                ok.setEnabled(true);
                ok.setText(UIUtils.getString(R.string.ok));
            }
            return false;
        }
    });

    //list点击接口
    class CityRecyclerViewItemListener extends OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            List<LocalWeather> data = adapter.getData();
            // Guards against an empty list; position itself is used unchecked.
            if (data.size() > 0) {
                LocalWeather localWeather = data.get(position);
                currTmep = localWeather.getCurrTemp();
                maxTmep = localWeather.getMaxTemp();
                minTmep = localWeather.getMinTemp();
                code = localWeather.getWeatherCode();
                String cityId = String.valueOf(localWeather.getCityId());
                PreferencesHelper.getInstance().setWeatherCityId(cityId);
                // Isfuture is not filtered, so forecast rows for the same city and id widen the
                // range too.
                List<LocalWeather> list = DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                        .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                        .where(LocalWeatherDao.Properties.CityName.eq(localWeather.getCityName()))
                        .where(LocalWeatherDao.Properties.CityId.eq(localWeather.getCityId()))
                        .orderDesc(LocalWeatherDao.Properties.Id)
                        .build()
                        .list();
                if (list != null && list.size() > 0) {
                    for (LocalWeather weather : list) {
                        // Starting from the tapped row's values: with max 20 and min 12, and
                        // stored rows with max 23 and min 10, it sends 23 and 10.
                        maxTmep = weather.getMaxTemp() >= maxTmep ? weather.getMaxTemp() : maxTmep;
                        minTmep = weather.getMinTemp() <= minTmep ? weather.getMinTemp() : minTmep;
                    }
                }
                Slog.d("最大温度 " + String.valueOf(maxTmep));
                // Current temperature and code come from the tapped row; only max and min are
                // widened.
                Utils.SendWeather2Device(localWeather.getCityName(), localWeather.getCurrTemp(), maxTmep, minTmep, localWeather.getWeatherCode());
                finish();
            }
        }
    }
}
