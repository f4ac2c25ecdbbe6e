/*
 * Shows the details of one stored sport record and lets the user replace its portrait picture. The
 * presenter pushes ready-formatted strings and a bitmap into this fragment's views through the
 * show methods. It also starts the camera, gallery and crop activities through
 * setActivityForResult, so every result comes back to onActivityResult here. setPresenter must run
 * before onCreateView, because onCreateView calls createStart on the presenter. takePictureUri and
 * portraitPathStr carry state from the chooser dialog and the crop request to the later activity
 * results.
 */
package com.dradanor.osportplus.function.sportmode.mtk2502;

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

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportDetailsContract;

public class SportDetailsFragment extends Fragment implements SportDetailsContract.View, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ImageView imgPortrait;
    private TextView tvDistance,tvTime,tvCalorie,tvPace,tvStep,tvHR,tvCadence;
    private TextView tvPaceSuffix;
    private SportDetailsContract.Presenter mPresenter;
    /**
     * Set when the camera option is picked and read when the TAKE_PICTURE result arrives; it stays
     * null if the presenter could not prepare a capture file.
     */
    private Uri takePictureUri = null;
    /**
     * Output path of the pending crop, as returned by startPhotoZoom, kept until the
     * CUT_PHOTO_REQUEST_CODE result tells the presenter to load it.
     */
    private String portraitPathStr;

    /**
     * The three request codes tell the activity results apart in onActivityResult, so their values
     * must stay distinct.
     */
    public static final int TAKE_PICTURE = 0x000000;
    public static final int RESULT_LOAD_IMAGE = 1;
    public static final int CUT_PHOTO_REQUEST_CODE = 2;
    /**
     * Row containers that the hide methods make invisible for modes that have no step, cadence or
     * heart-rate data.
     */
    private View detailsView,viewDivider,llCadence,llStepHr,llStep,llHr;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SportDetailsFragment.
     */
    public static SportDetailsFragment newInstance(String param1, String param2) {
        // The parameters go into the argument bundle rather than fields, so onCreate can read them
        // back after the system recreates the fragment.
        SportDetailsFragment fragment = new SportDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SportDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Slog.d("SportDetailsFragment onCreate");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        detailsView = inflater.inflate(R.layout.fragment_sport_details,container,false);
        // The views must be bound before createStart, since the presenter writes into them
        // straight away.
        initView(detailsView);
        // mPresenter must already be set, normally by the presenter's constructor, or this call
        // throws a NullPointerException.
        mPresenter.createStart();
        return detailsView;
    }

    private void initView(View inflate) {
        imgPortrait = inflate.findViewById(R.id.img_sport_details_portrait);
        tvDistance = inflate.findViewById(R.id.tv_sport_details_distance);
        tvTime = inflate.findViewById(R.id.tv_sport_details_time);
        tvCalorie = inflate.findViewById(R.id.tv_sport_details_calorie);
        tvPace = inflate.findViewById(R.id.tv_sport_details_pace);
        tvPaceSuffix = inflate.findViewById(R.id.tv_sport_details_pace_suffix);
        tvStep = inflate.findViewById(R.id.tv_sport_details_steps);
        tvHR = inflate.findViewById(R.id.tv_sport_details_hr);
        tvCadence = inflate.findViewById(R.id.tv_sport_details_cadence);
        imgPortrait.setOnClickListener(this);
        viewDivider = inflate.findViewById(R.id.view_sport_details_divider);
        llCadence = inflate.findViewById(R.id.ll_sport_details_cadence);
        llStepHr = inflate.findViewById(R.id.ll_sport_details_stephr);
        llStep = inflate.findViewById(R.id.ll_sport_details_step);
        llHr = inflate.findViewById(R.id.ll_sport_details_hr);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case TAKE_PICTURE:
                // With EXTRA_OUTPUT set, the photo goes to the stored URI, so that URI is checked
                // instead of the intent; mode 0 makes the presenter crop the file it created
                // itself.
                if (resultCode == Activity.RESULT_OK && takePictureUri != null) {
                    portraitPathStr = mPresenter.startPhotoZoom(takePictureUri, 0);
                }
                break;

            case RESULT_LOAD_IMAGE:
                //相册
                if (data != null){
                    // The gallery pick delivers its image URI in the intent data, and mode 1 crops
                    // that URI unchanged.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        portraitPathStr = mPresenter.startPhotoZoom(selectedImage, 1);
                    }
                }
                break;

            case CUT_PHOTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The crop has already written to portraitPathStr, so the presenter only
                        // has to decode that file, show it and save the path.
                        mPresenter.setCustomPortraitView(portraitPathStr);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(SportDetailsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showImgPortrait(Bitmap sportDetailsBitmap) {
        imgPortrait.setImageBitmap(sportDetailsBitmap);
    }

    @Override
    public void setActivityForResult(Intent intent, int requestCode) {
        // Starting from the fragment, not its activity, sends the result to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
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
    public void showTvCandence(String cadence) {
        tvCadence.setText(cadence);
    }

    @Override
    public void showTvPaceSuffix(String paceSuffix) {
        tvPaceSuffix.setText(paceSuffix);
    }

    @Override
    public void hideViewStepAndCadence() {
        // INVISIBLE keeps each row's space, so the layout does not shift; only the heart-rate cell
        // stays visible.
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStep.setVisibility(View.INVISIBLE);
        llHr.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideViewStepAndCadenceAndHr() {
        // Hides the whole step and heart-rate row at once, together with cadence and the divider.
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStepHr.setVisibility(View.INVISIBLE);
    }

    /**
     * These swimming and mode-specific callbacks have empty bodies here, so presenter calls to
     * them do not change this layout.
     */
    @Override
    public void isShowSwimming(boolean retrun) {

    }

    @Override
    public void showSwimStyle(String swimmingStyle) {

    }

    @Override
    public void showTvSwimmingArm(String swimmingArm) {

    }

    @Override
    public void showTvSwimmingTrainNumber(String swimmingTrainNumber) {

    }

    @Override
    public void showTvSwimmingLength(String swimmingLength) {

    }

    @Override
    public void hideViewHeartRate() {

    }

    @Override
    public void hideViewAVGHR() {

    }

    @Override
    public void isSwimModeOrRide() {

    }

    @Override
    public void showSwimTime(String swimTime) {

    }

    @Override
    public void showSwimDistance(String distance) {

    }

    @Override
    public void showSwimSwolf(String swolf) {

    }

    @Override
    public void showSwimPace(String pace) {

    }

    @Override
    public void showSwimPool(String pool) {

    }

    @Override
    public void showSwimStroke(String strokeFrequency) {

    }

    @Override
    public void showSwimNumber(String number) {

    }

    @Override
    public void showSwimCalorie(String calorie) {

    }

    @Override
    public void onClick(View view) {
        // Only the portrait image has this fragment as its click listener.
        switch (view.getId()){
            case R.id.img_sport_details_portrait:
                showChooseDialog();
                break;
        }
    }

    private void showChooseDialog() {
        AlertDialog.Builder chooseDialog = new AlertDialog.Builder(getActivity());
        chooseDialog.setTitle(R.string.please_select);
        chooseDialog.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the camera; any other index opens the gallery. For the camera, the
                // presenter starts the capture itself and returns the target URI that is kept for
                // the result.
                if (which == 0) {
                    //拍照
                    takePictureUri = mPresenter.takePicture();
                } else  {
                    //相册
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // 启动系统相册
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                }
            }
        });

        chooseDialog.show();
    }
}
