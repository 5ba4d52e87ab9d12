/*
 * POST request to /api/account/create_user carrying the profile of a new user: avatar, birthday,
 * ext, height, nickname, people_type, sex and weight. Unlike the update request it has no uid, no
 * target fields and no constructor that takes an ICAFUser. Each value is therefore set by a
 * chained setter.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkUserCreateRequest extends ICAFBaseNetworkRequest {

    private String avatar;
    private String birthday;
    private String ext;
    /**
     * height is an int while weight is a String, so a caller passes height as a number and weight
     * as text, e.g. 170 and "65.5".
     */
    private int height;
    private String nickname;
    private int people_type;
    private int sex;
    private String weight;

    public ICAFNetworkUserCreateRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public ICAFNetworkUserCreateRequest setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public ICAFNetworkUserCreateRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public ICAFNetworkUserCreateRequest setHeight(int height) {
        this.height = height;
        return this;
    }

    public ICAFNetworkUserCreateRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public ICAFNetworkUserCreateRequest setPeople_type(int people_type) {
        this.people_type = people_type;
        return this;
    }

    public ICAFNetworkUserCreateRequest setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public ICAFNetworkUserCreateRequest setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public ICAFNetworkUserCreateRequest() {
        this.apiName = "UserCreate";
        this.apiUrl = "/api/account/create_user";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
