/*
 * Shows one finished sport session's summary and lets the user replace the session's portrait
 * picture. The presenter must be set through setPresenter before the view is created. It then
 * pushes preformatted strings into the text views and tells the fragment which panels to show or
 * hide. Tapping the portrait opens a camera-or-gallery chooser. Each result comes back through
 * onActivityResult, which asks the presenter to start a crop and remembers the crop's output path.
 * When the crop finishes, that path is handed back so the presenter can display and save it. Many
 * contract methods do nothing in this view.
 */
package com.dradanor.osportplus.function.sportmode.alpha;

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

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportDetailsContract;

public class AlphaSportDetailsFragment extends Fragment implements SportDetailsContract.View, View.OnClickListener {

    private ImageView imgPortrait;
    private TextView tvDistance;
    private TextView tvTime;
    private TextView tvCalorie;
    private TextView tvPace;
    private TextView tvPaceSuffix;
    private TextView tvStep;
    private TextView tvHR;
    private TextView tvCadence;
    private View detailsView;
    private LinearLayout llRunning;
    private LinearLayout llSwimming;
    private TextView tvSwimmingArm;
    private TextView tvSwimmingCalorie;
    private TextView tvSwimmingLength;
    private TextView tvSwimmingTime;
    private TextView tvSwimmingTrainNumber;
    private View viewDivider;
    private View llHr;
    private View llCadence;
    private View llStepHr;
    private View llStep;

    /**
     * Set from presenter.takePicture() when the user picks the camera. It stays null if storage
     * was not mounted or launching failed, and the camera result branch then skips cropping.
     */
    private Uri takePictureUri = null;// 拍照后图片uri

    private SportDetailsContract.Presenter mPresenter;

    /**
     * Argument keys used by newInstance and read back in onCreate. Both values stay null when no
     * arguments bundle was set.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * These request codes must match what the presenter passes to setActivityForResult. The
     * presenter uses TAKE_PICTURE for the camera and the literal 2 for the crop, so renumbering
     * here breaks the result routing.
     */
    public static final int RESULT_LOAD_IMAGE = 1; // 本地选择图片
    public static final int CUT_PHOTO_REQUEST_CODE = 2;// 裁剪图片
    public static final int TAKE_PICTURE = 0; // 拍照图片
    /**
     * Crop output path returned by startPhotoZoom. It is kept from launching the crop until its
     * result arrives, and may be null if the presenter failed to build the crop intent.
     */
    private String portraitPathStr;

