package cn.galvilio.ui.utils.permission;

/**
 * Fitbit access of the account, stored as JSON in the "SettingFitbit" account setting: the OAuth
 * tokens, their expiry (epoch milliseconds), the granted scope and the Fitbit user id that the
 * weight sync posts to.
 */
public class UserAccess {
    private String accessToken;
    private String refreshToken;
    private Long expirationDate;
    private String scope;
    private String userId;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public Long getExpirationDate() { return expirationDate; }
    public void setExpirationDate(Long expirationDate) { this.expirationDate = expirationDate; }
    public String getScope() { return scope; }
    public void setScope(String scope) { this.scope = scope; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    @Override
    public String toString() {
        // Tokens are left out so that logging an access never writes them.
        return "UserAccess{userId=" + userId + ", scope=" + scope + ", expirationDate=" + expirationDate + "}";
    }
}
