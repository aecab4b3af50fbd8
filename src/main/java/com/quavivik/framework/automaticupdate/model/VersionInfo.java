/*
 * Holds the parsed result of a version check: a status code, a message and a nested Content with
 * the offered version number, dialog texts, download url and whether the upgrade is forced.
 */
package com.quavivik.framework.automaticupdate.model;

import java.io.Serializable;

/**
 * 版本信息
 * 
 */
public class VersionInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int status;
    public String message;
    public Content data;

    public static class Content implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public int ver;
        public String title;
        public String desc;
        public String txtconfirm;
        public String txtcancel;
        public String url;
        public boolean force_upgrade;
        public String dateadded;
    }
}
