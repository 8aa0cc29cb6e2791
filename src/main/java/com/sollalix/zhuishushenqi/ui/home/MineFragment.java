/*
 * Builds the mine tab's view from fragment_mine and attaches the clicks of its two entries; the
 * fragment keeps no state.
 */
package com.sollalix.zhuishushenqi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.zhuishushenqi.ui.SettingsActivity;
import com.sollalix.zhuishushenqi.ui.recharge.unite.UnitePayActivity;
import com.zhuishushenqi.R;

/**
 * The home screen's "mine" tab: its recharge entry opens the recharge page (through login when
 * signed out), its settings entry the settings screen.
 */
public class MineFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Passes mine as the source of the recharge page, in the way ChargeHelper passes web.
        view.findViewById(R.id.mine_charge).setOnClickListener(v -> UnitePayActivity.start(getActivity(), "mine"));
        // Opens settings with the boolean extra fromHome set to true.
        view.findViewById(R.id.mine_settings).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), SettingsActivity.class).putExtra("fromHome", true)));
        return view;
    }
}
