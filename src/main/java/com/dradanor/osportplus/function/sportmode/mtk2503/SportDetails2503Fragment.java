/*
 * Shows the details of one finished sport session and lets the user replace its portrait image. A
 * presenter, attached through setPresenter, fills the text fields and hides rows through the View
 * methods. onCreateView calls the presenter's createStart right after binding the views, so the
 * presenter must be set before the view is created. Tapping the portrait opens a chooser. The
 * camera or gallery result comes back to onActivityResult, which asks the presenter to start a
 * crop and keeps the crop's output path in portraitPathStr. Once the crop returns, that path goes
 * back to the presenter. Swimming-specific callbacks are left empty here.
 */
package com.dradanor.osportplus.function.sportmode.mtk2503;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportDetailsContract;

/**
 * 运动详情 fragment
 */
public class SportDetails2503Fragment extends Fragment implements SportDetailsContract.View, View.OnClickListener {



    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; they stay null when the fragment was built without
     * arguments.
     */
    private String mParam1;
    private String mParam2;

    private View detailsView;

    /**
     * Set by setPresenter; onCreateView and every picture step dereference it, so it must be
     * assigned before the view is created.
     */
    private SportDetailsContract.Presenter mPresenter;

    private ImageView imgPortrait;
    private TextView tvDistance;
    private TextView tvTime;
    private TextView tvCalorie;
    private TextView tvPace;
    private TextView tvStep;
    private TextView tvHR;
    private TextView tvCadence;
    /**
     * Row containers switched by the hide methods; they become INVISIBLE, so the layout keeps
     * their space.
     */
    private View viewDivider;
    private View llCadence;
    private View llStepHr;
    private View llHr;
    private View llStep;
    private TextView tvPaceSuffix;

    /**
     * 选择本地图片
     */
    public static final int RESULT_LOAD_IMAGE = 1;


    /**
     * 拍照
     */
    public static final int TAKE_PICTURE = 0;

    /**
     * 裁剪图片
     */
    public static final int CUT_PHOTO_REQUEST_CODE = 2;
    // 拍照后的Uri
    private Uri takePictureUri = null;
    /**
     * Crop output path returned by startPhotoZoom. It is kept between launching the crop and its
     * result so the CUT_PHOTO_REQUEST_CODE case can pass it to setCustomPortraitView, and it is
     * null if the crop could not be started.
     */
    private String portraitPathStr;





    /**
     * Builds the fragment with both strings stored in its argument bundle, which Android keeps
     * when it recreates the fragment.
     */
    public static SportDetails2503Fragment newInstance(String param1, String param2) {
        SportDetails2503Fragment fragment = new SportDetails2503Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        detailsView = inflater.inflate(R.layout.fragment_sport_details, container, false);
        // Views must be bound before createStart, because the presenter immediately writes into
        // them through the show and hide methods.
        initView(detailsView);
        mPresenter.createStart();
        return detailsView;
    }

