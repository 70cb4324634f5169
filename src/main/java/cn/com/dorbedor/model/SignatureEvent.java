/*
 * Event object carrying one changed signature string.
 */
package cn.com.dorbedor.model;

public class SignatureEvent {
    public String sign;//修改后的值

    public SignatureEvent(String sign) {
        this.sign = sign;
    }
}
