/*
 * Holds a notice payload. The outer class has no fields, so the object actually passed is a Data
 * holding one Content, and each getter returns null for any part left unset.
 */
package cn.galvilio.model;

import java.io.Serializable;
import java.util.List;

/**
 * A notice for the notice pages, passed whole under the extra "update_new": ICMFullNotificaltionPage
 * shows its title, text (links written as {@code <a>text|url</a>}), buttons and icon;
 * ICMUpdateNewsActivty pages through its urls.
 */
public class NotificationDialogData {
    /**
     * Data is Serializable so it can go into an Intent extra. That also requires Content, the type
     * of its field, to be Serializable.
     */
    public static class Data implements Serializable {
        private Content content;

        public Content getContent() { return content; }
        public void setContent(Content content) { this.content = content; }

        public static class Content implements Serializable {
            private String title;
            private String ok;
            private String cancel;
            private String action;
            private String icon;
            private String data;
            /**
             * url is declared as the List interface, so serialization succeeds only if the list
             * stored here is itself serializable, such as an ArrayList.
             */
            private List<String> url;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getOk() { return ok; }
            public void setOk(String ok) { this.ok = ok; }
            public String getCancel() { return cancel; }
            public void setCancel(String cancel) { this.cancel = cancel; }
            public String getAction() { return action; }
            public void setAction(String action) { this.action = action; }
            public String getIcon() { return icon; }
            public void setIcon(String icon) { this.icon = icon; }
            public String getData() { return data; }
            public void setData(String data) { this.data = data; }
            public List<String> getUrl() { return url; }
            public void setUrl(List<String> url) { this.url = url; }
        }
    }
}
