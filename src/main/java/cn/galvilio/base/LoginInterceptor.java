/*
 * A routing interceptor that checks each navigation's extras for a needLogin flag. When the flag
 * is true, it opens the login page and interrupts the requested navigation; otherwise it lets the
 * postcard continue unchanged.
 */
package cn.galvilio.base;

import android.content.Context;

import app.route.PageRouter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * 登录拦截器
 */
@Interceptor(name = "登录拦截器拦截器", priority = 10)
public final class LoginInterceptor implements
        IInterceptor {

    @Override
    public final void init(Context context) {
    }

    @Override
    public final void process(final Postcard postcard, final InterceptorCallback callback) {
        String title = postcard.getName();
        String rule = (String) postcard.getTag();
        // Bundle.getBoolean returns false when the key is absent, so routes that never set
        // needLogin pass straight through.
        boolean needLogin = postcard.getExtras().getBoolean("needLogin");

        if (needLogin) {
            // Opens the login page in place of the requested one; the original target is not
            // passed along.
            PageRouter.getInstance().navigate("/ic_common/page/login");
            // Interrupting with a null cause stops the original navigation, and the return keeps
            // onContinue from also being called.
            callback.onInterrupt(null);
            return;
        }
        callback.onContinue(postcard);
    }
}