    private void initView(View detailsView) {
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
        viewDivider = detailsView.findViewById(R.id.view_sport_details_divider);
        llCadence = detailsView.findViewById(R.id.ll_sport_details_cadence);
        llStepHr = detailsView.findViewById(R.id.ll_sport_details_stephr);
        llStep = detailsView.findViewById(R.id.ll_sport_details_step);
        llHr = detailsView.findViewById(R.id.ll_sport_details_hr);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request codes (0 camera, 1 gallery, 2 crop) must stay distinct. The presenter
        // also launches the camera and crop through setActivityForResult, and all their results
        // arrive here.
        switch (requestCode) {
            case TAKE_PICTURE://拍照
                // Runs only when the camera returns RESULT_OK;
                // the Uri comes from showChooseDialog, which stores what the presenter returned.
                if (resultCode == Activity.RESULT_OK && takePictureUri != null)
                    portraitPathStr = mPresenter.startPhotoZoom(takePictureUri, TAKE_PICTURE);
                break;
            case CUT_PHOTO_REQUEST_CODE://裁剪照片
                // The crop writes to the file path chosen earlier rather than returning the image
                // in data, so data is only checked for presence and the stored path is what gets
                // decoded.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mPresenter.setCustomPortraitView(portraitPathStr);
                }
                break;
            case RESULT_LOAD_IMAGE://本地相册
                // There is no resultCode check here; a null data, or a null Uri inside it, ends
                // the case without starting a crop.
                if (data != null) {//获取照片路径
                    Uri selectedImage = data.getData();
                    if (selectedImage == null)
                        break;
                    // The gallery Uri is passed as it is; only the camera status makes the
                    // presenter swap in its own file.
                    portraitPathStr = mPresenter.startPhotoZoom(selectedImage, RESULT_LOAD_IMAGE);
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
    public void isSwimModeOrRide() {

    }

    @Override
    public void showTvSwimmingTrainNumber(String trainNumber) {

    }

    @Override
    public void showImgPortrait(Bitmap bitmap) {
        imgPortrait.setImageBitmap(bitmap);
    }

    /**
     * Lets the presenter launch intents through this fragment, so their results come back to
     * onActivityResult above.
     */
    @Override
    public void setActivityForResult(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showTvDistance(String str) {
        tvDistance.setText(str);
    }

    @Override
    public void showTvTime(String str) {
        tvTime.setText(str);
    }

    @Override
    public void showTvCaliroe(String str) {
        tvCalorie.setText(str);
    }

    @Override
    public void showTvPace(String str) {
        tvPace.setText(str);
    }

    @Override
    public void showTvStep(String str) {
        tvStep.setText(str);
    }

    @Override
    public void showTvHeartrate(String str) {
        tvHR.setText(str);
    }

    @Override
    public void showTvCandence(String str) {
        tvCadence.setText(str);
    }

    @Override
    public void showTvPaceSuffix(String paceSuffix) {
        tvPaceSuffix.setText(paceSuffix);
    }

    @Override
    public void hideViewAVGHR() {

    }

    @Override
    public void showTvSwimmingArm(String armStroke) {

    }

    @Override
    public void showTvSwimmingLength(String length) {

    }

    /**
     * Used for sport types 11 and 18. It hides the divider, cadence and step rows but leaves the
     * heart rate row visible.
     */
    @Override
    public void hideViewStepAndCadence() {
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStep.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the combined step/heart rate container instead of the single step row, so heart rate
     * disappears too. The presenter calls it for type 11 when it shows the default image.
     */
    @Override
    public void hideViewStepAndCadenceAndHr() {
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStepHr.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideViewHeartRate() {

    }

    @Override
    public void showSwimDistance(String distance) {

    }

    @Override
    public void showSwimCalorie(String calorie) {

    }

    @Override
    public void showSwimPace(String pace) {

    }

    @Override
    public void showSwimStroke(String stroke) {

    }

    @Override
    public void showSwimStyle(String style) {

    }

    @Override
    public void showSwimSwolf(String swolf) {

    }

    @Override
    public void showSwimTime(String time) {

    }

    @Override
    public void showSwimPool(String pool) {

    }

    @Override
    public void showSwimNumber(String number) {

    }

    @Override
    public void isShowSwimming(boolean itemSwimming) {

    }

    @Override
    public void onClick(View v) {
        // Only the portrait image has this listener, so any other id falls through with no action.
        int viewID = v.getId();
        switch (viewID) {
            case R.id.img_sport_details_portrait://修改头像
                showChooseDialog();
                break;
        }
    }

    /**
     * Item 0 of the photograph array starts the camera through the presenter; any other item opens
     * the gallery picker.
     */
    private void showChooseDialog() {
        final AlertDialog.Builder chooseDialog = new AlertDialog.Builder(getActivity());
        chooseDialog.setTitle(R.string.please_select);
        chooseDialog.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Keeps the Uri for the TAKE_PICTURE result. It is null when the presenter
                    // could not prepare a file, and then that result is ignored.
                    takePictureUri = mPresenter.takePicture();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Launched from the fragment itself with RESULT_LOAD_IMAGE, so the picked
                    // image's Uri arrives in onActivityResult.
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                }
            }
        });
        chooseDialog.show();
    }
}
