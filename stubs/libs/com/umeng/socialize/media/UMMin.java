// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here:
// a WeChat mini program page to share (its url for old clients, the program's user name and page path).
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
