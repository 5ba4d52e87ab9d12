package com.galvilio.thirdlogin.thirdlogin.weibo;

import android.app.Activity;

/**
 * Plain stand-in for the third-party-login library's Weibo response page (no registry serves that
 * library or a Weibo SDK): an Activity the app finishes itself once it is done with it.
 */
public class WeiboRespActivity extends Activity {
}
