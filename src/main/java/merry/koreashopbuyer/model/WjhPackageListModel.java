/*
 * Carries one package entry as sixteen string fields, each exposed through a plain getter and
 * setter that store and return the value unchanged. Times, counts and flags are all kept as text,
 * so any parsing, formatting or comparison happens in the calling code. Every field stays null
 * until its setter runs, and no setter checks one field against another.
 */
package merry.koreashopbuyer.model;

public class WjhPackageListModel {

    private String package_id;
    /**
     * A flag stored verbatim as text. No method here reads it or compares it to anything.
     */
    private String is_post;
    private String memo;
    /**
     * A time kept as an unformatted string. No date format is enforced, so ordering or display
     * depends on what the caller supplies.
     */
    private String post_time;
    /**
     * A count held as a string. A value such as "3" must be parsed by the reader, for example with
     * Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    private String in_goodscount;
    private String waybill_no;
    private String package_name;
    private String package_msg;
    private String apply_status;
    /**
     * Another time string, separate from post_time and apply_time. Nothing ties the three together
     * or orders them.
     */
    private String add_time;
    private String consignee;
    private String package_address;
    private String shipping_name;


    /**
     * Stored independently of apply_status; setting one never changes the other.
     */
    private String apply_time;
    private String user_memo;
    /**
     * A text flag set and read without any checks, like the other is_ fields.
     */
    private String is_combineto_other;


    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getIs_post() {
        return is_post;
    }

    public void setIs_post(String is_post) {
        this.is_post = is_post;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getIn_goodscount() {
        return in_goodscount;
    }

    public void setIn_goodscount(String in_goodscount) {
        this.in_goodscount = in_goodscount;
    }

    public String getWaybill_no() {
        return waybill_no;
    }

    public void setWaybill_no(String waybill_no) {
        this.waybill_no = waybill_no;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_msg() {
        return package_msg;
    }

    public void setPackage_msg(String package_msg) {
        this.package_msg = package_msg;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPackage_address() {
        return package_address;
    }

    public void setPackage_address(String package_address) {
        this.package_address = package_address;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getUser_memo() {
        return user_memo;
    }

    public void setUser_memo(String user_memo) {
        this.user_memo = user_memo;
    }

    public String getIs_combineto_other() {
        return is_combineto_other;
    }

    public void setIs_combineto_other(String is_combineto_other) {
        this.is_combineto_other = is_combineto_other;
    }
}
