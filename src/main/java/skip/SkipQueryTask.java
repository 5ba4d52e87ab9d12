/*
 * Runnable that posts a query request for the current account ID on the event bus. The request
 * goes under the ICAFDBCommandRequest class name, so only subscribers to that topic receive it.
 */
package skip;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryNoSysRequest;

import app.event.EventBus;
import app.request.RequestDispatcher;

/**
 * 发送跳绳未同步数据查询请求的任务
 */
public final class SkipQueryTask implements Runnable {

    @Override
    public void run() {
        String accoundID;

        // 获取请求分发器实例
        RequestDispatcher.getInstance();
        accoundID = ICAFCommonlyCenter.getInstance().getAccountID();
        ICAFDBSkipQueryNoSysRequest request = new ICAFDBSkipQueryNoSysRequest(accoundID);
        EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
    }
}
