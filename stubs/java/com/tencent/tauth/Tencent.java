package com.tencent.tauth;

/**
 * Stands in for the Tencent open SDK's {@code Tencent} entry class (not served by any reachable
 * registry). The app only keeps a reference to it (app.share.ShareHost); no member is called.
 */
public class Tencent {
}
