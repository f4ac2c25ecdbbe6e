package com.dradanor.osportplus.function.sportmode.common;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.Adapter.PaceAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.Pace;

import java.util.ArrayList;

/**
 * Pace tab of the workout screen, shared by the families that have a pace presenter
 * (SportPacePresenter, BleSportPacePresenter, SportPace2503Presenter). The presenter must be set
 * before the view is created.
 */
public class SportPaceFragment extends Fragment implements SportPaceContract.View {

    private SportPaceContract.Presenter mPresenter;
    private TextView tvBestPace;
    private TextView tvAveragePace;
    private RecyclerView rvPace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_pace, container, false);
        tvBestPace = view.findViewById(R.id.tv_sport_pace_best);
        tvAveragePace = view.findViewById(R.id.tv_sport_pace_average);
        rvPace = view.findViewById(R.id.rv_sport_pace);
        rvPace.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPresenter.createStart();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resumeStart();
    }

    @Override
    public void setPresenter(SportPaceContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showRecyclerView(ArrayList<Pace> paces) {
        rvPace.setAdapter(new PaceAdapter(getActivity(), paces));
    }

    @Override
    public void showTvAveragePace(SpannableStringBuilder averagePace) {
        tvAveragePace.setText(averagePace);
    }

    @Override
    public void showTvMaxPace(SpannableStringBuilder bestPace) {
        tvBestPace.setText(bestPace);
    }
}
