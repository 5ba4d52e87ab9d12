/*
 * Wraps a prebuilt route map as an ARouter group, so that when ARouter loads this group every
 * path-to-RouteMeta entry it holds is copied into the router's table in a single putAll.
 */
package app.route;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/*
名称: PageRouteGroup
详述: ARouter使用Group的形式，一个分组对应一个IRouteGroup接口实现;
     将路由表(Group)中路由映射关系信息添加到 路由Map中
*/
public final class PageRouteGroup implements IRouteGroup {

    public final HashMap routes;

    public PageRouteGroup(HashMap routes) {
        this.routes = routes;
    }

    @Override
    public void loadInto(Map<String, RouteMeta> map) {
        Log.i("ICAFRouter", "addPageList+ loadInto");
        map.putAll(this.routes);
    }
}
