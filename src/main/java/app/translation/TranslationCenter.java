/*
 * Runs the translation-pack update as an event listener in three stages. A prefixed download
 * request gets translation.zip inside the translation folder as its save path, with the folder and
 * file created if needed, and is reposted under its bare class name. A successful download
 * response unzips the pack, reads each .lang file whose name is a configured language into
 * key/value ICAFTranslate rows, and posts them together as one insert-or-update database request.
 * When that database write reports back, the cached download request supplies the new language
 * version and a query for the current language is posted. requestCache is the link between the
 * first stage and the last.
 */
package app.translation;

import app.parse.CssUnits;

import app.cache.store.AppUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.XLogger;

import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.translation.db.request.ICAFDBTranslationInsertOrUpdateRequest;
import cn.galvilio.center.translation.db.response.ICAFDBTranslationInsertOrUpdateResponse;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import cn.galvilio.center.translation.request.ICAFNetTranslationDownloadRequest;
import cn.galvilio.center.translation.response.ICAFNetTranslationDownloadResponse;
import cn.galvilio.libs.common.ICAFError;
import cn.galvilio.ui.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
名称: TranslationCenter
详述: 国际化翻译中心
 1. 配置多语言翻译包的下载路径
 2. 解压并解析多语言文件为List<ICAFTranslate>，写入数据库
*/
@SuppressWarnings("unchecked")
public final class TranslationCenter implements EventListener {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile TranslationCenter instance;

    public final String tag = TranslationCenter.class.getSimpleName();
    /**
     * The downloaded zip and the files unzipped from it share this folder.
     */
    public static final String translationDir = AppUtils.getFilesDirPath() + "translation" + File.separator;
    public static final String translationZipPath = CssUnits.concat(translationDir, "translation.zip");

    /**
     * Keyed by the full prefixed event name and holding the latest payload for that name, so the
     * download request can be read back after the database write finishes.
     */
    public final HashMap<String, Object> requestCache = new HashMap<>();

