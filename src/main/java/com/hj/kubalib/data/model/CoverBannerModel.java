package com.hj.kubalib.data.model;

import java.io.Serializable;

/** The forum cover's banner: its picture and the page it opens. */
public class CoverBannerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
