/*
 * POST request to /api/account/update_user carrying a user's uid and profile. It is built either
 * empty and then filled by chained setters, or from an ICAFUser. In the second case all eleven
 * values are copied after this() has set the api fields.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.user.entity.ICAFUser;

public class ICAFNetworkUserUpdateRequest extends ICAFBaseNetworkRequest {

    private String avatar;
    private String birthday;
    private String ext;
    private int height;
    private String nickname;
    private int people_type;
    private int sex;
    private String weight;
    private long uid;
    /**
     * target_weight and target_pbf have no setters, so only the ICAFUser constructor fills them.
     * After the empty constructor they stay null.
     */
    private String target_weight;
    private String target_pbf;

    public ICAFNetworkUserUpdateRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public ICAFNetworkUserUpdateRequest setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public ICAFNetworkUserUpdateRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public ICAFNetworkUserUpdateRequest setHeight(int height) {
        this.height = height;
        return this;
    }

    public ICAFNetworkUserUpdateRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public ICAFNetworkUserUpdateRequest setPeople_type(int people_type) {
        this.people_type = people_type;
        return this;
    }

    public ICAFNetworkUserUpdateRequest setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public ICAFNetworkUserUpdateRequest setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public ICAFNetworkUserUpdateRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public ICAFNetworkUserUpdateRequest() {
        this.apiName = "UserUpdate";
        this.apiUrl = "/api/account/update_user";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    /**
     * Copies every field of this request from user, so the request mirrors the record it was made
     * from. A null user throws a NullPointerException at getUid.
     */
    public ICAFNetworkUserUpdateRequest(ICAFUser user) {
        this();
        this.uid = user.getUid();
        this.nickname = user.getNickname();
        this.sex = user.getSex();
        this.birthday = user.getBirthday();
        this.height = user.getHeight();
        this.weight = user.getWeight();
        this.people_type = user.getPeople_type();
        this.avatar = user.getAvatar();
        this.ext = user.getExt();
        this.target_weight = user.getTarget_weight();
        this.target_pbf = user.getTarget_pbf();
    }
}
