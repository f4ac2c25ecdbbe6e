/*
 * Shows one sport session's figures and lets the user replace its portrait picture; the presenter
 * passed to setPresenter does all data and photo work. setPresenter must be called before
 * onCreateView, because onCreateView binds the widgets and then calls createStart, and the
 * presenter fills them through the show and hide methods. Tapping the portrait opens a
 * camera-or-gallery dialog. Each resulting activity reports back to onActivityResult, which sends
 * the image Uri to startPhotoZoom, keeps the crop path it returns, and after a successful crop
 * asks the presenter to show that path.
 */
package com.dradanor.osportplus.function.sportmode.Wdb;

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

public class WdbSportDetailsFragment extends Fragment implements SportDetailsContract.View, View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set by setPresenter before the view is created; onCreateView, onActivityResult and the photo
     * dialog all call it without a null check.
     */
    private SportDetailsContract.Presenter mPresenter;
    private View detailsView;

    private ImageView imgPortrait;
    private TextView tvDistance;
    private TextView tvTime;
    private TextView tvCalorie;
    private TextView tvPace;
    private TextView tvStep;
    private TextView tvHR;
    private TextView tvCadence;

    private LinearLayout llRunning;
    private LinearLayout llSwimming;

    private TextView tvSwimmingArm;
    private TextView tvSwimmingCalorie;
    private TextView tvSwimmingLength;
    private TextView tvSwimmingTime;
    private TextView tvSwimmingTrainNumber;
    /**
     * Row and divider containers that the hideView methods collapse or blank for modes without
     * step, cadence or heart-rate data.
     */
    private View viewDivider, llCadence, llStepHr, llStep, llHr;
    private TextView tvPaceSuffix;

    /**
     * Request codes for the three activities; TAKE_PICTURE and RESULT_LOAD_IMAGE are also passed
     * to startPhotoZoom, which treats code 0 as a camera shot and crops the presenter's own saved
     * file.
     */
    public static final int RESULT_LOAD_IMAGE = 1;
    public static final int TAKE_PICTURE = 0;
    public static final int CUT_PHOTO_REQUEST_CODE = 2;

    /**
     * Uri that presenter.takePicture returns; it stays null when no capture was started, and
     * onActivityResult then skips the crop.
     */
    private Uri takePictureUri = null;
    /**
     * Path where the crop activity is told to write its output; startPhotoZoom sets it and the
     * CUT_PHOTO_REQUEST_CODE result reads it, so it must survive between those two results.
     */
    private String portraitPathStr;

    public WdbSportDetailsFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WdbSportDetailsFragment.
     */
    public static WdbSportDetailsFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle so that they survive when the system recreates the
        // fragment through the empty constructor.
        WdbSportDetailsFragment fragment = new WdbSportDetailsFragment();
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

        // Widgets must be bound before createStart, because the presenter immediately calls
        // setText and setVisibility on them.
        initView(detailsView);
        mPresenter.createStart();
        return detailsView;
    }

    private void initView(View detailsView) {
        imgPortrait = detailsView.findViewById(R.id.img_sport_details_portrait);
        tvDistance = detailsView.findViewById(R.id.tv_sport_details_distance);
        tvTime = detailsView.findViewById(R.id.tv_sport_details_time);
        tvCalorie = detailsView.findViewById(R.id.tv_sport_details_calorie);
        tvPace = detailsView.findViewById(R.id.tv_sport_details_pace);
        tvPaceSuffix = detailsView.findViewById(R.id.tv_sport_details_pace_suffix);
        tvStep = detailsView.findViewById(R.id.tv_sport_details_steps);
        tvHR = detailsView.findViewById(R.id.tv_sport_details_hr);
        tvCadence = detailsView.findViewById(R.id.tv_sport_details_cadence);

        llRunning = detailsView.findViewById(R.id.ll_sport_details_running);
        llSwimming = detailsView.findViewById(R.id.ll_sport_details_swimming);

        tvSwimmingArm = detailsView.findViewById(R.id.tv_sport_details_swimming_arm);
        tvSwimmingCalorie = detailsView.findViewById(R.id.tv_sport_details_swimming_calorie);
        tvSwimmingLength = detailsView.findViewById(R.id.tv_sport_details_swimming_length);
        tvSwimmingTime = detailsView.findViewById(R.id.tv_sport_details_swimming_time);
        tvSwimmingTrainNumber = detailsView.findViewById(R.id.tv_sport_details_swimming_train_number);
        // Routes portrait taps to onClick, which opens the photo source dialog.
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each branch matches a request code that was launched through startActivityForResult,
        // either directly here or by the presenter via setActivityForResult.
        switch (requestCode) {
            case TAKE_PICTURE:
                // Only a completed capture with a stored capture Uri from takePicture is cropped.
                if (resultCode == Activity.RESULT_OK && takePictureUri != null)
                    portraitPathStr = mPresenter.startPhotoZoom(takePictureUri, TAKE_PICTURE);
                break;
            case RESULT_LOAD_IMAGE:
                // Only a pick that returns an intent with a data Uri goes on to cropping;
                // otherwise the path is left as it was.
                if (intent != null) {
                    Uri photoUri = intent.getData();
                    // Do something with the photo based on its URI.
                    if (photoUri != null) {
                        portraitPathStr = mPresenter.startPhotoZoom(photoUri, RESULT_LOAD_IMAGE);
                    }
                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
                // A finished crop has written its file to portraitPathStr, and the presenter
                // decodes it, shows it and stores the path on the record.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    mPresenter.setCustomPortraitView(portraitPathStr);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void setPresenter(SportDetailsContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void showImgPortrait(Bitmap bitmap) {
        imgPortrait.setImageBitmap(bitmap);
    }

    @Override
    public void setActivityForResult(Intent intent, int code) {
        // The presenter starts activities through the fragment so that their results come back to
        // this fragment's onActivityResult.
        startActivityForResult(intent, code);
    }

    @Override
    public void showTvDistance(String distance) {
        tvDistance.setText(distance);
    }

    @Override
    public void showTvTime(String time) {
        // Time and calorie values go into both the running and the swimming panels, since
        // isShowSwimming decides which panel is visible.
        tvTime.setText(time);
        tvSwimmingTime.setText(time);
    }

    @Override
    public void showTvCaliroe(String calorie) {
        tvCalorie.setText(calorie);
        tvSwimmingCalorie.setText(calorie);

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
    public void isShowSwimming(boolean isSwimming) {
        // Exactly one of the two panels is visible: swimming hides the running layout and running
        // hides the swimming one.
        llSwimming.setVisibility(isSwimming ? View.VISIBLE : View.GONE);
        llRunning.setVisibility(isSwimming ? View.GONE : View.VISIBLE);

    }

    @Override
    public void isSwimModeOrRide() {

    }

    @Override
    public void showSwimStyle(String str) {

    }

    @Override
    public void showSwimStroke(String str) {

    }

    @Override
    public void showSwimSwolf(String str) {

    }

    @Override
    public void showSwimNumber(String str) {

    }

    @Override
    public void showSwimCalorie(String str) {

    }

    @Override
    public void showSwimPace(String str) {

    }

    @Override
    public void showSwimDistance(String str) {

    }

    @Override
    public void showSwimTime(String str) {

    }

    @Override
    public void showSwimPool(String str) {

    }

    @Override
    public void showTvSwimmingLength(String length) {
        tvSwimmingLength.setText(length);
    }

    @Override
    public void showTvSwimmingArm(String arm) {
        tvSwimmingArm.setText(arm);
    }

    @Override
    public void showTvSwimmingTrainNumber(String number) {
        tvSwimmingTrainNumber.setText(number);
    }

    @Override
    public void hideViewAVGHR() {

    }

    @Override
    public void hideViewStepAndCadence() {

        // INVISIBLE keeps the divider and cadence cells' space so the row layout does not shift,
        // while GONE removes the step cell entirely.
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStep.setVisibility(View.GONE);
    }

    @Override
    public void hideViewStepAndCadenceAndHr() {
        // All three parts are set to INVISIBLE rather than GONE, so the surrounding layout keeps
        // its size with the values blanked.
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStepHr.setVisibility(View.INVISIBLE);

    }

    @Override
    public void hideViewHeartRate() {

    }

    @Override
    public void onClick(View view) {
        // Only the portrait image registers this listener, so other ids fall through with no
        // action.
        switch (view.getId()) {
            case R.id.img_sport_details_portrait:
                showChooseDialog();
                break;
        }
    }

    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.please_select);
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first entry of R.array.photograph and goes to the camera; any
                // other index opens the gallery picker.
                if (which == 0) {
                    // The presenter creates the target file and launches the camera itself; the
                    // Uri is kept so that onActivityResult can tell whether a capture was started.
                    takePictureUri = mPresenter.takePicture();
                } else {
                    // Opens the image picker over shared external images; the result comes back
                    // under RESULT_LOAD_IMAGE with the chosen Uri as data.
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                }

            }
        });
        builder.show();
    }

}
