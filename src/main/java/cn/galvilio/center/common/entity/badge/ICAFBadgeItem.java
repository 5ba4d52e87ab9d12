/*
 * Groups medals under one type string; the badge response's skip_medals list holds these groups.
 */
package cn.galvilio.center.common.entity.badge;

import java.util.List;

/**
 * The medals of one kind (type).
 */
public class ICAFBadgeItem {

    private String type;
    /**
     * Stored and returned by reference, with no copy.
     */
    private List<ICAFBadge> medals;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ICAFBadge> getMedals() {
        return medals;
    }

    public void setMedals(List<ICAFBadge> medals) {
        this.medals = medals;
    }
}
