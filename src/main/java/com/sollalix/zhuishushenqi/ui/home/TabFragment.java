/*
 * A placeholder tab page that shows the title it was created with in its tab_title text view.
 */
package com.sollalix.zhuishushenqi.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zhuishushenqi.R;

/**
 * A home tab page that shows its title.
 */
public class TabFragment extends Fragment {

    /**
     * The title goes into the arguments, which the framework keeps when it recreates the fragment.
     * A fragment made with the bare constructor has null arguments, and onCreateView then fails.
     */
    public static TabFragment newInstance(String title) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        ((TextView) view.findViewById(R.id.tab_title)).setText(getArguments().getString("title"));
        return view;
    }
}
