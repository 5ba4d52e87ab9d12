/*
 * Unwraps list rows into girth parts by casting each row's data payload. A null input list yields
 * an empty result.
 */
package app.girth;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.girth.entity.ICAFGirthPart;

import java.util.ArrayList;
import java.util.Iterator;

public final class GirthPartUtils {

    public static ArrayList toGirthParts(ArrayList commonInfos) {
        ArrayList result = new ArrayList();
        if (commonInfos != null) {
            Iterator iterator = commonInfos.iterator();
            while (iterator.hasNext()) {
                ICAFRvCommonInfo commonInfo = (ICAFRvCommonInfo) iterator.next();
                Object obj = commonInfo.getData();
                // Every payload must be an ICAFGirthPart, otherwise the cast throws
                // ClassCastException.
                result.add((ICAFGirthPart) obj);
            }
        }
        return result;
    }
}