    public static TranslationCenter getInstance() {
        if (instance == null) {
            synchronized (TranslationCenter.class) {
                if (instance == null) {
                    instance = new TranslationCenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onEvent(String className, EventMessage eventMessage) {

        // Every prefixed payload is cached before any type check, even for requests this class
        // does not otherwise handle.
        if (className.startsWith("ICAFApiConfigRequestPrefix_")) {
            requestCache.put(className, eventMessage.data);
            className = className.replace("ICAFApiConfigRequestPrefix_", "");
            if (ICAFNetTranslationDownloadRequest.class.getName().equals(className)) {
                Object temp = eventMessage.data;
                if (temp == null) {
                    return;
                }
                if (!(temp instanceof ICAFNetTranslationDownloadRequest)) {
                    return;
                }

                ICAFNetTranslationDownloadRequest tmpRequest = (ICAFNetTranslationDownloadRequest) temp;
                //设置下载路径
                tmpRequest.savePathLocal = translationZipPath;
                File file = new File(translationDir);

                boolean isCreateLangFileSuccess = true;
                // mkdirs runs only when the folder is missing; an existing folder counts as
                // success.
                if (!file.exists()) {
                    isCreateLangFileSuccess = file.mkdirs();
                }
                XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "configureLocalFiles() Create Translation Folder:" + isCreateLangFileSuccess);
                if (isCreateLangFileSuccess) {
                    //创建zip文件
                    isCreateLangFileSuccess = FileUtil.createFile(new File(translationZipPath));
                    XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "configureLocalFiles() Create Translation File zip:" + isCreateLangFileSuccess);
                }

                // If either the folder or the zip file could not be created, the request is
                // dropped without being posted.
                if (!isCreateLangFileSuccess) {
                    return;
                }

                // Reposted under the bare class name, with the save path now set.
                EventBus.getInstance().post(tmpRequest, className);
            }

            return;
        }

        // Any event name without the prefix is treated as a class name; names that fail to load
        // are ignored.
        Class<?> clazz = AppUtils.loadClassOrNull(className);

        if (clazz == null) {
            return;
        }

        if (eventMessage.data instanceof ICAFResponse) {
            ICAFError error = eventMessage.error;
            if (error != null) {
                // Errors are forwarded under "<tag>_<className>", for example "TranslationCenter_"
                // followed by the response class name, before success is checked.
                EventBus.getInstance().postWithError(CssUnits.concatThree(tag, "_", className), eventMessage.data, error);
                return;
            }

            Object temp = eventMessage.data;

            ICAFResponse icafResponse = (ICAFResponse) temp;

            // An unsuccessful response that has no error attached is dropped without notice.
            if (!icafResponse.isSuccess()) {
                return;
            }

            if (clazz == ICAFNetTranslationDownloadResponse.class) {
                //解压Zip
                List<File> translationFiles = null;
                try {
                    // An unzip failure is only logged; translationFiles then stays null, the guard
                    // below skips parsing, and nothing is written.
                    translationFiles = unZipTranslation();
                    if (translationFiles != null && translationFiles.size() > 0) {
                        XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "unZipTranslation() Success file list size:" + translationFiles.size());
                    } else {
                        XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "unZipTranslation() Success file is Empty");
                    }
                } catch (IOException e) {
                    XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "unZipTranslation() Fail IOException:" + e.getMessage());
                }

                //转换解析Language file,放到ICAFDBCommandRequest
                List<String> listLanguage = ICAFCommonlyCenter.getInstance().getLanguageConfigList();
                List<ICAFTranslate> listTranslation = new ArrayList<>();
                XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "getListTranslateByLanguageFiles() ~~~~ Start ~~~~");
                // Parsing needs both extracted files and a non-empty list of configured languages.
                if (translationFiles != null && translationFiles.size() > 0 && listLanguage != null && listLanguage.size() > 0) {
                    XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "getListTranslateByLanguageFiles() Traverse File Count:" + translationFiles.size());
                    for (File file : translationFiles) {
                        if (file == null || !file.exists()) {
                            continue;
                        }
                        String fileName = file.getName();
                        XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", CssUnits.concatThree("getListTranslateByLanguageFiles() Pair    Language File:#-", fileName, "-#"));
                        if (TextUtils.isEmpty(fileName) || !fileName.contains(".lang")) {
                            continue;
                        }
                        // The language comes from the file name: "en.lang" gives "en". That name
                        // must appear exactly in the configured list, or the file is skipped.
                        String languageName = fileName.replace(".lang", "").trim();
                        if (!TextUtils.isEmpty(languageName) && listLanguage.contains(languageName)) {
                            // Counts rows from this file for the log line only.
                            int countItem = 0;
                            //读取信息，封装为ICAFTranslate并添加到list
                            try {
                                InputStreamReader isr = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
                                BufferedReader br = new BufferedReader(isr);
                                String mCurrentLine = br.readLine();
                                while (mCurrentLine != null) {
                                    // An empty line, or a line with no '=', ends reading of this
                                    // file, so any entries after it are not loaded.
                                    if (TextUtils.isEmpty(mCurrentLine)) {
                                        break;
                                    }
                                    if (!mCurrentLine.contains("=")) {
                                        break;
                                    }
                                    String[] lineArray = mCurrentLine.split("=");

                                    //提取键
                                    String key = lineArray[0];

                                    //当value值中包含"=",会被分裂
                                    String value = "";
                                    if (lineArray.length > 1) {
                                        value = lineArray[1];
                                    }
                                    // A line is skipped, and reading goes on, when its key is
                                    // empty or when its first '=' is followed directly by another
                                    // '=' or by the end of the line.
                                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                                        mCurrentLine = br.readLine();
                                        continue;
                                    }
                                    //提取值
                                    int index = mCurrentLine.indexOf(value, key.length() + 1);
                                    // The value is taken from the raw line where the first split
                                    // piece reappears after the key, so later '=' signs survive.
                                    // For "k = a=b" the pieces are "k ", " a" and "b"; indexOf("
                                    // a", 3) is 3, which gives key "k" and value "a=b".
                                    String translationValue = mCurrentLine.substring(index).trim();
                                    String translationKey = key.trim();
                                    //满足条件，存储
                                    ICAFTranslate icafTranslate = new ICAFTranslate();
                                    // The id is "<language>_<key>", for example "en_title", so the
                                    // same key in two languages gets two distinct ids.
                                    icafTranslate.setData_id(languageName + "_" + translationKey);
                                    icafTranslate.setKey(translationKey);
                                    icafTranslate.setLanguage(languageName);
                                    icafTranslate.setValue(translationValue);
                                    listTranslation.add(icafTranslate);
                                    countItem++;
                                    mCurrentLine = br.readLine();
                                }
                            } catch (IOException ignored) {
                                //ignore
                            }
                            XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "getListTranslateByLanguageFiles() Analyze Language File:#-" + fileName + "-# Get Translation Count:" + countItem);
                        }
                    }
                    XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "getListTranslateByLanguageFiles() ~~~~~ END ~~~~~ Get Total Translation Count:" + listTranslation.size());
                }

                XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "handDownloadZipSuccess() listTranslation size:" + listTranslation.size());
                // If no rows were parsed, nothing is posted, so the database stage below is not
                // reached from this download.
                if (listTranslation.size() > 0) {
                    ICAFDBTranslationInsertOrUpdateRequest request = new ICAFDBTranslationInsertOrUpdateRequest(listTranslation);
                    EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
                }
            }
            return;
        }

        // Database replies arrive wrapped in ICAFDBCommandResponse; only the translation
        // insert-or-update result is acted on.
        if (eventMessage.data instanceof ICAFDBCommandResponse) {
            ICAFDBCommandResponse result = (ICAFDBCommandResponse) eventMessage.data;
            Object icafDBResponse = result.getData();
            if (icafDBResponse instanceof ICAFDBTranslationInsertOrUpdateResponse) {
                XLogger.logVerbose("TRANSLATION", "ICAFTranslationCenter", "processDb() ICAFDBTranslationInsertOrUpdateResponse");
                // Reads back the download request cached in the first stage under the same
                // prefixed key; it is null if none passed through this listener.
                ICAFNetTranslationDownloadRequest request = (ICAFNetTranslationDownloadRequest) requestCache.get("ICAFApiConfigRequestPrefix_".concat(ICAFNetTranslationDownloadRequest.class.getName()));
                // Only a positive lang_ver is stored as the new language version.
                if (request != null && request.getIcafTranslationResult() != null && request.getIcafTranslationResult().getLang_ver() > 0) {
                    ICAFCommonlyCenter.getInstance().setLanguageVersion(request.getIcafTranslationResult().getLang_ver());
                }

                String language = ICAFCommonlyCenter.getInstance().getLanguage();
                // Re-queries translations for the current language, posting with the prefix; this
                // is skipped when no language is set.
                if (!TextUtils.isEmpty(language)) {
                    ICAFDBCommonQueryTranslationRequest dbRequest = new ICAFDBCommonQueryTranslationRequest(language);
                    EventBus.getInstance().post(dbRequest, "ICAFApiConfigRequestPrefix_".concat(ICAFDBCommonQueryTranslationRequest.class.getName()));
                }
            }
        }
    }

    /**
     * Extracts the downloaded zip into the folder that already holds it and returns whatever file
     * list AppUtils.unzip reports.
     */
    private List<File> unZipTranslation() throws IOException {
        return AppUtils.unzip(translationZipPath, translationDir);
    }

}
