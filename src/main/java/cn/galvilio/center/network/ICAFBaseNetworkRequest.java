package cn.galvilio.center.network;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base of every server request. The fields here describe the call; only the fields a subclass
 * declares itself are sent as the request body.
 */
public class ICAFBaseNetworkRequest implements Serializable {

    /** Short name of the call, e.g. "Login". */
    public String apiName;
    /** Path below the base url, or a full url when hasAllUrl is set. */
    public String apiUrl;
    /** "POST", "FORM", "Upload", "DOWNLOAD" or "GET". */
    public String apiMethod;
    public String module;
    /** Where a DOWNLOAD request saves its file. */
    public String savePathLocal;
    /** Extra headers for calls to a full url. */
    public HashMap<String, String> extData;
    public boolean hasAllUrl;
}
