// Stand-in for the txt reader engine's page view (see TxtReaderView): the page it shows.
package com.yuanju.txtreader.lib.view;

import com.yuanju.txtreader.lib.model.TxtPage;

public class TxtPageView {
    public TxtPage currentPage;
}
