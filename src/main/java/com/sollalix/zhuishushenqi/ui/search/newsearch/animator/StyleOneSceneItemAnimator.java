/*
 * Scene popup item animator: DefaultItemAnimator with only its add animation lengthened to 600 ms.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** How the scene popup's books come in for "style1": a slower fade. */
public class StyleOneSceneItemAnimator extends DefaultItemAnimator {
    public StyleOneSceneItemAnimator() {
        setAddDuration(600);
    }
}