    public AlphaSportDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AlphaSportDetailsFragment.
     */
    public static AlphaSportDetailsFragment newInstance(String param1, String param2) {
        AlphaSportDetailsFragment fragment = new AlphaSportDetailsFragment();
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
        // Inflated without attaching; the container only supplies layout parameters.
        detailsView = inflater.inflate(R.layout.fragment_sport_details, container, false);
        // initView must run before createStart, because the presenter immediately calls the show
        // methods that use these view fields. mPresenter must already be set here, or this call
        // throws.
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
        llRunning = (LinearLayout) detailsView.findViewById(R.id.ll_sport_details_running);
        llSwimming = (LinearLayout) detailsView.findViewById(R.id.ll_sport_details_swimming);
        tvSwimmingArm = (TextView) detailsView.findViewById(R.id.tv_sport_details_swimming_arm);
        tvSwimmingCalorie = (TextView) detailsView.findViewById(R.id.tv_sport_details_swimming_calorie);
        tvSwimmingLength = (TextView) detailsView.findViewById(R.id.tv_sport_details_swimming_length);
        tvSwimmingTime = (TextView) detailsView.findViewById(R.id.tv_sport_details_swimming_time);
        tvSwimmingTrainNumber = (TextView) detailsView.findViewById(R.id.tv_sport_details_swimming_train_number);
        // The portrait is the only view wired to onClick.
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
        switch (requestCode) {
            case TAKE_PICTURE: // 拍照后调用裁剪
                // Camera branch: crop only on success with a known output URI. Mode 0 tells the
                // presenter to crop the file it saved for the camera.
                if (resultCode == Activity.RESULT_OK && takePictureUri != null) {
                    portraitPathStr = mPresenter.startPhotoZoom(takePictureUri, 0);
                }
                break;
            // Gallery branch: the picked image URI is cropped directly with mode 1.
            case RESULT_LOAD_IMAGE: {
                if (data != null) {
                    Uri selectedImage = data.getData();

                    if (selectedImage != null) {
                        portraitPathStr = mPresenter.startPhotoZoom(selectedImage, 1);
                    }
                }
            }
            break;
            case CUT_PHOTO_REQUEST_CODE:
                // The crop writes to the path chosen earlier, so only that stored path is passed
                // on, not anything read from data.
                if (resultCode == Activity.RESULT_OK && data != null) {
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
    public void showImgPortrait(Bitmap bm) {
        imgPortrait.setImageBitmap(bm);
    }


    @Override
    public void setActivityForResult(Intent intent, int requestCode) {
        // The presenter launches the camera and the crop through this fragment, so their results
        // return to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showTvDistance(String s) {
        tvDistance.setText(s);
    }

    @Override
    public void showTvTime(String s) {
        // Time and calories are written to both the running and the swimming panels, since either
        // panel may be the visible one.
        tvTime.setText(s);
        tvSwimmingTime.setText(s);
    }

    @Override
    public void showTvCaliroe(String s) {
        tvCalorie.setText(s);
        tvSwimmingCalorie.setText(s);
    }


    @Override
    public void showTvPace(String s) {
        tvPace.setText(s);
    }

    @Override
    public void showTvStep(String s) {
        tvStep.setText(s);
    }

    @Override
    public void showTvHeartrate(String s) {
        tvHR.setText(s);
    }

    @Override
    public void showTvCandence(String s) {
        tvCadence.setText(s);
    }

    @Override
    public void showTvPaceSuffix(String s) {
        tvPaceSuffix.setText(s);
    }

    @Override
    public void isShowSwimming(boolean bl) {
        // The swimming and running panels are mutually exclusive; exactly one is visible after
        // this call.
        llSwimming.setVisibility(bl ? View.VISIBLE : View.GONE);
        llRunning.setVisibility(bl ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTvSwimmingLength(String s) {
        tvSwimmingLength.setText(s);
    }

    @Override
    public void showTvSwimmingArm(String s) {
        tvSwimmingArm.setText(s);
    }

    @Override
    public void showTvSwimmingTrainNumber(String s) {
        tvSwimmingTrainNumber.setText(s);
    }

    @Override
    public void hideViewStepAndCadence() {
        // INVISIBLE keeps the divider's and cadence cell's space so the row does not shift, while
        // GONE collapses the step row entirely. The presenter calls this for mode 5.
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStep.setVisibility(View.GONE);
    }

    @Override
    public void hideViewStepAndCadenceAndHr() {
        // Same as hideViewStepAndCadence but also blanks the combined step/heart-rate row, keeping
        // its space.
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStepHr.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sport_details_portrait:
                showChooseDialog();
                break;
        }
    }

    /**
     * 选择拍照或本地图片
     */
    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.please_select);
        // Item index 0 is the camera; any other index opens the gallery. takePicture both launches
        // the camera and returns the output URI, which is null on failure.
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePictureUri = mPresenter.takePicture();
                } else {
                    // select picture
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The picked image arrives in onActivityResult under RESULT_LOAD_IMAGE.
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                }
            }
        });
        builder.show();
    }

    /**
     * The remaining contract methods have no effect for this view.
     */
    @Override
    public void isSwimModeOrRide() {

    }

    @Override
    public void showSwimDistance(String s) {

    }

    @Override
    public void showSwimTime(String s) {

    }
    
    @Override
    public void showSwimStyle(String s) {

    }
    
    @Override
    public void showSwimNumber(String s) {

    }
    
    @Override
    public void showSwimPool(String s) {

    }

    @Override
    public void showSwimSwolf(String s) {

    }
    
    @Override
    public void showSwimStroke(String s) {

    }
    
    @Override
    public void showSwimPace(String s) {

    }
    
    @Override
    public void showSwimCalorie(String s) {

    }

    @Override
    public void hideViewHeartRate() {

    }

    @Override
    public void hideViewAVGHR() {

    }


}
