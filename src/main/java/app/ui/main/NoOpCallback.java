/*
 * Dialog callback whose positive and neutral handlers both do nothing.
 */
package app.ui.main;

import app.dialog.HintDialog;

/** 对话框回调空实现 */
public final class NoOpCallback extends HintDialog.NoOpCallback {
        @Override public final void onPositive() {}
        @Override public final void onNeutral() {}
    }
