/*
 * Holds the filter options of the HuaChat preferred screen: a list of classes and a list of
 * brands. The two nested bean types are filled from the response arrays of the same names.
 */
package merry.koreashopbuyer.model.index;

import java.util.ArrayList;

/**
 * 华聊优选筛选条件:分类列表及品牌列表;接口字段为驼峰命名
 */
public class HuaChatSelectFilterListInfo {

    private ArrayList<HxClassArrayBean> hxClassArray;
    private ArrayList<BrandArrayBean> brandArray;

    public ArrayList<HxClassArrayBean> getHxClassArray() {
        return hxClassArray;
    }

    public ArrayList<BrandArrayBean> getBrandArray() {
        return brandArray;
    }

    /**
     * 分类;select 为 "1" 表示选中,只在客户端使用
     */
    public static class HxClassArrayBean {

        private String classId;
        private String className;
        /**
         * Kept as a string, not a boolean: "1" marks the chosen class, and any other value,
         * including null before a choice, means not chosen.
         */
        private String select;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * Returns the raw string, so callers compare it with "1" rather than using it as a
         * boolean.
         */
        public String isSelect() {
            return select;
        }

        public void setSelect(String select) {
            this.select = select;
        }
    }

    /**
     * 品牌;huaChat 为品牌的华聊号,筛选时作为品牌id
     */
    public static class BrandArrayBean {

        private String brandName;
        private String huaChat;

        public String getBrandName() {
            return brandName;
        }

        public String getHuaChat() {
            return huaChat;
        }
    }
}
