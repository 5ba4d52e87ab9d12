/*
 * A Runnable that opens the login entrance page when login is required and the main page
 * otherwise.
 */
package app.splash;

import app.route.PageRouter;


import cn.galvilio.ui.ICAFSplashActivity;

public final class SplashNavigator implements Runnable {
    public final boolean loginRequired;

    public SplashNavigator(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    @Override
    public final void run() {
        int defaultValue = ICAFSplashActivity.DEFAULT_VALUE;
        // The choice is fixed at construction, so every run goes to the same page.
        if (this.loginRequired) {
            PageRouter.navigate("/ic_common/page/login_register_entrance");
        } else {
            PageRouter.navigate("/ic_common/page/main");
        }
    }
}
