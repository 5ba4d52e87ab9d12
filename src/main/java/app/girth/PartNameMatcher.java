/*
 * A predicate that matches girth parts whose type name exactly equals the given name; the
 * comparison is case-sensitive.
 */
package app.girth;

import cn.galvilio.center.girth.entity.ICAFGirthPart;

import java.util.function.Predicate;

public final class PartNameMatcher implements Predicate {
    public final String targetName;

    public PartNameMatcher(String targetName) {
        this.targetName = targetName;
    }

    @Override
    public final boolean test(Object obj) {
        String name = ((ICAFGirthPart) obj).getType_name();
        // A null part name simply fails to match, but a null target name throws
        // NullPointerException.
        return targetName.equals(name);
    }
}
