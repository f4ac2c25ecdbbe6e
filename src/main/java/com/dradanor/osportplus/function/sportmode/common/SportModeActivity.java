package com.dradanor.osportplus.function.sportmode.common;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportmode.Wdb.WdbSportDetailsFragment;
import com.dradanor.osportplus.function.sportmode.Wdb.WdbSportDetailsPresenter;
import com.dradanor.osportplus.function.sportmode.Wdb.WdbSportMapFragment;
import com.dradanor.osportplus.function.sportmode.Wdb.WdbSportMapPresenter;
import com.dradanor.osportplus.function.sportmode.Wdb.WdbSportReportFragment;
import com.dradanor.osportplus.function.sportmode.Wdb.WdbSportReportPresenter;
import com.dradanor.osportplus.function.sportmode.alpha.AlphaSportDetailsFragment;
import com.dradanor.osportplus.function.sportmode.alpha.AlphaSportDetailsPresenter;
import com.dradanor.osportplus.function.sportmode.alpha.AlphaSportMapFragment;
import com.dradanor.osportplus.function.sportmode.alpha.AlphaSportMapPresenter;
import com.dradanor.osportplus.function.sportmode.alpha.AlphaSportReportFragment;
import com.dradanor.osportplus.function.sportmode.alpha.AlphaSportReportPresenter;
import com.dradanor.osportplus.function.sportmode.crrepa.CrrepaSportDetailsFragment;
import com.dradanor.osportplus.function.sportmode.crrepa.CrrepaSportDetailsPresenter;
import com.dradanor.osportplus.function.sportmode.fitcloud.FitCSportDetailsFragment;
import com.dradanor.osportplus.function.sportmode.fitcloud.FitCloudSportDetailsPresenter;
import com.dradanor.osportplus.function.sportmode.fundo.BleSportDetailsFragment;
import com.dradanor.osportplus.function.sportmode.fundo.BleSportDetailsPresenter;
import com.dradanor.osportplus.function.sportmode.fundo.BleSportDetailsPresenter1;
import com.dradanor.osportplus.function.sportmode.fundo.BleSportMapFragment;
import com.dradanor.osportplus.function.sportmode.fundo.BleSportMapPresenter;
import com.dradanor.osportplus.function.sportmode.fundo.BleSportPacePresenter;
import com.dradanor.osportplus.function.sportmode.fundo.BleSportReportFragment;
import com.dradanor.osportplus.function.sportmode.fundo.BleSportReportPresenter;
import com.dradanor.osportplus.function.sportmode.fundo.BleSwimDetailsPresenter;
import com.dradanor.osportplus.function.sportmode.fundo.swim.BleSwimReportFragment;
import com.dradanor.osportplus.function.sportmode.fundo.swim.BleSwimReportPresenter;
import com.dradanor.osportplus.function.sportmode.mtk2502.SportDetailsFragment;
import com.dradanor.osportplus.function.sportmode.mtk2502.SportDetailsPresenter;
import com.dradanor.osportplus.function.sportmode.mtk2502.SportMapFragment;
import com.dradanor.osportplus.function.sportmode.mtk2502.SportMapPresenter;
import com.dradanor.osportplus.function.sportmode.mtk2502.SportPacePresenter;
import com.dradanor.osportplus.function.sportmode.mtk2502.SportReportFragment;
import com.dradanor.osportplus.function.sportmode.mtk2502.SportReportPresenter;
import com.dradanor.osportplus.function.sportmode.mtk2503.SportDetails2503Fragment;
import com.dradanor.osportplus.function.sportmode.mtk2503.SportDetails2503Presenter;
import com.dradanor.osportplus.function.sportmode.mtk2503.SportMap2503Fragment;
import com.dradanor.osportplus.function.sportmode.mtk2503.SportMap2503Presenter;
import com.dradanor.osportplus.function.sportmode.mtk2503.SportPace2503Presenter;
import com.dradanor.osportplus.function.sportmode.mtk2503.SportReport2503Fragment;
import com.dradanor.osportplus.function.sportmode.mtk2503.SportReport2503Presenter;

import java.io.Serializable;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

/**
 * Workout screen. Extras: "deviceType" (the family: 0 MTK2502, 1 FunDo BLE, 2 Alpha, 4 WDB,
 * 5 MTK2503, 7 CRREPA, 8 FitCloud), "sport" (that family's record; for type 1 a BleSport,
 * BleGPSSport or BleSwim) and "isSwim" (type 1 swim records). Hosts the family's summary, route
 * map (only when the workout has GPS points), report and pace tabs, shares the screen and uploads
 * the workout's GPX to Strava.
 */
public class SportModeActivity extends BaseActivity implements SportModeContract.View, View.OnClickListener {

