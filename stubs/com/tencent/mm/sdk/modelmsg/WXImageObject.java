/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry reachable here serves.
 * Written from the Chefs app's own calls, not from Tencent's code; only the members the app uses.
 *
 * WXImageObject: a picture to share, given by its file path (PostNewFragment). Keeps the path only;
 * the file is not read.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
