package com.sollalix.zhuishushenqi.ui.search.newsearch.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** How the scene popup's books come in: the default fade. */
public class SceneItemAnimator extends DefaultItemAnimator {
}
