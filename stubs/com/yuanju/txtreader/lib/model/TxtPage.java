// Stand-in for the txt reader engine's page (see TxtReaderView): its lines.
package com.yuanju.txtreader.lib.model;

import java.util.List;

public class TxtPage {
    public List<TxtLine> lines;
}
