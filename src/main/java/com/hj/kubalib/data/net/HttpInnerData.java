package com.hj.kubalib.data.net;

/** The outcome of one forum request: a result code and the text that goes with it. */
public class HttpInnerData {

    private int requltCode;
    private String resultString;

    public int getRequltCode() {
        return requltCode;
    }

    public void setRequltCode(int requltCode) {
        this.requltCode = requltCode;
    }

    public String getResultString() {
        return resultString;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }
}
