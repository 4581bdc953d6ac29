/*
 * Response with a string success field; isSuccess is true only for "OK" in any case, and null
 * gives false.
 */
package hik.business.ga.common.bean;

public class BaseResponseBeanV1 {


    public String success;
    public String msg;

    public boolean isSuccess() {
        if ("OK".equalsIgnoreCase(this.success)) {
            return true;
        } else {
            return false;
        }
    }

}
