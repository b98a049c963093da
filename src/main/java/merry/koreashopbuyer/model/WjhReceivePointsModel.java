/*
 * Holds three strings for one points item: a taken flag, a description and a count.
 */
package merry.koreashopbuyer.model;

public class WjhReceivePointsModel {

    /**
     * The flag is kept as text. Any check against a particular value is left to the caller.
     */
    private String is_take;
    private String point_desc;
    /**
     * A count stored as a string, to be parsed by the reader.
     */
    private String point_count;

    public String getIs_take() {
        return is_take;
    }

    public void setIs_take(String is_take) {
        this.is_take = is_take;
    }

    public String getPoint_desc() {
        return point_desc;
    }

    public void setPoint_desc(String point_desc) {
        this.point_desc = point_desc;
    }

    public String getPoint_count() {
        return point_count;
    }

    public void setPoint_count(String point_count) {
        this.point_count = point_count;
    }
}
