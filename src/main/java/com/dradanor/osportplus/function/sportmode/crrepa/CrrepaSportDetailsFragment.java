/*
 * Shows the details of one recorded sport session and lets the user replace its portrait image.
 * The fragment is a passive view. A presenter is attached through setPresenter. During
 * onCreateView the widgets are looked up, and the presenter's createStart then pushes formatted
 * strings, visibility changes and a bitmap back through the show and hide methods. Tapping the
 * portrait opens a chooser: the presenter starts the camera path and the fragment starts the
 * gallery path. Each result returns to onActivityResult, which hands the image to the presenter's
 * crop step and, once cropping returns, asks the presenter to apply the cropped file. The capture
 * URI and the crop output path are kept in fields between these calls.
 */
package com.dradanor.osportplus.function.sportmode.crrepa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportDetailsContract;
import com.dradanor.osportplus.view.ThemeTextView;

public class CrrepaSportDetailsFragment extends Fragment implements SportDetailsContract.View, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request codes used to tell the three activity results apart in onActivityResult. The
     * presenter launches the camera with the literal 0 and the crop with the literal 2, so these
     * values must stay 0 and 2.
     */
    public static final int TAKE_PICTURE = 0;
    public static final int RESULT_LOAD_IMAGE = 1;
    public static final int CUT_PHOTO_REQUEST_CODE = 2;

    private String mParam1;
    private String mParam2;
    private TextView tvDistance;
    private TextView tvTime;
    private TextView tvPaceSuffix;
    private TextView tvCalorie;
    private TextView tvPace;
    private TextView tvStep;
    private TextView tvHR;
    private TextView tvCadence;
    private View ll_running;
    private View ll_swimming;
    private ImageView imgPortrait;
    private View llStepHr;
    private View llCadence;
    private View llStep;
    private View llHr;
    private View viewDivider;
    private View llPace;
    private View llDistance;
    private LinearLayout llDisAndPace;


    private SportDetailsContract.Presenter mPresenter;
    private View detailsView;
    /**
     * Crop output path returned by the presenter's startPhotoZoom. It is kept until the crop
     * result arrives so it can be passed to setCustomPortraitView.
     */
    private String portraitPathStr;
    /**
     * URI of the pending camera capture, as returned by the presenter's takePicture. It is null
     * when no capture could be started.
     */
    private Uri takePictureUri = null;
    private ThemeTextView tvSwimStyle;
    private ThemeTextView tvSportDetailsSwimmingTime;
    private ThemeTextView tvSwimDistance;
    private ThemeTextView tvSwimPool;
    private ThemeTextView tvSwimCalorie;
    private ThemeTextView tvSwimPace;
    private ThemeTextView tvSwimNumber;
    private ThemeTextView tvSwimStroke;
    private ThemeTextView tvSwimSwolf;

    /**
     * Packs both strings into the argument bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static CrrepaSportDetailsFragment newInstance(String param1, String param2) {
        CrrepaSportDetailsFragment fragment = new CrrepaSportDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built without newInstance, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        detailsView =inflater.inflate(R.layout.fragment_sport_details_ble, container, false);
        // Views must be looked up before createStart, because the presenter immediately calls the
        // show and hide methods that use these fields. setPresenter must also have been called
        // earlier, or mPresenter is null here.
        initView(detailsView);
        mPresenter.createStart();
        ButterKnife.bind(this, detailsView);
        return detailsView;
    }

    /**
     * Caches the inflated layout's widgets in fields. Only the portrait image gets a click
     * listener, which is routed to onClick.
     */
    private void initView(View detailsView) {
        tvSwimStyle = (ThemeTextView) detailsView.findViewById(R.id.tv_swim_style);
        tvSportDetailsSwimmingTime =detailsView.findViewById(R.id.tv_sport_details_swimming_time);
        tvSwimDistance = (ThemeTextView) detailsView.findViewById(R.id.tv_swim_distance);
        tvSwimPool = (ThemeTextView) detailsView.findViewById(R.id.tv_swim_pool);
        tvSwimCalorie = (ThemeTextView) detailsView.findViewById(R.id.tv_swim_calorie);
        tvSwimPace = (ThemeTextView) detailsView.findViewById(R.id.tv_swim_pace);
        tvSwimNumber = (ThemeTextView) detailsView.findViewById(R.id.tv_swim_number);
        tvSwimStroke = (ThemeTextView) detailsView.findViewById(R.id.tv_swim_stroke);
        tvSwimSwolf = (ThemeTextView) detailsView.findViewById(R.id.tv_swim_swolf);

        imgPortrait = (ImageView) detailsView.findViewById(R.id.img_sport_details_portrait);
        tvDistance = (TextView) detailsView.findViewById(R.id.tv_sport_details_distance);
        tvTime = (TextView) detailsView.findViewById(R.id.tv_sport_details_time);
        tvCalorie = (TextView) detailsView.findViewById(R.id.tv_sport_details_calorie);
        tvPace = (TextView) detailsView.findViewById(R.id.tv_sport_details_pace);
        tvPaceSuffix = (TextView) detailsView.findViewById(R.id.tv_sport_details_pace_suffix);
        tvStep = (TextView) detailsView.findViewById(R.id.tv_sport_details_steps);
        tvHR = (TextView) detailsView.findViewById(R.id.tv_sport_details_hr);
        tvCadence = (TextView) detailsView.findViewById(R.id.tv_sport_details_cadence);
        imgPortrait.setOnClickListener(this);

        ll_swimming = detailsView.findViewById(R.id.ll_sport_details_swimming);
        ll_running = detailsView.findViewById(R.id.ll_sport_details_running);
        viewDivider = detailsView.findViewById(R.id.view_sport_details_divider);
        llCadence = detailsView.findViewById(R.id.ll_sport_details_cadence);
        llStepHr = detailsView.findViewById(R.id.ll_sport_details_stephr);
        llStep = detailsView.findViewById(R.id.ll_sport_details_step);
        llHr = detailsView.findViewById(R.id.ll_sport_details_hr);
        llPace = detailsView.findViewById(R.id.ll_pace);
        llDistance = detailsView.findViewById(R.id.ll_distance);
        llDisAndPace = (LinearLayout) detailsView.findViewById(R.id.ll_dis_pace);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case matches a request code launched from this fragment or through
        // setActivityForResult; any other code goes straight to the superclass call.
        switch (requestCode) {
            case TAKE_PICTURE:
                // The camera result is acted on only when the capture completed and a capture URI
                // was made.
                if (resultCode == Activity.RESULT_OK && takePictureUri != null){
                    portraitPathStr = mPresenter.startPhotoZoom(takePictureUri, TAKE_PICTURE);
                }
                break;
            // Gallery pick: the picked image's URI is sent to the crop step, and the returned crop
            // path replaces portraitPathStr.
            case RESULT_LOAD_IMAGE:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        portraitPathStr = mPresenter.startPhotoZoom(uri, RESULT_LOAD_IMAGE);
                    }
                }
                break;
            // Crop finished: the presenter decodes and applies the file written at
            // portraitPathStr.
            case CUT_PHOTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    mPresenter.setCustomPortraitView(portraitPathStr);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(SportDetailsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showImgPortrait(Bitmap bitmap) {
        imgPortrait.setImageBitmap(bitmap);
    }

    /**
     * Lets the presenter launch its camera and crop intents through this fragment, so their
     * results arrive in this fragment's onActivityResult.
     */
    @Override
    public void setActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent,requestCode);
    }

    @Override
    public void showTvDistance(String distance) {
        tvDistance.setText(distance);
    }

    @Override
    public void showTvTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showTvCaliroe(String calorie) {
        tvCalorie.setText(calorie);
    }

    @Override
    public void showTvPace(String pace) {
        tvPace.setText(pace);
    }

    @Override
    public void showTvStep(String step) {
        tvStep.setText(step);
    }

    @Override
    public void showTvHeartrate(String heartrate) {
        tvHR.setText(heartrate);
    }

    @Override
    public void showTvCandence(String candence) {
        tvCadence.setText(candence);
    }

    @Override
    public void hideViewAVGHR() {

    }

    @Override
    public void showTvPaceSuffix(String paceSuffix) {
        tvPaceSuffix.setText(paceSuffix);
    }

    @Override
    public void showTvSwimmingArm(String count) {

    }

    @Override
    public void showTvSwimmingTrainNumber(String trainNumber) {

    }

    @Override
    public void showTvSwimmingLength(String length) {

    }

    /**
     * Shows exactly one of the swimming or running panels. The other is hidden with GONE so it
     * takes no space.
     */
    @Override
    public void isShowSwimming(boolean isShow) {
        if (isShow) {
            ll_swimming.setVisibility(View.VISIBLE);
            ll_running.setVisibility(View.GONE);
        } else {
            ll_swimming.setVisibility(View.GONE);
            ll_running.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the hidden rows' space, so the rest of the layout does not shift.
     */
    @Override
    public void hideViewStepAndCadence() {
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStep.setVisibility(View.INVISIBLE);
    }

    /**
     * Like hideViewStepAndCadence, but hides the combined step-and-heart-rate row instead of only
     * the step row.
     */
    @Override
    public void hideViewStepAndCadenceAndHr() {
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStepHr.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideViewHeartRate() {
        llHr.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike the other hide methods, this uses GONE, so the hidden rows collapse and free their
     * space.
     */
    @Override
    public void isSwimModeOrRide() {
        llStepHr.setVisibility(View.GONE);
        llHr.setVisibility(View.GONE);
        llPace.setVisibility(View.GONE);
        llDistance.setVisibility(View.GONE);
        llDisAndPace.setVisibility(View.GONE);
    }

    @Override
    public void showSwimStyle(String style) {
        tvSwimStyle.setText(style);
    }

    @Override
    public void showSwimTime(String time) {
        tvSportDetailsSwimmingTime.setText(time);
    }

    @Override
    public void showSwimDistance(String distance) {
        tvSwimDistance.setText(distance);
    }

    @Override
    public void showSwimPool(String pool) {
        tvSwimPool.setText(pool);
    }

    @Override
    public void showSwimCalorie(String calorie) {
        tvSwimCalorie.setText(calorie);
    }

    @Override
    public void showSwimPace(String pace) {
        tvSwimPace.setText(pace);
    }

    @Override
    public void showSwimNumber(String number) {
        tvSwimNumber.setText(number);
    }

    @Override
    public void showSwimStroke(String stroke) {
        tvSwimStroke.setText(stroke);
    }

    @Override
    public void showSwimSwolf(String swolf) {
        tvSwimSwolf.setText(swolf);
    }

    /**
     * 点击运动头像图片
     */
    @Override
    public void onClick(View v) {
        // Only the portrait image has this listener set, so other ids do nothing.
        switch (v.getId()) {
            case R.id.img_sport_details_portrait:
                showChooseDialog();
                break;
        }
    }

    /**
     * 显示选择头像对话框
     */
    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.please_select);
        // Item 0 of the photograph array starts the camera through the presenter. Any other item
        // opens the system image picker with RESULT_LOAD_IMAGE.
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    // The returned URI is stored so the TAKE_PICTURE result can be checked. A null
                    // return means no camera intent was started.
                    takePictureUri = mPresenter.takePicture();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
