/*
 * Replaces DeviceManager's user list with an incoming list and announces the change on the
 * EventBus, skipping all work when both lists hold the same users. Each incoming user is paired
 * with an unused current user whose key fields match within tolerance, and that pair must also
 * pass equals. When the lists differ, the stored list is cleared, refilled with at most the first
 * eight incoming users and posted as an update-user-info-list event.
 */
package app.callback;

import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoListTask implements ThreadDispatcher.Callback
{
    private final DeviceManager manager;
    private final List userInfos;

    public UserInfoListTask(DeviceManager mgr, ArrayList infos)
    {
        this.manager = mgr;
        this.userInfos = infos;
    }

    @Override
    public void execute2()
    {
        DeviceManager self = this.manager;
        List incomingList = this.userInfos;

        // 1. 比较：如果内容没变，直接结束
        boolean listChanged = true;
        // Counts as unchanged only when sizes match and every incoming entry finds a match that is
        // also equal. Each current entry matches at most one incoming entry, so duplicate counts
        // are compared; order is not.
        if (self.userInfoList.size() == incomingList.size())
        {
            listChanged = false;
            // Works on a copy so matched entries can be removed without touching the live list.
            ArrayList remaining = new ArrayList(self.userInfoList);
            for (Object item : incomingList)
            {
                UserInfo newInfo = (UserInfo) item;
                // 尝试在当前列表中找到对应的旧对象
                UserInfo match = findMatch(remaining, newInfo);
                if (match == null || !match.equals(newInfo))
                {
                    listChanged = true;
                    break;
                }
                // Removes by reference to the match found, so the next incoming user cannot pair
                // with the same current entry.
                remaining.remove(match);
            }
        }
        if (!listChanged)
        {
            return; // 列表完全没变，静默退出
        }

        // 2. 清空当前列表
        self.userInfoList.clear();

        // 3. 更新列表
        ArrayList newUsers = new ArrayList();
        // 辅助逻辑：限制最大为 8 个
        if (incomingList.size() > 8)
        {
            for (int i = 0; i < 8; i++)
            {
                newUsers.add((UserInfo) incomingList.get(i));
            }
        }
        else
        {
            newUsers.addAll(incomingList);
        }
        self.userInfoList.addAll(newUsers);

        // 4. 发布用户列表更新事件
        ICGPublishEvent event = new ICGPublishEvent();
        event.d = ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfoList;
        // The event carries the live list itself, so holders see any later clear and refill done
        // here.
        event.e = self.userInfoList;
        EventBus.post(event);
    }

    // 辅助：简单的列表查找匹配
    private UserInfo findMatch(ArrayList source, UserInfo target)
    {
        for (Object item : source)
        {
            UserInfo s = (UserInfo) item;
            // 关键字段都相同即视为匹配（浮点字段允许 0.01 误差）
            if (s.userIndex == target.userIndex
                    && Math.abs(s.weight - target.weight) <= 0.01
                    && s.sex.ordinal() == target.sex.ordinal()
                    && s.age == target.age
                    && Math.abs(s.targetWeight - target.targetWeight) <= 0.01
                    && s.height == target.height)
            {
                return s;
            }
        }
        return null;
    }
}
