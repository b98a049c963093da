/*
 * Holds the return care text and the return address as two independent strings, both null until
 * set.
 */
package merry.koreashopbuyer.model;

public class WjhIsCanReturnModel {
    private String return_care;
    private String return_address;

    public String getReturn_care() {    return return_care; }

    public void setReturn_care(String return_care) {    this.return_care = return_care; }

    public String getReturn_address() { return return_address;  }

    public void setReturn_address(String return_address) {  this.return_address = return_address;   }
}
