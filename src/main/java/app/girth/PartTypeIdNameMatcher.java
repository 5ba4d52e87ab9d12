/*
 * A predicate like the name matcher, but it matches only parts with type id 100 whose type name
 * equals the target.
 */
package app.girth;

import cn.galvilio.center.girth.entity.ICAFGirthPart;

import java.util.function.Predicate;

public final class PartTypeIdNameMatcher implements Predicate {
    public final String targetName;

    public PartTypeIdNameMatcher(String targetName) {
        this.targetName = targetName;
    }

    @Override
    public final boolean test(Object obj) {
        ICAFGirthPart part = (ICAFGirthPart) obj;
        // Parts with any other type id are rejected before their name is compared.
        if (part.getType_id() == 100) {
            String name = part.getType_name();
            if (targetName.equals(name)) return true;
        }
        return false;
    }
}
