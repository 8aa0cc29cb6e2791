package com.sollalix.zhuishushenqi.ui.home;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragment pages.
 */
public class BaseFragment extends Fragment {
}
