/*
 * Serializable holder for a selection across up to three levels. Each level is an id and name
 * pair, kept with a code string, a parent id and a level number. The two-argument constructor sets
 * only the level and parent id, and the no-argument one leaves level at 0 with every string null.
 * Because it is Serializable, it can travel in an Intent extra or a Bundle.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

/**
 * 公共选择多级实体类
 */
public class CommonChooseLevelModel implements Serializable {

    private String hchat_code;


    private String first_level_id;
    private String first_level_name;

    private String second_level_id;
    private String second_level_name;

    private String third_level_id;
    private String third_level_name;

    private String pid;

    /**
     * Plain int with no range check, so any value set is returned unchanged.
     */
    private int level;

    public CommonChooseLevelModel() {

    }

    /**
     * Fills only level and pid. The ids, names and code are set later through the setters.
     */
    public CommonChooseLevelModel(int lev, String pid) {
        this.level = lev;
        this.pid = pid;
    }

    public String getHchat_code() {
        return hchat_code;
    }

    public void setHchat_code(String hchat_code) {
        this.hchat_code = hchat_code;
    }

    public String getFirst_level_name() {
        return first_level_name;
    }

    public void setFirst_level_name(String first_level_name) {
        this.first_level_name = first_level_name;
    }

    public String getFirst_level_id() {
        return first_level_id;
    }

    public void setFirst_level_id(String first_level_id) {
        this.first_level_id = first_level_id;
    }

    public String getSecond_level_name() {
        return second_level_name;
    }

    public void setSecond_level_name(String second_level_name) {
        this.second_level_name = second_level_name;
    }

    public String getSecond_level_id() {
        return second_level_id;
    }

    public void setSecond_level_id(String second_level_id) {
        this.second_level_id = second_level_id;
    }

    public String getThird_level_name() {
        return third_level_name;
    }

    public void setThird_level_name(String third_level_name) {
        this.third_level_name = third_level_name;
    }

    public String getThird_level_id() {
        return third_level_id;
    }

    public void setThird_level_id(String third_level_id) {
        this.third_level_id = third_level_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
