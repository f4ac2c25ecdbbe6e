/*
 * Shows the details of one recorded sport session and lets the user replace its portrait image. A
 * presenter must be attached through setPresenter before the view is created. onCreateView binds
 * the widgets and then at once calls createStart, which sends formatted strings and visibility
 * changes back through the show and hide methods. Tapping the portrait opens a camera-or-gallery
 * dialog. onActivityResult then chains the capture or pick result into a crop request, and hands
 * the stored crop path back to the presenter once the crop returns.
 */
package com.dradanor.osportplus.function.sportmode.fundo;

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

import butterknife.ButterKnife;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportmode.common.SportDetailsContract;
import com.dradanor.osportplus.view.ThemeTextView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BleSportDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BleSportDetailsFragment extends Fragment implements SportDetailsContract.View, View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request codes shared with the presenter, which starts the camera and crop activities through
     * setActivityForResult; onActivityResult switches on them to chain capture or pick, then crop.
     */
    public static final int TAKE_PICTURE = 0;
    public static final int RESULT_LOAD_IMAGE = 1;
    public static final int CUT_PHOTO_REQUEST_CODE = 2;
    private String mParam1;
    private String mParam2;

    /**
     * Set from the presenter's constructor via setPresenter; it is used from onCreateView onward,
     * so it must be non-null before the view is created.
     */
    private SportDetailsContract.Presenter mPresenter;

    //UI view
    private View detailsView;
    private ImageView imgPortrait;
    private TextView tvDistance, tvTime, tvCalorie, tvPace, tvStep, tvHR, tvCadence,tvPaceSuffix;
    private ThemeTextView tvSwimStyle, tvSportDetailsSwimmingTime, tvSwimDistance, tvSwimPool, tvSwimCalorie, tvSwimPace, tvSwimNumber,
            tvSwimStroke, tvSwimSwolf;
    private View ll_swimming, ll_running,viewDivider;
    private View llStepHr, llCadence,llStep, llHr,llDP;
    /**
     * Camera output URI returned by the presenter's takePicture. It stays null when storage was
     * not mounted or the camera intent could not be built, and then the crop step is skipped.
     */
    private Uri takePictureUri = null;
    /**
     * Output path of the most recently requested crop. It is kept between startPhotoZoom and the
     * crop result, then passed to setCustomPortraitView.
     */
    private String portraitPathStr;


    /**
     * The framework re-creates fragments through this no-argument constructor, so any state must
     * come from the arguments Bundle rather than constructor parameters.
     */
    public BleSportDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BleSportDetailsFragment.
     */
    public static BleSportDetailsFragment newInstance(String param1, String param2) {
        // The values travel in the arguments Bundle so they survive fragment re-creation; onCreate
        // reads them back into mParam1 and mParam2.
        BleSportDetailsFragment fragment = new BleSportDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Slog.d("BleSportDetailsFragment onCreate");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        detailsView = inflater.inflate(R.layout.fragment_sport_details_ble, container, false);
        initView(detailsView);
        // createStart writes synchronously into the widgets found by initView, so it has to run
        // after it; with no presenter attached this line throws a NullPointerException.
        mPresenter.createStart();
        ButterKnife.bind(this, detailsView);
        return detailsView;
    }

    private void initView(View view) {
        tvSwimStyle = view.findViewById(R.id.tv_swim_style);
        tvSportDetailsSwimmingTime = view.findViewById(R.id.tv_sport_details_swimming_time);
        tvSwimDistance = view.findViewById(R.id.tv_swim_distance);
        tvSwimPool = view.findViewById(R.id.tv_swim_pool);
        tvSwimCalorie = view.findViewById(R.id.tv_swim_calorie);
        tvSwimPace = view.findViewById(R.id.tv_swim_pace);
        tvSwimNumber = view.findViewById(R.id.tv_swim_number);
        tvSwimStroke = view.findViewById(R.id.tv_swim_stroke);
        tvSwimSwolf = view.findViewById(R.id.tv_swim_swolf);

        imgPortrait = view.findViewById(R.id.img_sport_details_portrait);
        tvDistance = view.findViewById(R.id.tv_sport_details_distance);
        tvTime = view.findViewById(R.id.tv_sport_details_time);
        tvCalorie = view.findViewById(R.id.tv_sport_details_calorie);
        tvPace = view.findViewById(R.id.tv_sport_details_pace);
        tvPaceSuffix = view.findViewById(R.id.tv_sport_details_pace_suffix);
        tvStep = view.findViewById(R.id.tv_sport_details_steps);
        tvHR = view.findViewById(R.id.tv_sport_details_hr);
        tvCadence = view.findViewById(R.id.tv_sport_details_cadence);
        // Only the portrait is clickable, and onClick filters on its id.
        imgPortrait.setOnClickListener(this);
        ll_swimming = view.findViewById(R.id.ll_sport_details_swimming);
        ll_running = view.findViewById(R.id.ll_sport_details_running);
        viewDivider = view.findViewById(R.id.view_sport_details_divider);
        llCadence = view.findViewById(R.id.ll_sport_details_cadence);
        llStepHr = view.findViewById(R.id.ll_sport_details_stephr);
        llStep = view.findViewById(R.id.ll_sport_details_step);
        llHr = view.findViewById(R.id.ll_sport_details_hr);
        llDP = view.findViewById(R.id.ll_dis_pace);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, after createStart has set the layout. A fixed set of platform
        // codes read from preferences removes the cadence row through hideViewAVGHR. Any code not
        // listed leaves the layout unchanged.
        switch(PreferencesHelper.getInstance().getPlatformCode()){
            case "2":
            case "4":
            case "5":
            case "41":
            case "51":
            case "52":
            case "254":
            case "411":
            case "412":
            case "413":
            case "896":
            case "979":
            case "1015":
            case "1074":
                hideViewAVGHR();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // The camera writes to the URI passed in EXTRA_OUTPUT, so the result intent is not
                // used; a cancelled camera or a null URI (takePicture() failed) starts no crop.
                if (resultCode == Activity.RESULT_OK && takePictureUri != null) {
                    // The crop source for a camera shot is resolved from the presenter's stored
                    // file, and the returned path is where the cropped image will be written.
                    portraitPathStr = mPresenter.startPhotoZoom(takePictureUri,requestCode);
                }
                break;
            // Gallery pick: the crop starts only when the result intent is non-null and carries a
            // non-null URI. resultCode is not checked here.
            case RESULT_LOAD_IMAGE:
                if (data != null) {
                    Uri tempUri = data.getData();
                    if (tempUri != null) {
                        portraitPathStr = mPresenter.startPhotoZoom(tempUri,requestCode);
                    }
                }
                break;
            // Crop finished: the path saved when the crop was started is shown and persisted only
            // for RESULT_OK with a non-null result intent.
            case CUT_PHOTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        mPresenter.setCustomPortraitView(portraitPathStr);
                    }
                }
                break;

        }

        // The base class is called after the switch, for every request code, including ones this
        // fragment does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setPresenter(SportDetailsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showImgPortrait(Bitmap mBitmap) {
        imgPortrait.setImageBitmap(mBitmap);
    }

    @Override
    public void setActivityForResult(Intent mIntent, int mRequestCode) {
        // Called by the presenter for both the camera and the crop intents, so their results come
        // back to this fragment's onActivityResult.
        startActivityForResult(mIntent, mRequestCode);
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
        Slog.d("显示配速  "+pace);
        tvPace.setText(pace);
    }

    @Override
    public void showTvStep(String step) {
        tvStep.setText(step);
    }

    @Override
    public void showTvHeartrate(String hr) {
        tvHR.setText(hr);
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
    public void showTvSwimmingArm(String SwimmingArm) {

    }

    @Override
    public void showTvSwimmingLength(String SwimmingLength) {

    }

    @Override
    public void showTvSwimmingTrainNumber(String SwimmingTrainNumber) {

    }




    /**
     * The swimming and running blocks are mutually exclusive. Exactly one is VISIBLE, and the
     * other is GONE so it takes no layout space.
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


    @Override
    public void isSwimModeOrRide() {

    }

    /**
     * Called by the presenter for modes 11 and 18. The divider and step row become INVISIBLE and
     * keep their space. The cadence, step/HR and distance/pace rows become GONE, and the
     * heart-rate row is forced VISIBLE.
     */
    @Override
    public void hideViewStepAndCadence() {
        Slog.d("平均心率");
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.GONE);
        llStep.setVisibility(View.INVISIBLE);
        llStepHr.setVisibility(View.GONE);
        llDP.setVisibility(View.GONE);
        llHr.setVisibility(View.VISIBLE);
    }

    /**
     * Differs from hideViewStepAndCadence in two ways: the divider is GONE rather than INVISIBLE,
     * and llStep is left as it is. The heart-rate row is again set VISIBLE.
     */
    @Override
    public void hideViewStepAndCadenceAndHr() {
        viewDivider.setVisibility(View.GONE);
        llCadence.setVisibility(View.GONE);
        llStepHr.setVisibility(View.GONE);
        llDP.setVisibility(View.GONE);
        llHr.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideViewHeartRate() {
        // INVISIBLE rather than GONE, so the neighbouring rows keep their positions.
        llHr.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideViewAVGHR() {
        // Removes only the cadence row; onResume calls it for the listed platform codes.
        llCadence.setVisibility(View.GONE);
    }

    @Override
    public void showSwimStyle(String swimStyle) {
        tvSwimStyle.setText(swimStyle);
    }

    @Override
    public void showSwimTime(String swimTime) {
        tvSportDetailsSwimmingTime.setText(swimTime);
    }

    @Override
    public void showSwimDistance(String swimDistance) {
        tvSwimDistance.setText(swimDistance);
    }

    @Override
    public void showSwimPool(String swimPool) {
        tvSwimPool.setText(swimPool);
    }

    @Override
    public void showSwimCalorie(String swimCalorie) {
        tvSwimCalorie.setText(swimCalorie);
    }

    @Override
    public void showSwimPace(String swimPace) {
        tvSwimPace.setText(swimPace);
    }

    @Override
    public void showSwimNumber(String swimNumber) {
        tvSwimNumber.setText(swimNumber);
    }

    @Override
    public void showSwimStroke(String swimStroke) {
        tvSwimStroke.setText(swimStroke);
    }

    @Override
    public void showSwimSwolf(String swimSwolf) {
        tvSwimSwolf.setText(swimSwolf);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_sport_details_portrait) {
            showChooseDialog();
        }
    }

    /**
     * Item 0 of R.array.photograph delegates to the presenter, which starts the camera and returns
     * its output URI. Any other index opens the gallery picker with RESULT_LOAD_IMAGE.
     * takePictureUri is overwritten on each camera choice, so only the latest capture gets
     * cropped.
     */
    private void showChooseDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.please_select);
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePictureUri = mPresenter.takePicture();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                }
            }
        });
        builder.show();
    }


}
