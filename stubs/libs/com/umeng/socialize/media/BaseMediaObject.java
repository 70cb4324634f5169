// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here:
// what is shared: a link, a picture, a video, music, a mini program; with its title, text and thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected String mTitle;
    protected String mDescription;
    private UMImage mThumb;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
