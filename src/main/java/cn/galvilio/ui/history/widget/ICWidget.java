/*
 * Base for the history widgets. The constructor calls initViews, so subclasses build their views
 * during construction. Each instance is registered with the default EventBus while attached and
 * unregistered on detach, except in layout preview.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import cn.galvilio.ICAFApplication;

public abstract class ICWidget extends FrameLayout {
    static {
        @SuppressWarnings("unused")
        ICAFApplication context = ICAFApplication.instance;
    }

    public ICWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This runs before subclass field initializers, so a subclass view field with an
        // initializer would overwrite what initViews assigned.
        initViews();
    }

    public abstract void initViews();

    /**
     * 注册到事件总线
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode())
            return;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(Object event) {
    }

    /**
     * 从事件总线注销
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode())
            return;
        EventBus.getDefault().unregister(this);
    }
}