    private SportModeContract.Presenter mPresenter;
    private TextView tvTitle;
    private Button btDetails, btMap, btReport, btPace;
    private Fragment detailsFragment, mapFragment, reportFragment, paceFragment;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_mode);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_sport_mode);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        tvTitle = findViewById(R.id.tv_sport_mode_title);
        btDetails = findViewById(R.id.bt_sport_mode_details);
        btMap = findViewById(R.id.bt_sport_mode_map);
        btReport = findViewById(R.id.bt_sport_mode_report);
        btPace = findViewById(R.id.bt_sport_mode_pace);
        btDetails.setOnClickListener(this);
        btMap.setOnClickListener(this);
        btReport.setOnClickListener(this);
        btPace.setOnClickListener(this);
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        int deviceType = bundle.getInt("deviceType");
        Serializable sport = bundle.getSerializable("sport");
        new SportModePresenter(this);
        // Every family presenter registers itself on its fragment and gets the record before the
        // fragment's view is created, because onCreateView calls createStart.
        switch (deviceType) {
            case 0: {
                Sport s = (Sport) sport;
                mPresenter.setSport(s);
                SportDetailsFragment details = SportDetailsFragment.newInstance("", "");
                new SportDetailsPresenter(details).setSport(s);
                SportMapFragment map = SportMapFragment.newInstance("", "");
                new SportMapPresenter(map).setSport(s);
                SportReportFragment report = SportReportFragment.newInstance("", "");
                new SportReportPresenter(report).setSport(s);
                SportPaceFragment pace = new SportPaceFragment();
                new SportPacePresenter(pace).setSport(s);
                setFragments(details, map, report, pace);
                break;
            }
            case 1:
                if (bundle.getBoolean("isSwim", false)) {
                    BleSwim s = (BleSwim) sport;
                    mPresenter.setBleSwim(s);
                    BleSportDetailsFragment details = BleSportDetailsFragment.newInstance("", "");
                    new BleSwimDetailsPresenter(details).setBleSwim(s);
                    BleSwimReportFragment report = BleSwimReportFragment.newInstance("", "");
                    new BleSwimReportPresenter(report).setBleSwim(s);
                    setFragments(details, null, report, null);
                } else if (sport instanceof BleGPSSport) {
                    BleGPSSport s = (BleGPSSport) sport;
                    mPresenter.setBleGPSSport(s);
                    BleSportDetailsFragment details = BleSportDetailsFragment.newInstance("", "");
                    new BleSportDetailsPresenter(details).setBleSport(s);
                    BleSportMapFragment map = BleSportMapFragment.newInstance("", "");
                    new BleSportMapPresenter(map).setBleSport(s);
                    BleSportReportFragment report = BleSportReportFragment.newInstance("", "");
                    new BleSportReportPresenter(report).setBleSport(s);
                    SportPaceFragment pace = new SportPaceFragment();
                    new BleSportPacePresenter(pace).setBleSport(s);
                    setFragments(details, map, report, pace);
                } else {
                    BleSport s = (BleSport) sport;
                    mPresenter.setBleSport(s);
                    BleSportDetailsFragment details = BleSportDetailsFragment.newInstance("", "");
                    new BleSportDetailsPresenter1(details).setBleSport(s);
                    setFragments(details, null, null, null);
                }
                break;
            case 2: {
                AlphaSport s = (AlphaSport) sport;
                mPresenter.setAlphaSport(s);
                AlphaSportDetailsFragment details = AlphaSportDetailsFragment.newInstance("", "");
                new AlphaSportDetailsPresenter(details).setAlphaSport(s);
                AlphaSportMapFragment map = AlphaSportMapFragment.newInstance("", "");
                new AlphaSportMapPresenter(map).setAlphaSport(s);
                AlphaSportReportFragment report = AlphaSportReportFragment.newInstance("", "");
                new AlphaSportReportPresenter(report).setAlphaSport(s);
                setFragments(details, map, report, null);
                break;
            }
            case 4: {
                WdbSport s = (WdbSport) sport;
                mPresenter.setWdbSport(s);
                WdbSportDetailsFragment details = WdbSportDetailsFragment.newInstance("", "");
                new WdbSportDetailsPresenter(details).setWdbSport(s);
                WdbSportMapFragment map = WdbSportMapFragment.newInstance("", "");
                new WdbSportMapPresenter(map).setWdbSport(s);
                WdbSportReportFragment report = WdbSportReportFragment.newInstance("", "");
                new WdbSportReportPresenter(report).setWdbSport(s);
                setFragments(details, map, report, null);
                break;
            }
            case 5: {
                Sport2503 s = (Sport2503) sport;
                mPresenter.set2503Sport(s);
                SportDetails2503Fragment details = SportDetails2503Fragment.newInstance("", "");
                new SportDetails2503Presenter(details).setSport2503(s);
                SportMap2503Fragment map = SportMap2503Fragment.newInstance("", "");
                new SportMap2503Presenter(map).setSport2503(s);
                SportReport2503Fragment report = SportReport2503Fragment.newInstance("", "");
                new SportReport2503Presenter(report).setSport2503(s);
                SportPaceFragment pace = new SportPaceFragment();
                new SportPace2503Presenter(pace).setSport2503(s);
                setFragments(details, map, report, pace);
                break;
            }
            case 7: {
                CRREPASport s = (CRREPASport) sport;
                mPresenter.setCrrepaSport(s);
                CrrepaSportDetailsFragment details = CrrepaSportDetailsFragment.newInstance("", "");
                new CrrepaSportDetailsPresenter(details).setCrrepaSport(s);
                setFragments(details, null, null, null);
                break;
            }
            case 8: {
                FitCloudSport s = (FitCloudSport) sport;
                mPresenter.setFitCloudSport(s);
                FitCSportDetailsFragment details = FitCSportDetailsFragment.newInstance("", "");
                new FitCloudSportDetailsPresenter(details).setFitCloudSport(s);
                setFragments(details, null, null, null);
                break;
            }
        }
        // Decides from the record set above whether there is a track to map.
        mPresenter.createStart();
        if (!mPresenter.getMapState()) {
            mapFragment = null;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments restored after recreation have no presenter, so they give way to the new ones;
        // committed now, before the restored ones would create their views.
        for (Fragment old : getSupportFragmentManager().getFragments()) {
            if (old.getId() == R.id.fl_sport_mode) {
                transaction.remove(old);
            }
        }
        for (Fragment fragment : new Fragment[]{detailsFragment, mapFragment, reportFragment, paceFragment}) {
            if (fragment != null) {
                transaction.add(R.id.fl_sport_mode, fragment);
                if (fragment != detailsFragment) {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitNow();
        currentFragment = detailsFragment;
        btMap.setVisibility(mapFragment != null ? View.VISIBLE : View.GONE);
        btReport.setVisibility(reportFragment != null ? View.VISIBLE : View.GONE);
        btPace.setVisibility(paceFragment != null ? View.VISIBLE : View.GONE);
    }

    private void setFragments(Fragment details, Fragment map, Fragment report, Fragment pace) {
        detailsFragment = details;
        mapFragment = map;
        reportFragment = report;
        paceFragment = pace;
    }

    @Override
    public void onClick(View v) {
        Fragment target = detailsFragment;
        if (v.getId() == R.id.bt_sport_mode_map) {
            target = mapFragment;
        } else if (v.getId() == R.id.bt_sport_mode_report) {
            target = reportFragment;
        } else if (v.getId() == R.id.bt_sport_mode_pace) {
            target = paceFragment;
        }
        if (target != currentFragment) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(target).commit();
            currentFragment = target;
        }
    }

    @Override
    public void setPresenter(SportModeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showTvTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void toastMessage(int stringId) {
        runOnUiThread(() -> Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        // A GPX file can only be written for a workout with GPS points.
        if (mPresenter.getMapState()) {
            getMenuInflater().inflate(R.menu.sport_mode_strava, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_main_shar) {
            // The map draws outside the window's own drawing, so the map tab first lays a snapshot
            // over it and then calls showShare itself.
            if (currentFragment != null && currentFragment == mapFragment) {
                ((SportMapContract.View) mapFragment).showImageView();
            } else {
                showShare();
            }
        } else if (id == R.id.menu_sport_mode_strava) {
            if (TextUtils.isEmpty(PreferencesHelper.getInstance().getStravaToken())) {
                showStravaLogin();
            } else {
                // createXMLByDOM uploads the file itself once it is written.
                new Thread(() -> mPresenter.createXMLByDOM()).start();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens Strava's authorisation page; the code it sends to the redirect address is exchanged
     * for the token, which later uploads use.
     */
    private void showStravaLogin() {
        final String redirectUri = getString(R.string.strava_redirect_uri);
        String url = Uri.parse(getString(R.string.strava_authorize_url)).buildUpon()
                .appendQueryParameter("client_id", getString(R.string.strava_client_id))
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("approval_prompt", "auto")
                .appendQueryParameter("scope", "activity:write")
                .build().toString();
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(webView).create();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loading) {
                if (!loading.startsWith(redirectUri)) {
                    return false;
                }
                dialog.dismiss();
                String code = Uri.parse(loading).getQueryParameter("code");
                if (code != null) {
                    mPresenter.getStravaToken(code);
                }
                return true;
            }
        });
        webView.loadUrl(url);
        dialog.show();
    }
}
