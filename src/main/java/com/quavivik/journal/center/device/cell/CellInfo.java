package com.quavivik.journal.center.device.cell;

import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;

import java.util.List;

/**
 * This extends CellLocation; areaCode and cellId remain 0 when the source cell type is not
 * recognized.
 */
public class CellInfo extends CellLocation {

    /**
     * location area code (GSM) or network id (CDMA)
     */
    public int areaCode;

    /**
     * cell id (GSM) or base station id (CDMA)
     */
    public int cellId;

    /**
     * list of neighboring cells
     */
    public List<NeighboringCellInfo> neighboringCells;
}
