/*
 * Keeps a reference to the splash activity inside an agreement dialog listener that extends
 * NoOpListener.
 */
package app.splash;

import app.dialog.AgreementDialog;

import cn.galvilio.ui.ICAFSplashActivity;

public final class SplashHolder extends AgreementDialog.NoOpListener {
    public final ICAFSplashActivity activity;

    public SplashHolder(ICAFSplashActivity activity) {
        super();
        this.activity = activity;
    }
}
