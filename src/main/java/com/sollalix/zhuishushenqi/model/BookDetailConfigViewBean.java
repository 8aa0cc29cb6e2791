/*
 * Wraps the page layout in data: basicStyle and fieldConfig kept as untyped Objects, and a list of
 * modules, each known only by its alias.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.List;

/** The server's layout of the book detail page: its style and the modules it shows. */
public class BookDetailConfigViewBean extends Root {
    private DetailConfigs data;

    public DetailConfigs getData() {
        return data;
    }

    public static class DetailConfigs {
        private Object basicStyle;
        private Object fieldConfig;
        private List<ModulesViewConfig> modules;

        public Object getBasicStyle() {
            return basicStyle;
        }

        public Object getFieldConfig() {
            return fieldConfig;
        }

        public List<ModulesViewConfig> getModules() {
            return modules;
        }
    }

    public static class ModulesViewConfig {
        /**
         * The alias names a module, like the ones BookInfoViewConfig lists in ALL.
         */
        private String alias;

        public String getAlias() {
            return alias;
        }
    }
}
