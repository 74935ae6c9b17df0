package com.calronix.module_search.bean;

import java.util.List;

/** The search engine settings of assets/defaultData/defRules.json, as Gson fills them. */
public class DefRules {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String hostUrl;
        private String searchqian;
        private String searchPagekey;
        private String searchhou;
        private ItemRuleBean itemRule;

        public String getHostUrl() {
            return hostUrl;
        }

        /** What goes between the host and the keyword. */
        public String getSearchqian() {
            return searchqian;
        }

        /** The page parameter before the page number. */
        public String getSearchPagekey() {
            return searchPagekey;
        }

        /** What follows the page number. */
        public String getSearchhou() {
            return searchhou;
        }

        public ItemRuleBean getItemRule() {
            return itemRule;
        }

        /** Where the result links stand on the engine's page (CSS selectors). */
        public static class ItemRuleBean {
            private String olId;
            private String liClass;
            private String divClass;
            private String url;

            public String getOlId() {
                return olId;
            }

            public String getLiClass() {
                return liClass;
            }

            public String getDivClass() {
                return divClass;
            }

            /** "href" for the link's href, else a selector whose text is the URL. */
            public String getUrl() {
                return url;
            }
        }
    }
}
