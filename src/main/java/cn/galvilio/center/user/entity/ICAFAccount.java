/*
 * Serializable holder for an account's numeric identifiers and its token, with plain getters and
 * setters and no validation or app.annotation labels.
 */
package cn.galvilio.center.user.entity;

import java.io.Serializable;

public class ICAFAccount implements Serializable {

    /**
     * All four ids are primitive longs, so an unset one reads as 0, never null.
     */
    private long account_id;
    private long auid;
    private long muid;
    private long server_id;
    /**
     * This is the only reference field, and it stays null until setToken is called.
     */
    private String token;


    public long getAccount_id() {
        return account_id;
    }



    public long getAuid() {
        return auid;
    }

    public long getMuid() {
        return muid;
    }

    public long getServer_id() {
        return server_id;
    }

    public String getToken() {
        return token;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setAuid(long auid) {
        this.auid = auid;
    }

    public void setMuid(long muid) {
        this.muid = muid;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
