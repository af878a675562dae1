/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry reachable here serves.
 * Written from the Chefs app's own calls, not from Tencent's code; only the members the app uses.
 *
 * WXMediaMessage: the message a share request carries: a media object (WXImageObject or
 * WXWebpageObject) with a title, description and thumbnail bytes. A data holder only.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message can carry: WXImageObject, WXWebpageObject. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
