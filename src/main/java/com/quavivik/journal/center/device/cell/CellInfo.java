package com.quavivik.journal.center.device.cell;

import android.telephony.NeighboringCellInfo;

import java.util.List;

/**
 * The serving cell read from a CellLocation; areaCode and cellId remain 0 when the source cell
 * type is not recognized.
 */
public class CellInfo {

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
