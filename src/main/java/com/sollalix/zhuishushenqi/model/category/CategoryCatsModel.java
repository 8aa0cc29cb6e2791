/*
 * Holds four lists of the same CatsBean entry type, one per group, each entry naming a major and
 * the gender it belongs to; a group absent from the reply leaves its list null.
 */
package com.sollalix.zhuishushenqi.model.category;

import com.sollalix.zhuishushenqi.model.Root;

import java.util.List;

/**
 * The server's index of the categories: the majors of each gender, of comics and of press books.
 */
public class CategoryCatsModel extends Root {
    private List<CatsBean> male;
    private List<CatsBean> female;
    private List<CatsBean> picture;
    private List<CatsBean> press;

    public List<CatsBean> getMale() {
        return male;
    }

    public List<CatsBean> getFemale() {
        return female;
    }

    public List<CatsBean> getPicture() {
        return picture;
    }

    public List<CatsBean> getPress() {
        return press;
    }

    /**
     * Each entry keeps its gender as a plain string beside its major name.
     */
    public static class CatsBean {
        private String gender;
        private String major;

        public String getGender() {
            return gender;
        }

        public String getMajor() {
            return major;
        }
    }
}
