/*
 * Plain holder for one named API entry: a tag plus one base URL for each environment (alpha, beta,
 * release). Entries are registered through HJAPIConfig and resolved by NetworkAPI.getUrl.
 */
package com.quavivik.js.api;

/**
 * @ClassName: HJAPI
 *
 */
public class HJAPI
{
    private String mTag;

    private String mAlphaUrl;

    private String mBetaUrl;

    private String mReleaseUrl;

    /**
     * Stores the values as given, with no null or format check. A null URL for the active
     * environment makes NetworkAPI keep the raw host instead.
     */
    public HJAPI(String tag, String alphaUrl, String betaUrl, String releaseUrl)
    {
        mTag = tag;
        mAlphaUrl = alphaUrl;
        mBetaUrl = betaUrl;
        mReleaseUrl = releaseUrl;
    }

    public String getTag()
    {
        return mTag;
    }

    public void setTag(String tag)
    {
        mTag = tag;
    }

    public String getAlphaUrl()
    {
        return mAlphaUrl;
    }

    public void setAlphaUrl(String alphaUrl)
    {
        mAlphaUrl = alphaUrl;
    }

    public String getBetaUrl()
    {
        return mBetaUrl;
    }

    public void setBetaUrl(String betaUrl)
    {
        mBetaUrl = betaUrl;
    }

    public String getReleaseUrl()
    {
        return mReleaseUrl;
    }

    public void setReleaseUrl(String releaseUrl)
    {
        mReleaseUrl = releaseUrl;
    }
}
