/*
 * Static front end for route lookup and navigation built on the ARouter library types. getInstance
 * refuses to run before initialisation and lazily creates one shared instance. buildPostcard turns
 * a path into a postcard, and findProvider resolves registered service providers from the route
 * registry. navigate completes a postcard and then either performs it directly or passes it
 * through the interceptor chain. The pretreatment, path-replace and degrade services are all
 * looked up through findProvider, so each one acts only when registered.
 */
package app.router;

import android.content.Context;

import app.util.WeightUtils;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

import v4.RouteInterceptorHelper;
import v4.RouteRegistry;
import app.router.scan.RouterDelegate;

public final class ARouter {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile ARouter instance = null;
    public static volatile boolean initialized = false;
    public static RouterDelegate delegate;

    public static Postcard buildPostcard(String str) {
        RouterCore.getInstance().getClass();
        if (!WeightUtils.isNullOrEmpty(str)) {
            // Fails when the router has not been initialised
            getInstance().getClass();
            PathReplaceService pathReplaceService = (PathReplaceService) findProvider(PathReplaceService.class);
            if (pathReplaceService != null) {
                // A registered path-replace service may rewrite the path before the group is
                // derived from it.
                str = pathReplaceService.forString(str);
            }
            String group = RouterCore.extractGroup(str);
            // The rewritten path is checked again, and a path with no derivable group is rejected
            // with the same error as an empty one.
            if (WeightUtils.isNullOrEmpty(str) || WeightUtils.isNullOrEmpty(group)) {
                throw new HandlerException("ARouter::Parameter is invalid!");
            }
            return new Postcard(str, group);
        }
        throw new HandlerException("ARouter::Parameter is invalid!");
    }

    public static ARouter getInstance() {
        if (!initialized) {
            throw new InitException("ARouter::Init::Invoke init(context) first!");
        }
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    instance = new ARouter();
                }
            }
        }
        return instance;
    }

    // Looks the provider up by its full class name first, then by its simple name.
    public static IProvider findProvider(Class cls) {
        RouterCore.getInstance().getClass();
        IProvider provider = null;
        try {
            String name = cls.getName();
            HashMap routes = RouteRegistry.routes;
            RouteMeta routeMeta = (RouteMeta) routes.get(name);
            Postcard postcard = routeMeta == null ? null : new Postcard(routeMeta.getPath(), routeMeta.getGroup());
            if (postcard == null) {
                RouteMeta routeMeta2 = (RouteMeta) routes.get(cls.getSimpleName());
                postcard = routeMeta2 == null ? null : new Postcard(routeMeta2.getPath(), routeMeta2.getGroup());
            }
            // With no route under either name the provider stays null; completing the postcard is
            // what attaches its provider.
            if (postcard != null) {
                postcard.setContext(RouterCore.context);
                RouteInterceptorHelper.completePostcard(postcard);
                provider = postcard.getProvider();
            }
        } catch (NoRouteFoundException exception) {
            RouterCore.logger.warning("ARouter::", exception.getMessage());
        }
        return provider;
    }

    public static Object navigate(Context context, Postcard postcard, int requestCode, NavigationCallback navigationCallback) {
        RouterCore routerCore = RouterCore.getInstance();
        routerCore.getClass();
        getInstance().getClass();
        PretreatmentService pretreatmentService = (PretreatmentService) findProvider(PretreatmentService.class);
        boolean lost = false;
        // A pretreatment service that returns false cancels navigation before any route lookup,
        // and the call returns null.
        if (pretreatmentService != null && !pretreatmentService.onPretreatment(context, postcard)) {
            return null;
        }
        // When no context is passed, the router's stored context is used.
        postcard.setContext(context == null ? RouterCore.context : context);
        try {
            RouteInterceptorHelper.completePostcard(postcard);
        } catch (NoRouteFoundException exception) {
            RouterCore.logger.warning("ARouter::", exception.getMessage());
            // A caller's callback takes precedence, and the degrade service is consulted only when
            // no callback was given.
            if (navigationCallback != null) {
                navigationCallback.onLost(postcard);
            } else {
                getInstance().getClass();
                DegradeService degradeService = (DegradeService) findProvider(DegradeService.class);
                if (degradeService != null) {
                    degradeService.onLost(context, postcard);
                }
            }
            lost = true;
        }
        if (lost) {
            return null;
        }
        if (navigationCallback != null) {
            navigationCallback.onFound(postcard);
        }
        // Green-channel postcards skip the interceptors and return the navigation result directly.
        // Other postcards run through the interceptors with a callback carrying the request code
        // and the caller's callback, and this method returns null for them.
        if (postcard.isGreenChannel()) {
            return routerCore.performNavigation(postcard, requestCode, navigationCallback);
        }
        RouterCore.interceptors.doInterceptions(postcard, new NavigationInterceptorCallback(requestCode, postcard, navigationCallback, routerCore));
        return null;
    }
}
