/*
 * Shows the details of one recorded sport session and lets the user replace its portrait image,
 * acting as the passive view half of a view–presenter pair. The presenter is injected through
 * setPresenter and must be set before onCreateView. onCreateView binds every widget in initView
 * and then calls createStart, so the presenter can push formatted strings and bitmaps back through
 * the show and hide methods. Tapping the portrait opens a chooser, and both the camera path and
 * the gallery path return through onActivityResult. There the image goes to the presenter for
 * cropping, and once the crop returns the presenter is asked to display and store the cropped
 * file, with takePictureUri and portraitPathStr carrying state between these activity round trips.
 */
package com.dradanor.osportplus.function.sportmode.fitcloud;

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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FitCSportDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FitCSportDetailsFragment extends Fragment implements SportDetailsContract.View, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set only through setPresenter; onCreateView and onActivityResult use it without a null
     * check, so it must be assigned before the view is created.
     */
    private SportDetailsContract.Presenter mPresenter;
    private View detailsView;
    private ImageView imgPortrait;

    private String mParam1;
    private String mParam2;

    private TextView tvDistance;
    private TextView tvTime;
    private TextView tvCalorie;
    private TextView tvPace;
    private TextView tvPaceSuffix;

    private TextView tvStep;
    private TextView tvHR;
    private TextView tvCadence;

    private ThemeTextView tvSwimStyle;
    private ThemeTextView tvSportDetailsSwimmingTime;
    private ThemeTextView tvSwimDistance;
    private ThemeTextView tvSwimPool;
    private ThemeTextView tvSwimCalorie;
    private ThemeTextView tvSwimPace;
    private ThemeTextView tvSwimNumber;
    private ThemeTextView tvSwimStroke;
    private ThemeTextView tvSwimSwolf;
    private View ll_swimming;
    private View ll_running;

    private View llCadence;
    private View llStepHr;
    private View viewDivider;
    private View llStep;
    private View llHr;
    private View llPace;
    private View llDistance;
    private LinearLayout llDisAndPace;


    public FitCSportDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FitCSportDetailsFragment.
     */
    public static FitCSportDetailsFragment newInstance(String param1, String param2) {
        FitCSportDetailsFragment fragment = new FitCSportDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor rather than
        // newInstance, so both fields then stay null.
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
        // initView must run before createStart, because the presenter immediately writes into the
        // text views and the portrait through the show methods, and those fields stay null until
        // they are found here.
        initView(detailsView);
        mPresenter.createStart();
        ButterKnife.bind(this, detailsView);
        return detailsView;
    }

    /**
     * Looks up every widget once per inflated layout; the swimming, running and summary widgets
     * all come from the same layout, and only the portrait gets a click listener, which routes to
     * onClick.
     */
    private void initView(View detailsView) {

        tvSwimStyle = detailsView.findViewById(R.id.tv_swim_style);
        tvSportDetailsSwimmingTime = detailsView.findViewById(R.id.tv_sport_details_swimming_time);
        tvSwimDistance = detailsView.findViewById(R.id.tv_swim_distance);
        tvSwimPool = detailsView.findViewById(R.id.tv_swim_pool);
        tvSwimCalorie = detailsView.findViewById(R.id.tv_swim_calorie);
        tvSwimPace = detailsView.findViewById(R.id.tv_swim_pace);
        tvSwimNumber = detailsView.findViewById(R.id.tv_swim_number);
        tvSwimStroke = detailsView.findViewById(R.id.tv_swim_stroke);
        tvSwimSwolf = detailsView.findViewById(R.id.tv_swim_swolf);
        imgPortrait = detailsView.findViewById(R.id.img_sport_details_portrait);

        tvDistance = detailsView.findViewById(R.id.tv_sport_details_distance);
        tvTime = detailsView.findViewById(R.id.tv_sport_details_time);
        tvCalorie = detailsView.findViewById(R.id.tv_sport_details_calorie);
        tvPace = detailsView.findViewById(R.id.tv_sport_details_pace);
        tvPaceSuffix = detailsView.findViewById(R.id.tv_sport_details_pace_suffix);

        tvStep = detailsView.findViewById(R.id.tv_sport_details_steps);
        tvHR = detailsView.findViewById(R.id.tv_sport_details_hr);
        tvCadence = detailsView.findViewById(R.id.tv_sport_details_cadence);

        imgPortrait.setOnClickListener(this);

        ll_swimming = detailsView.findViewById(R.id.ll_sport_details_swimming);
        ll_running = detailsView.findViewById(R.id.ll_sport_details_running);
        viewDivider = detailsView.findViewById(R.id.view_sport_details_divider);
        llCadence = detailsView.findViewById(R.id.ll_sport_details_cadence);
        llStepHr = detailsView.findViewById(R.id.ll_sport_details_stephr);
        llStep= detailsView.findViewById(R.id.ll_sport_details_step);
        llHr = detailsView.findViewById(R.id.ll_sport_details_hr);
        llPace = detailsView.findViewById(R.id.ll_pace);
        llDistance = detailsView.findViewById(R.id.ll_distance);
        llDisAndPace = (LinearLayout) detailsView.findViewById(R.id.ll_dis_pace);


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Target file path of the pending crop, returned by startPhotoZoom when a crop is launched and
     * read back when CUT_PHOTO_REQUEST_CODE returns, because the crop writes its result to that
     * file instead of putting it in the Intent.
     */
    private String portraitPathStr;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code marks one step of the portrait flow: a camera or gallery result starts
        // the crop, and the crop result shows and saves the image.
        switch (requestCode) {
            case TAKE_PICTURE:
                // takePictureUri is null when storage was not mounted or the camera intent failed,
                // so no crop is started then, nor when the camera was cancelled.
                if (resultCode == Activity.RESULT_OK && takePictureUri != null) {
                    portraitPathStr = mPresenter.startPhotoZoom(takePictureUri, TAKE_PICTURE);
                }
                break;
            // Only a non-null data Intent carrying a Uri starts a crop from the gallery result.
            case RESULT_LOAD_IMAGE: {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        portraitPathStr = mPresenter.startPhotoZoom(uri, RESULT_LOAD_IMAGE);
                    }
                }
                break;
            }
            case CUT_PHOTO_REQUEST_CODE:
                //选择不裁切返回空
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // portraitPathStr is the crop output path remembered from the startPhotoZoom
                    // call that launched this crop.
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
     * Lets the presenter launch activities so their results come back to this fragment's
     * onActivityResult with the given request code.
     */
    @Override
    public void setActivityForResult(Intent intent, int code) {
        startActivityForResult(intent, code);
    }


    @Override
    public void showTvDistance(String s) {
        tvDistance.setText(s);
    }

    @Override
    public void showTvTime(String s) {
        tvTime.setText(s);
    }

    @Override
    public void showTvCaliroe(String s) {
        tvCalorie.setText(s);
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


    /**
     * Exactly one of the swimming and running panels is shown; GONE removes the hidden panel from
     * layout so the other takes its space.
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
    public void showTvSwimmingArm(String s) {

    }

    @Override
    public void showTvSwimmingTrainNumber(String s) {

    }

    @Override
    public void showTvSwimmingLength(String s) {

    }

    @Override
    public void hideViewAVGHR() {
    }

    @Override
    public void hideViewStepAndCadence() {
        // INVISIBLE keeps the hidden blocks' space so the rest of the row stays in place; the
        // heart-rate block inside llStepHr stays visible.
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStep.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideViewStepAndCadenceAndHr() {
        // Hides the whole step-and-heart-rate row as well as cadence and the divider, again
        // keeping their space in the layout.
        viewDivider.setVisibility(View.INVISIBLE);
        llCadence.setVisibility(View.INVISIBLE);
        llStepHr.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideViewHeartRate() {
        llHr.setVisibility(View.INVISIBLE);
    }

    @Override
    public void isSwimModeOrRide() {
        // Unlike the hide methods this uses GONE, so the step, heart-rate, pace and distance
        // blocks collapse and free their space; the presenter calls it for modes 25 and 1.
        llStepHr.setVisibility(View.GONE);
        llHr.setVisibility(View.GONE);
        llPace.setVisibility(View.GONE);
        llDistance.setVisibility(View.GONE);
        llDisAndPace.setVisibility(View.GONE);
    }

    @Override
    public void showSwimStyle(String string) {
        tvSwimStyle.setText(string);
    }

    @Override
    public void showSwimTime(String string) {
        tvSportDetailsSwimmingTime.setText(string);
    }

    @Override
    public void showSwimDistance(String string) {
        tvSwimDistance.setText(string);
    }

    @Override
    public void showSwimPool(String string) {
        tvSwimPool.setText(string);
    }

    @Override
    public void showSwimCalorie(String string) {
        tvSwimCalorie.setText(string);
    }

    @Override
    public void showSwimPace(String string) {
        tvSwimPace.setText(string);
    }

    @Override
    public void showSwimNumber(String string) {
        tvSwimNumber.setText(string);
    }

    @Override
    public void showSwimStroke(String string) {
        tvSwimStroke.setText(string);
    }

    @Override
    public void showSwimSwolf(String string) {
        tvSwimSwolf.setText(string);
    }

    @Override
    public void onClick(View view) {
        // Only the portrait image has this listener attached in initView, so the default branch
        // does nothing.
        switch (view.getId()) {
            case R.id.img_sport_details_portrait:
                showChooseDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Request codes for startActivityForResult; public because the presenter passes TAKE_PICTURE
     * and CUT_PHOTO_REQUEST_CODE when it launches the camera and crop activities.
     */
    public static final int TAKE_PICTURE = 0;
    public static final int RESULT_LOAD_IMAGE = 1;
    public static final int CUT_PHOTO_REQUEST_CODE = 2;
    /**
     * Camera output Uri returned by the presenter and kept until the TAKE_PICTURE result arrives;
     * it stays null when the presenter could not start the camera.
     */
    private Uri takePictureUri = null;

    /**
     * Builds a list dialog from the photograph array resource; item 0 goes through the presenter's
     * camera flow, and any other item opens the system image picker.
     */
    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //    设置Title的内容
        builder.setTitle(R.string.please_select);
        //    设置一个下拉的列表选择项
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The presenter starts the camera itself and returns where the photo will be
                    // written, so this Uri must be kept for onActivityResult.
                    takePictureUri = mPresenter.takePicture();
                } else {
                    // ACTION_PICK on the external images collection returns the chosen image's
                    // content Uri as the result Intent's data.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    FitCSportDetailsFragment.this.startActivityForResult(intent, RESULT_LOAD_IMAGE);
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
